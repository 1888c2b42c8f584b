// Stand-in for the Ximalaya open SDK (an audio platform's SDK, its server and player; plain stand-in): one track.
package com.ximalaya.ting.android.opensdk.model.track;

import com.ximalaya.ting.android.opensdk.model.PlayableModel;

public class Track extends PlayableModel {
}
