// Stand-in for the Ximalaya open SDK (an audio platform's SDK, its server and player; plain stand-in): the download manager, which is also the player's business handle.
package com.ximalaya.ting.android.sdkdownloader;

import com.ximalaya.ting.android.opensdk.player.service.IXmCommonBusinessHandle;

public class XmDownloadManager implements IXmCommonBusinessHandle {
    private static XmDownloadManager instance;

    public static synchronized XmDownloadManager getInstance() {
        if (instance == null) {
            instance = new XmDownloadManager();
        }
        return instance;
    }
}
