package com.fensazo.dubtts.utils

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.widget.ImageView
import android.widget.LinearLayout
import com.bumptech.glide.load.resource.gif.GifDrawable
import com.bumptech.glide.request.RequestOptions
import com.fensazo.dubtts.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import java.io.File
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class GlideImageLoaderTest {

    @Test
    fun loadsImagesGifsAndSquareBitmapsIntoImageViews() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val png = File(activity.cacheDir, "wide.png")
        png.outputStream().use { Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        val gif = File(activity.cacheDir, "two.gif")
        ProcessBuilder("ffmpeg", "-loglevel", "error", "-y", "-f", "lavfi", "-i", "color=c=red:s=8x8:d=0.2", "-r", "10", "-frames:v", "2", gif.path)
            .start().waitFor(60, TimeUnit.SECONDS)
        val views = List(4) { ImageView(activity) }
        activity.setContentView(LinearLayout(activity).apply { views.forEach(::addView) })
        val loader = GlideImageLoader()

        loader.loadImage(activity, 50, 40, views[0], Uri.fromFile(png))
        loader.loadGif(activity, 50, 40, views[1], Uri.fromFile(gif))
        loader.loadBitmap(activity, 30, null, views[2], Uri.fromFile(png))
        loader.loadThumbnail(activity, 30, null, views[3], Uri.fromFile(png))
        waitFor { views.all { it.drawable != null } }

        val image = views[0].drawable
        assertTrue("${image.intrinsicWidth}x${image.intrinsicHeight}", image.intrinsicWidth in 1..50 && image.intrinsicHeight in 1..40)
        assertTrue(views[1].drawable.javaClass.name, views[1].drawable is GifDrawable)
        for (view in views.drop(2)) {
            val bitmap = (view.drawable as BitmapDrawable).bitmap
            assertEquals(30 to 30, bitmap.width to bitmap.height)
        }
    }

    @Test
    fun plainRequestOptionsAreStoredAsAppRequestOptions() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val manager = GlideWrapper.with(activity)
        manager.setDefaultRequestOptions(RequestOptions().override(7, 7))

        val stored = com.bumptech.glide.RequestManager::class.java.getDeclaredField("requestOptions")
            .apply { isAccessible = true }.get(manager) as RequestOptions
        assertEquals(AppRequestOptions::class.java, stored.javaClass)
        assertEquals(7, stored.overrideWidth)
    }
}
