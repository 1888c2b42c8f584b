// Stand-in for the Ximalaya open SDK (an audio platform's SDK, its server and player; plain stand-in): builds the player's notification.
package com.ximalaya.ting.android.opensdk.player.appnotification;

import android.app.Notification;
import android.content.Context;

public class XmNotificationCreater {
    private static XmNotificationCreater instance;

    public static synchronized XmNotificationCreater getInstanse(Context context) {
        if (instance == null) {
            instance = new XmNotificationCreater();
        }
        return instance;
    }

    public Notification initNotification(Context context, Class<?> target) {
        return new Notification.Builder(context, "xm_player")
                .setSmallIcon(android.R.drawable.ic_media_play)
                .build();
    }
}
