/*
 * One shared instance with two helpers. getImgByAssets opens the asset, decodes it with
 * BitmapFactory and closes the stream, throwing when the asset is missing. setPrimaryClip replaces
 * the clipboard's content and shows a toast.
 */
package com.fensazo.dubtts.utils

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import com.gtdev5.geetolsdk.mylibrary.util.ToastUtils

class DubTtsUtils private constructor() {
    /** The image of the app's assets named name. */
    fun getImgByAssets(context: Context, name: String): Bitmap =
        context.assets.open(name).use { BitmapFactory.decodeStream(it) }

    /** Copies text to the clipboard and toasts message. */
    fun setPrimaryClip(context: Context, text: String, message: String) {
        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // message serves both as the clip's label and as the toast text.
        clipboard.setPrimaryClip(ClipData.newPlainText(message, text))
        ToastUtils.showShortToast(message)
    }

    companion object {
        private val instance = DubTtsUtils()
        fun get() = instance
    }
}
