// Stand-in for the Ximalaya open SDK (an audio platform's SDK, its server and player; plain stand-in): a player error.
package com.ximalaya.ting.android.opensdk.player.service;

public class XmPlayerException extends Exception {
}
