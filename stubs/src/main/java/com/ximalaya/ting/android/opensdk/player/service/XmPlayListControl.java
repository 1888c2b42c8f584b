// Stand-in for the Ximalaya open SDK (an audio platform's SDK, its server and player; plain stand-in): play modes.
package com.ximalaya.ting.android.opensdk.player.service;

public class XmPlayListControl {
    public enum PlayMode {
        PLAY_MODEL_LIST
    }
}
