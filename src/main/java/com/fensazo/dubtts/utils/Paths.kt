/*
 * Builds file paths under the external cache folder and creates each folder first, so callers can
 * write at once. For example, getMusicPath("a", context) gives
 * <externalCacheDir>/tts/dubts_16000/a.mp3.
 */
package com.fensazo.dubtts.utils

import android.content.Context
import android.content.Intent
import java.io.File
import java.io.Serializable

private fun cachePath(context: Context, folder: String, name: String): String {
    // externalCacheDir is null when external storage is unavailable, and the !! then throws.
    val dir = File(context.externalCacheDir!!.absolutePath + File.separator + folder)
    dir.mkdirs()
    return File(dir, name).absolutePath
}

/** An audio file of the mix in tts/dubts_16000. */
fun getMusicPath(name: String, context: Context) = cachePath(context, "tts/dubts_16000", "$name.mp3")

/** A still image for a video in tts/dubts_img. */
fun getImgPath(name: String, context: Context) = cachePath(context, "tts/dubts_img", "$name.jpg")

/** A video in tts/dubts_video. */
fun getMP4Path(name: String, context: Context) = cachePath(context, "tts/dubts_video", "$name.mp4")

/** Puts each pair in the Intent's extras. */
fun Intent.withArguments(vararg params: Pair<String, Serializable?>): Intent {
    // Values go through the Serializable overload, so an Int stays an Integer that getIntExtra
    // still reads.
    params.forEach { (key, value) -> putExtra(key, value) }
    return this
}
