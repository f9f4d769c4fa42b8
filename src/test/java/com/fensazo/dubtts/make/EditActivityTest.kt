/*
 * Robolectric tests of EditActivity. Each test opens the screen with a voice file and music made
 * by ffmpeg, presses preview or make, and waits for the loading dialog to close. It then checks
 * the mix's length with MediaInfo, the stored preferences and the cache folder, and for make also
 * the uploaded object, the product record and the started VoiceDetailActivity. The failure cases
 * check the toast.
 */
package com.fensazo.dubtts.make

import android.content.Intent
import android.widget.Button
import android.widget.TextView
import com.fensazo.dubtts.bean.SpeakerBean
import com.fensazo.dubtts.make.activity.EditActivity
import com.fensazo.dubtts.product.activity.VoiceDetailActivity
import com.fensazo.dubtts.startServer
import com.fensazo.dubtts.utils.AppConfig
import com.fensazo.dubtts.utils.MusicPlayer
import com.fensazo.dubtts.utils.withArguments
import com.fensazo.dubtts.waitFor
import com.fensazo.dubtts.writeSine
import com.gtdev5.geetolsdk.mylibrary.util.Oooo000_2
import com.gtdev5.geetolsdk.mylibrary.util.PreferenceUtils
import com.lansosdk.videoeditor.MediaInfo
import com.mtl.cq.tlpy.R
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.util.DataSource
import standin.StandInServer
import java.io.File
import java.net.ServerSocket

@RunWith(RobolectricTestRunner::class)
class EditActivityTest {
    private lateinit var server: StandInServer
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * The folder that getMusicPath uses, created so the tones can be written into it.
     */
    private val dir get() = File(app.externalCacheDir, "tts/dubts_16000").apply { mkdirs() }

    @Before
    fun setUp() {
        server = startServer()
        // The host plays nothing: each file that MediaPlayer opens gets the length ffprobe reads.
        ShadowMediaPlayer.setMediaInfoProvider { source ->
            val file = dir.listFiles()!!.first { DataSource.toDataSource(it.path) == source }
            // Seconds become milliseconds: a 3.0 s file reports 3000 ms.
            ShadowMediaPlayer.MediaInfo((length(file.path) * 1000).toInt(), 0)
        }
    }

    @After
    fun tearDown() = server.stop()

    private fun length(path: String) = MediaInfo(path).apply { prepare() }.aDuration

    private fun sine(name: String, seconds: Int) = writeSine(File(dir, name), seconds)

    /**
     * The defaults give a 1 s delay before the voice, a 2 s tail and zero volumes; c_path in the
     * SpeakerBean stays empty.
     */
    private fun open(voice: String, music: String, texDelay: Int = 1, text: String = "你好，欢迎光临"): EditActivity {
        val speaker = SpeakerBean(c_speaker = "xiaomei", c_name = "小美", speed = "1.0", c_background_music_name = "轻音乐",
            c_background_music_path = music, music_source = "local", music_url = "http://music.example/bg.mp3")
        val intent = Intent(app, EditActivity::class.java).withArguments("c_path" to voice, "string" to text,
            "speakerBean" to speaker, "anchor_volume" to 0, "bacgroup_volume" to 0, "tex_delay" to texDelay, "back_delay" to 2)
        return Robolectric.buildActivity(EditActivity::class.java, intent).setup().get()
    }

    /**
     * The dialog must show synchronously on the click, and both success and failure close it.
     */
    private fun press(activity: EditActivity, button: Int) {
        activity.requireViewById<Button>(button).performClick()
        assertTrue(activity.dialog_load!!.isShowing)
        waitFor { !activity.dialog_load!!.isShowing }
    }

    /**
     * Empty when no mix path has been stored.
     */
    private fun lastMix() = PreferenceUtils.getInstance().getString(AppConfig.SPEAKER_PATH, "")

    @Test
    fun previewMixesHeadVoiceAndTailAndPlaysIt() {
        val voice = sine("voice.mp3", 3)
        val music = sine("music.mp3", 10)
        val activity = open(voice, music)
        press(activity, R.id.preview)

        val mix = lastMix()
        // A 1 s head plus 3 s of voice plus a 2 s tail gives 6 s, within 0.3 s.
        assertEquals(6f, length(mix), 0.3f)
        // 6000 ms shows as 00:06.
        assertEquals("00:06", activity.requireViewById<TextView>(R.id.end_time).text)
        assertTrue(shadowOf(MusicPlayer.get().player).isReallyPlaying)
        assertEquals("你好，欢迎光临", PreferenceUtils.getInstance().getString(AppConfig.SPEAKER_STR, ""))
        // A finished mix clears NEEDMAKE.
        assertFalse(PreferenceUtils.getInstance().getBoolean(AppConfig.NEEDMAKE, true))
        // Only the two inputs and the mix stay in the folder.
        assertEquals(setOf(voice, music, mix), dir.listFiles()!!.map { it.path }.toSet())

        // With unchanged input, the same mix file is reused and no file is added.
        press(activity, R.id.preview)
        assertEquals(mix, lastMix())
        assertEquals(3, dir.listFiles()!!.size)
    }

    @Test
    fun theTimelineWrapsTheTailAndLeavesOutAnEmptyHead() {
        val voice = sine("voice.mp3", 3)
        // 1 s head + 3 s voice end at 4 s of a 5 s track: the 2 s tail is its last second and its first.
        press(open(voice, sine("short.mp3", 5)), R.id.preview)
        // So the mix is still 1 + 3 + 2 = 6 s.
        assertEquals(6f, length(lastMix()), 0.3f)
        // No delay before the voice: the voice section and the tail alone.
        press(open(voice, sine("music.mp3", 10), texDelay = 0), R.id.preview)
        // 3 s of voice plus a 2 s tail gives 5 s.
        assertEquals(5f, length(lastMix()), 0.3f)
        // No music: the voice itself.
        press(open(voice, ""), R.id.preview)
        // The stored path is the voice file itself.
        assertEquals(voice, lastMix())
    }

    @Test
    fun aVoiceThatCannotBeMixedFails() {
        press(open(File(dir, "missing.mp3").path, sine("music.mp3", 10)), R.id.preview)
        // The missing voice fails the mix, and MakeMusicErrorRunnable's toast shows.
        assertEquals("合成失败", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun makeUploadsTheMixAndRecordsTheProduct() {
        // A stored text that differs from the one the Intent brings.
        Oooo000_2.OooO0OO().OooO0oo(AppConfig.SPEAKER_STR, "上次的文字")
        val activity = open(sine("voice.mp3", 3), sine("music.mp3", 10))
        activity.requireViewById<Button>(R.id.make).performClick()
        var started: Intent? = null
        // Make ends by starting an activity, which is awaited and kept on first sight.
        waitFor { shadowOf(activity).nextStartedActivity?.also { started = it } != null }

        // Exactly one object reached the bucket.
        val name = server.objects.keys.single().removePrefix("dubbing/")
        // Thirty-two lowercase hex digits, then .mp3.
        assertTrue(name.matches(Regex("[0-9a-f]{32}\\.mp3")))
        // The bucket holds the bytes of the stored mix.
        assertArrayEquals(File(lastMix()).readBytes(), server.objects["dubbing/$name"])
        val product = server.products.single()
        val url = server.ossEndpoint() + "/dubbing/$name"
        // Numbers arrive as text, c_path is empty and c_name comes from the speaker; id and
        // opus_name are left out of the comparison.
        assertEquals(mapOf("speaker" to "xiaomei", "music_name" to "轻音乐", "music_source" to "local",
            "music_url" to "http://music.example/bg.mp3", "speed" to "1.0", "text" to "你好，欢迎光临", "mp3_url" to url,
            "anchor_volume" to "0", "bacgroup_volume" to "0", "tex_delay" to "1", "back_delay" to "2", "c_path" to "", "c_name" to "小美"),
            product.filterKeys { it != "id" && it != "opus_name" })
        assertEquals(VoiceDetailActivity::class.java.name, started!!.component!!.className)
        // The detail page gets the speaker's c_name, the text and the uploaded object's URL.
        assertEquals("小美", started!!.getStringExtra("narrators1"))
        assertEquals("你好，欢迎光临", started!!.getStringExtra("text"))
        assertEquals(url, started!!.getStringExtra("mp3_url"))
        assertFalse(activity.dialog_load!!.isShowing)
    }

    @Test
    fun makeFailsWhenTheBucketOrTheBackEndRefuses() {
        // Binding port 0 and then closing the socket leaves a port that nothing listens on.
        val closed = ServerSocket(0).use { it.localPort }
        // Uploads to this endpoint are refused, so make fails before any product is recorded.
        Oooo000_2.OooO0OO().OooO0oo("oss_endpoint", "http://127.0.0.1:$closed/oss")
        press(open(sine("voice.mp3", 3), sine("music.mp3", 10)), R.id.make)
        assertEquals("合成失败", ShadowToast.getTextOfLatestToast())
        assertTrue(server.products.isEmpty())

        ShadowToast.reset()
        Oooo000_2.OooO0OO().OooO0oo("oss_endpoint", server.ossEndpoint())
        // With the endpoint restored, an empty text is expected to make the make fail as well.
        press(open(sine("voice.mp3", 3), sine("music.mp3", 10), text = ""), R.id.make)
        assertEquals("合成失败", ShadowToast.getTextOfLatestToast())

        ShadowToast.reset()
        // With no bucket name, make fails and nothing is recorded.
        Oooo000_2.OooO0OO().OooO0oo("oss_bucket", null)
        press(open(sine("voice.mp3", 3), sine("music.mp3", 10)), R.id.make)
        assertEquals("合成失败", ShadowToast.getTextOfLatestToast())
        assertTrue(server.products.isEmpty())
    }
}
