/*
 * Robolectric tests of the product list against a StandInServer. setUp stores two objects in its
 * bucket and two product records pointing at them, opens MainActivity and waits for both rows.
 * Each test presses a row's button and checks the clipboard, the shared Intent and its file, the
 * MP4's streams, or the failure and permission paths. The MP4 test needs ffprobe on the host.
 */
package com.fensazo.dubtts

import android.Manifest
import android.app.Application
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.widget.ListView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.content.FileProvider
import com.fensazo.dubtts.view.LoadingDialog
import com.lansosdk.videoeditor.MediaInfo
import com.mtl.cq.tlpy.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import standin.StandInServer
import java.io.File

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    private lateinit var server: StandInServer
    private lateinit var activity: MainActivity
    private val app: Application get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        // FileProvider keeps each authority's folders in a static cache, and every Robolectric test
        // has folders of its own.
        (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as HashMap<*, *>).clear()
        server = startServer()
        // Row 0 holds a real two-second tone, which the MP4 test decodes; row 1 holds the six
        // bytes of "second", checked byte for byte after export.
        for ((name, bytes, opus) in listOf(Triple("a.mp3", voice(), "dubbing.jpg"), Triple("b.mp3", "second".toByteArray(), "second"))) {
            server.objects["dubbing/$name"] = bytes
            server.products.add(mapOf("opus_name" to opus, "mp3_url" to server.ossEndpoint() + "/dubbing/$name"))
        }
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // The list arrives from another thread, so waitFor runs the main looper until the adapter
        // holds both rows.
        waitFor { list().adapter?.count == 2 }
    }

    @After
    fun tearDown() = server.stop()

    private fun list() = activity.requireViewById<ListView>(R.id.list)

    private fun click(position: Int, button: Int) {
        // A null convertView inflates a fresh row whose listeners carry this position.
        val row = list().adapter.getView(position, null, list())
        row.requireViewById<android.view.View>(button).performClick()
    }

    private fun voice() = File(writeSine(File.createTempFile("voice", ".mp3"), 2)).readBytes()

    /**
     * nextStartedActivity removes what it returns, so each started Intent can be read only once.
     */
    private fun sharedIntent(): Intent? = shadowOf(app).nextStartedActivity

    /** Grants the storage permissions, exports a row and gives the shared Intent. */
    private fun export(position: Int, button: Int): Intent {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
        click(position, button)
        var intent: Intent? = null
        // The Intent is kept on the first non-null read, because a second call would no longer see
        // it.
        waitFor { sharedIntent()?.also { intent = it } != null }
        return intent!!
    }

    @Test
    fun listsTheProductsOfTheBackEnd() {
        val names = (0 until 2).map {
            list().adapter.getView(it, null, list()).requireViewById<TextView>(R.id.opus_name).text.toString()
        }
        assertEquals(listOf("dubbing.jpg", "second"), names)
    }

    @Test
    fun copiesTheLinkOfARow() {
        click(1, R.id.export_link)
        waitFor { ShadowToast.getTextOfLatestToast() != null }
        val clipboard = app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals(server.ossEndpoint() + "/dubbing/b.mp3", clipboard.primaryClip!!.getItemAt(0).text)
        assertEquals("已复制链接", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun exportsTheMp3ThroughTheFileProvider() {
        val intent = export(1, R.id.export_mp3)
        assertEquals(Intent.ACTION_SEND, intent.action)
        assertEquals("audio/*", intent.type)
        val uri = intent.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!
        assertEquals("com.mtl.cq.tlpy.fileprovider", uri.authority)
        // Reading through the content resolver goes via the FileProvider to the exported file.
        val bytes = app.contentResolver.openInputStream(uri)!!.use { it.readBytes() }
        assertEquals("second", String(bytes))
    }

    @Test
    fun exportsAnMp4OfTheAssetImageAndTheAudio() {
        val uri = export(0, R.id.export_mp4).getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!
        // The Uri's last segment is the file name inside the folder that getMP4Path uses.
        val video = File(app.externalCacheDir, "tts/dubts_video/" + uri.lastPathSegment)
        val streams = ProcessBuilder("ffprobe", "-v", "error", "-show_entries", "stream=codec_type", "-of", "csv=p=0", video.path)
            .start().inputStream.bufferedReader().readLines()
        // Sorting and then reversing gives [video, audio] whatever order ffprobe lists them in, so
        // exactly one stream of each is required.
        assertEquals(listOf("video", "audio"), streams.sorted().reversed())
        val length = MediaInfo(video.path).apply { prepare() }.aDuration
        assertEquals(2f, length, 0.2f)
    }

    @Test
    fun aMissingObjectClosesTheDialogAndSharesNothing() {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
        // The download for row 1 now gets a 404.
        server.objects.remove("dubbing/b.mp3")
        click(1, R.id.export_mp3)
        // The latest dialog being the loading dialog and closed shows that it was shown and then
        // dismissed.
        waitFor { ShadowDialog.getLatestDialog() === activity.dialog_load && !activity.dialog_load!!.isShowing }
        assertNull(sharedIntent())
    }

    @Test
    fun refusingThePermissionInTheRationaleDialogToasts() {
        // With a rationale due, the click opens the AlertDialog that the next lines cancel.
        shadowOf(app.packageManager).setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, true)
        click(1, R.id.export_mp3)
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        dialog.requireViewById<android.view.View>(R.id.cancel).performClick()
        waitFor { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("请给予权限", ShadowToast.getTextOfLatestToast())
        assertFalse(dialog.isShowing)
    }

    @Test
    fun theLoadingDialogShowsItsMessage() {
        val dialog = LoadingDialog(activity)
        dialog.show()
        dialog.updateMessage("合成中")
        // waitFor idles the main looper between checks, so text set through a posted task also
        // counts.
        waitFor { dialog.requireViewById<TextView>(R.id.tv_message).text == "合成中" }
    }
}
