/*
 * One shared instance keeps at most one MediaPlayer. play releases the old one, prepares the file
 * synchronously on the calling thread, seeks to position and starts. getMaxlength measures with a
 * separate player, so the one that is playing is left untouched.
 */
package com.fensazo.dubtts.utils

import android.content.Context
import android.media.MediaPlayer

/**
 * Plays one audio file at a time.
 */
class MusicPlayer private constructor() {
    /** Where the next play starts, in ms. */
    var position = 0
    var player: MediaPlayer? = null

    /** The length of the audio file in ms, 0 when it can't be read. */
    fun getMaxlength(context: Context, path: String): Int {
        val probe = MediaPlayer()
        return try {
            probe.setDataSource(path)
            probe.prepare()
            probe.duration
        } catch (e: Exception) {
            0
        } finally {
            // Released on every path, including the 0 returned for an unreadable file.
            probe.release()
        }
    }

    fun play(path: String, context: Context, callback: PlayCallback) {
        player?.release()
        player = MediaPlayer().apply {
            setDataSource(path)
            prepare()
            seekTo(position)
            setOnCompletionListener { callback.onCompletion() }
            start()
        }
    }

    interface PlayCallback {
        fun onCompletion()
    }

    companion object {
        private val instance = MusicPlayer()
        fun get() = instance
    }
}
