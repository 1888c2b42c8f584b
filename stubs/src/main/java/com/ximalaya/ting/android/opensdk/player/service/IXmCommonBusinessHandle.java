// Stand-in for the Ximalaya open SDK (an audio platform's SDK, its server and player; plain stand-in): the business handle handed to the player.
package com.ximalaya.ting.android.opensdk.player.service;

public interface IXmCommonBusinessHandle {
}
