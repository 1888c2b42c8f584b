// Stand-in for the Ximalaya open SDK (an audio platform's SDK, its server and player; plain stand-in): the player manager, keeping its listeners, play mode and play list.
package com.ximalaya.ting.android.opensdk.player;

import android.app.Notification;
import android.content.Context;

import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.ximalaya.ting.android.opensdk.player.advertis.IXmAdsStatusListener;
import com.ximalaya.ting.android.opensdk.player.service.IXmCommonBusinessHandle;
import com.ximalaya.ting.android.opensdk.player.service.IXmPlayerStatusListener;
import com.ximalaya.ting.android.opensdk.player.service.XmPlayListControl;

import java.util.ArrayList;
import java.util.List;

public class XmPlayerManager {
    private static XmPlayerManager instance;

    private final List<IXmPlayerStatusListener> playerStatusListeners = new ArrayList<>();
    private final List<IXmAdsStatusListener> adsStatusListeners = new ArrayList<>();
    private XmPlayListControl.PlayMode playMode = XmPlayListControl.PlayMode.PLAY_MODEL_LIST;
    private List<Track> playList = new ArrayList<>();
    private int playIndex;
    private Notification notification;
    private IXmCommonBusinessHandle commonBusinessHandle;

    public interface IConnectListener {
        void onConnected();
    }

    public static synchronized XmPlayerManager getInstance(Context context) {
        if (instance == null) {
            instance = new XmPlayerManager();
        }
        return instance;
    }

    /**
     * Empty in this stub, while the SDK's init starts and binds its player service.
     */
    public void init() {
    }

    public void init(int notificationId, Notification notification) {
        this.notification = notification;
    }

    public void addPlayerStatusListener(IXmPlayerStatusListener listener) {
        playerStatusListeners.add(listener);
    }

    public void addAdsStatusListener(IXmAdsStatusListener listener) {
        adsStatusListeners.add(listener);
    }

    public void removePlayerStatusListener(IXmPlayerStatusListener listener) {
        playerStatusListeners.remove(listener);
    }

    public void removeAdsStatusListener(IXmAdsStatusListener listener) {
        adsStatusListeners.remove(listener);
    }

    /** There is no player service to wait for: the listener is told at once. */
    public void addOnConnectedListerner(IConnectListener listener) {
        listener.onConnected();
    }

    public void removeOnConnectedListerner(IConnectListener listener) {
    }

    public void setPlayMode(XmPlayListControl.PlayMode playMode) {
        this.playMode = playMode;
    }

    public void setCommonBusinessHandle(IXmCommonBusinessHandle handle) {
        commonBusinessHandle = handle;
    }

    public void playList(List<Track> list, int startIndex) {
        playList = list == null ? new ArrayList<Track>() : list;
        playIndex = startIndex;
        for (IXmPlayerStatusListener listener : new ArrayList<>(playerStatusListeners)) {
            // Nothing is played: each listener gets onPlayStart at once on the calling thread and
            // no other callback follows, while the SDK plays through its service and reports
            // later.
            listener.onPlayStart();
        }
    }
}
