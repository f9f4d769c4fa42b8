/*
 * Talks to the bucket over plain HTTP through one shared OkHttpClient: uploads PUT each file's
 * bytes and downloads GET them, both at OssUrl.objectUrl for the bucket and object name. Each call
 * starts its own thread, and results come back through handler. An upload takes bucketName from
 * its caller, while a download reads it from o0OoOo0_2.OooO0O0().
 */
package com.fensazo.dubtts.utils

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.fensazo.dubtts.bean.PicInfo
import com.gtdev5.geetolsdk.mylibrary.util.o0OoOo0_2
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.asRequestBody
import java.io.File

/**
 * Puts files into and fetches them from the bucket that the SDK's OSS settings name. The work runs
 * on a thread of its own and the callbacks on the main thread.
 */
class AliOssBatchPicUtils private constructor() {
    private val handler = Handler(Looper.getMainLooper())

    /** Uploads each file under its name; the callback gets the uploaded ones and the failed names. */
    fun uploadBatch(bucketName: String, infos: List<PicInfo>, callback: OssUploadBatchCallback) {
        // One thread serves the whole batch, so the files go one after another in list order.
        Thread {
            val uploaded = ArrayList<PicInfo>()
            val failed = ArrayList<String?>()
            for (info in infos) {
                // The file is read only when the request is sent: a missing file makes execute
                // throw, and its name lands in failed.
                val request = Request.Builder().url(OssUrl.objectUrl(bucketName, info.name))
                    .put(File(info.path).asRequestBody()).build()
                try {
                    client.newCall(request).execute().use { if (it.isSuccessful) uploaded.add(info) else failed.add(info.name) }
                } catch (e: Exception) {
                    failed.add(info.name)
                }
            }
            // Called once, after the loop; an empty infos gives two empty lists.
            handler.post { callback.onOssUploadBatchCallBack(uploaded, failed) }
        }.start()
    }

    /** Fetches object name into folder localDir; onSuccess gets the local file's path. */
    fun download(name: String, localDir: String, callback: OssCallBack) {
        Thread {
            try {
                val oss = o0OoOo0_2.OooO0O0() ?: throw IllegalStateException("no OSS settings")
                val request = Request.Builder().url(OssUrl.objectUrl(oss.bucketName, name)).build()
                client.newCall(request).execute().use {
                    // A 404 for a.mp3 reaches onFailure as "java.lang.IllegalStateException: HTTP
                    // 404 for a.mp3", through e.toString.
                    if (!it.isSuccessful) throw IllegalStateException("HTTP ${it.code} for $name")
                    val file = File(localDir, name)
                    file.outputStream().use { out -> it.body!!.byteStream().copyTo(out) }
                    // Posted only after the output stream has closed, so the file is complete.
                    handler.post { callback.onSuccess(file.absolutePath) }
                }
            } catch (e: Exception) {
                handler.post { callback.onFailure(e.toString()) }
            }
        }.start()
    }

    interface OssUploadBatchCallback {
        fun onOssUploadBatchCallBack(infos: List<PicInfo>?, failureList: List<String?>?)
    }

    interface OssCallBack {
        fun onFailure(errorMsg: String)
        fun onSuccess(url: String)
    }

    companion object {
        private val client = OkHttpClient()
        private val instance = AliOssBatchPicUtils()
        fun getInstance(context: Context) = instance
    }
}
