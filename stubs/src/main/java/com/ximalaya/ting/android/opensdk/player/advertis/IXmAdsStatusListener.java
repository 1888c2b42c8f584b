// Stand-in for the Ximalaya open SDK (an audio platform's SDK, its server and player; plain stand-in): what the player tells about ads.
package com.ximalaya.ting.android.opensdk.player.advertis;

import com.ximalaya.ting.android.opensdk.model.advertis.Advertis;
import com.ximalaya.ting.android.opensdk.model.advertis.AdvertisList;

public interface IXmAdsStatusListener {
    void onStartPlayAds(Advertis ad, int position);

    void onStartGetAdsInfo();

    void onGetAdsInfo(AdvertisList ads);

    void onError(int what, int extra);

    void onCompletePlayAds();

    void onAdsStartBuffering();

    void onAdsStopBuffering();
}
