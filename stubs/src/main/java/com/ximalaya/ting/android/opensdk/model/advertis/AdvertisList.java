// Stand-in for the Ximalaya open SDK (an audio platform's SDK, its server and player; plain stand-in): a list of ads.
package com.ximalaya.ting.android.opensdk.model.advertis;

public class AdvertisList {
}
