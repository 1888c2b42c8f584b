// Stand-in for the Ximalaya open SDK (an audio platform's SDK, its server and player; plain stand-in): something the player can play.
package com.ximalaya.ting.android.opensdk.model;

public class PlayableModel {
    private long dataId;

    public long getDataId() {
        return dataId;
    }

    public void setDataId(long dataId) {
        this.dataId = dataId;
    }
}
