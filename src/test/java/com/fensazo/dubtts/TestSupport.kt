/*
 * Helpers shared by the test classes: a StandInServer wired into the settings, a wait that drives
 * the main looper, and a tone writer that needs ffmpeg on the host.
 */
package com.fensazo.dubtts

import android.os.Looper
import com.gtdev5.geetolsdk.mylibrary.util.Oooo000_2
import org.robolectric.Shadows.shadowOf
import standin.StandInServer
import java.io.File
import java.util.concurrent.TimeUnit

/** Starts the stand-in back end and bucket and points the app's settings at it. */
fun startServer(withOss: Boolean = true): StandInServer {
    val server = StandInServer()
    server.start()
    // With withOss false, only common_url is set, and any earlier OSS values stay as they were.
    Oooo000_2.OooO0OO().OooO0oo("common_url", server.baseUrl())
    if (withOss) {
        Oooo000_2.OooO0OO().OooO0oo("oss_endpoint", server.ossEndpoint())
        Oooo000_2.OooO0OO().OooO0oo("oss_bucket", "dubbing")
    }
    return server
}

/** Runs the main looper until condition holds, for work done on other threads. */
fun waitFor(seconds: Int = 60, condition: () -> Boolean) {
    val end = System.currentTimeMillis() + seconds * 1000L
    while (true) {
        shadowOf(Looper.getMainLooper()).idle()
        if (condition()) return
        // After seconds pass without success this throws IllegalStateException("timed out"); the
        // default waits 60 s.
        check(System.currentTimeMillis() < end) { "timed out" }
        // The pause lets worker threads make progress between checks.
        Thread.sleep(20)
    }
}

/** Writes a sine tone of the given length to file through ffmpeg and gives its path. */
fun writeSine(file: File, seconds: Int): String {
    ProcessBuilder("ffmpeg", "-loglevel", "error", "-y", "-f", "lavfi", "-i", "sine=duration=$seconds", file.path)
        .start().waitFor(60, TimeUnit.SECONDS)
    return file.path
}
