/*
 * Plays a raw sound resource in one of two ways. The first creates a new MediaPlayer on each call,
 * and the completion listener frees that player when the sound ends. The second builds a new
 * SoundPool on each call and keeps it in a shared field, so the next call can release it. Both
 * paths need only a Context and a raw resource id. Neither path returns a result.
 */
package com.seltalix.fgpz.common

import android.content.Context
import android.media.AudioAttributes
import android.media.AudioManager
import android.media.MediaPlayer
import android.media.SoundPool
import android.os.Build

import java.io.IOException

object SoundUtils {

    /**
     * 播放声音 MediaPlayer
     */
    fun playSoundByMedia(context: Context, rawId: Int) {
        try {
            //打开播放音乐
            val mPlayer = MediaPlayer()
            mPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC)
            mPlayer.setOnCompletionListener(beepListener)

            //重新初始化播放源
            try {
                val afd = context.resources.openRawResourceFd(rawId)
                mPlayer.setDataSource(afd.fileDescriptor, afd.startOffset, afd.length)
                afd.close()
                mPlayer.setVolume(0.5f, 0.5f)
                mPlayer.prepare()
                mPlayer.start()
            } catch (ioe: IOException) {
                mPlayer.release()
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * The pool of the last sound; it is released when the next sound builds its own.
     */
    private var soundPool: SoundPool? = null

    /**
     * 播放声音 SoundPool
     */
    fun playSound(context: Context, rawId: Int) {
        // Only one pool is kept at a time, so releasing the previous one here frees the resources
        // from the last call before a new pool replaces it.
        soundPool?.release()
        val sp: SoundPool
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            val builder = SoundPool.Builder()
            builder.setMaxStreams(1)
            val attributes = AudioAttributes.Builder()
            attributes.setLegacyStreamType(AudioManager.STREAM_MUSIC)
            builder.setAudioAttributes(attributes.build())
            sp = builder.build()
        } else
            sp = SoundPool(1, AudioManager.STREAM_SYSTEM, 5)
        soundPool = sp
        sp.load(context, rawId, 1)
        // Loading is asynchronous, so playback waits for the load-complete callback; calling play
        // straight after load could find the sample not ready.
        sp.setOnLoadCompleteListener { pool, _, _ -> pool.play(1, 1f, 1f, 0, 0, 1f) }
    }

    /**
     * 播放完成后释放播放器的监听
     */
    private val beepListener = MediaPlayer.OnCompletionListener { mediaPlayer -> mediaPlayer.release() }
}
