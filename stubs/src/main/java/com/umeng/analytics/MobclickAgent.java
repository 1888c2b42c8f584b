// Stand-in for Umeng's MobclickAgent (analytics; plain stand-in that does nothing).
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {
    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
