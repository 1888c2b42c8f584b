/*
 * Shared constants: int codes for info-type screens, string keys, the audio folder and its
 * file-name list, and three audio download states, plus one mutable static flag that is visible to
 * the whole process.
 */
package com.seltalix.fgpz.common;

import android.os.Environment;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

public class Keys {

    public static final int Help=0;
    public static final int ABOUT=1;
    public static final int COLLATION=2;
    public static final int RELATED=3;
    public static final int ABOUTB=4;
    public static final int DONATION=5;

    public static final String VOICE_SHOW="VOICE_SHOW";
    public static final String SIZE="size";
    //地藏经音频
    public static final File AUDIOSDCARDDIR= Environment.getExternalStoragePublicDirectory("dizangjing");
    /**
     * Same folder name as the one passed to getExternalStoragePublicDirectory for AUDIOSDCARDDIR,
     * so the two must be changed together.
     */
    public static final String FILEDIRTYPE="dizangjing";
    /**
     * The field is final but the ArrayList is not, so any caller can add or remove names and every
     * other reader sees the change.
     */
    public static final ArrayList<String> AUDIONLISTNAME=
            new ArrayList<>(Arrays.asList("地藏经跟读录音.mp3"));

    /**
     * Download states run 0, 1, 2 in the order not downloaded, downloading, downloaded.
     */
    public static final int AUDIO_STATUE_UNDOWNLOAD = 0;
    public static final int AUDIO_STATUE_DOWNLOADING= 1;
    public static final int AUDIO_STATUE_DOWNLOADED= 2;
    /**
     * Not final: any code may set or clear this flag, and the change is seen everywhere in the
     * process.
     */
    public static  boolean ISCHANGE=false;
    public static final String AUTO = "Auto";
    public static final String BIG_AUTO = "BIG_Auto";
    public static final String SELECT_AUDIO = "select_audio";
    public static final String COUNT = "count";
    public static final String INITSACLE = "initScale";
    public static final String READ_BG = "READBG";
    public static final String INITSACLES = "INITSACLES";
    public static final String BIG_INITSACLES = "BIG_INITSACLES";
    public static final String BIG_READ_BG = "BIG_READBG";
}
