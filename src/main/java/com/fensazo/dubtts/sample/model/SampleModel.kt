/*
 * Exposes a product list and turns a chosen entry into something the user can share. loadData
 * fills lisdata; the click handlers then read an entry by list position. After a storage
 * permission check, the handlers pass its mp3_url to exportFile or ImgmergeMp4. Both download the
 * remote file by name into the external cache. exportFile shares the downloaded audio straight
 * away. ImgmergeMp4 also writes a picture and merges it with the audio into an MP4 on a worker
 * thread, then shares the result. Every path casts context to MainActivity to show and hide
 * dialog_load, so the model only works with that activity.
 */
package com.fensazo.dubtts.sample.model

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.text.TextUtils

import androidx.core.content.FileProvider
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.gtdev5.geetolsdk.mylibrary.util.ToastUtils
import com.fensazo.dubtts.MainActivity
import com.fensazo.dubtts.bean.PicInfo
import com.fensazo.dubtts.product.bean.ProductBean
import com.fensazo.dubtts.product.listener.ProductModelListenter
import com.fensazo.dubtts.sample.bean.SampleBean
import com.fensazo.dubtts.utils.AliOssBatchPicUtils
import com.fensazo.dubtts.utils.DubTtsUtils
import com.fensazo.dubtts.utils.HttpDefine
import com.fensazo.dubtts.utils.permissionUtils
import com.fensazo.dubtts.utils.getImgPath
import com.fensazo.dubtts.utils.getMP4Path

import com.lansosdk.videoeditor.AudioEditor

import java.io.File
import java.io.FileOutputStream

import pub.devrel.easypermissions.EasyPermissions

/**
 * Keeps a Context given at construction instead of reaching it through the lifecycle, and casts it
 * to Activity and MainActivity in several places, so the caller must pass a MainActivity.
 */
class SampleModel(context: Context) : ViewModel(), ProductModelListenter {

    protected var context: Context = context
    val lisdata_01: MutableLiveData<ArrayList<SampleBean>> = MutableLiveData()
    val lisdata_02: MutableLiveData<ArrayList<SampleBean>> = MutableLiveData()
    /**
     * Holds the products from loadData; the onclick handlers index into it by adapter position.
     */
    val lisdata: MutableLiveData<ArrayList<ProductBean>> = MutableLiveData()

    var play_position = 0




    /**
     * 图片和音频合成视频
     *
     */
    fun ImgmergeMp4(path: String, tex: String) {
        (context as MainActivity).dialog_load?.show()
        //生成路径
        val file = File(context.externalCacheDir!!.absolutePath + File.separator + "tts/dubts_16000")
        // mkdirs also creates the missing parent "tts" folder on first use.
        if (!file.exists()) {
            file.mkdirs()
        }

        // The download name is the text after the last '/'; for "a/b/c.mp3" that is "c.mp3", and a
        // path with no '/' gives lastIndexOf -1, so the whole string is used.
        val name = path.substring(path.lastIndexOf("/") + 1)
        var info = PicInfo(name, path)

        var allPath: String = file.absolutePath + "/"
        // The target folder ends with "/" so the library can append the file name to it.
        AliOssBatchPicUtils.getInstance(context).download(info.name, allPath, object : AliOssBatchPicUtils.OssCallBack {
            // Failure only closes the loading dialog; the user gets no message.
            override fun onFailure(errorMsg: String) {
                (context as MainActivity).dialog_load?.dismiss()
            }

            override fun onSuccess(url: String) {
                // Bitmap compression and the audio/image merge block, so they run on a plain
                // thread; every UI change below goes back through runOnUiThread.
                Thread() {
                    //保存图片并合成过渡视频
                    //本地图片缓存地址
                    val imgPath = getImgPath(System.currentTimeMillis().toString(), context)


                    // The entry's opus_name arrives here as tex and selects the picture that
                    // becomes the video frame.
                    val mBitmap = DubTtsUtils.get().getImgByAssets(context, tex)
                    val os = FileOutputStream(
                        File(imgPath)
                    )
                    // Quality 100 keeps the JPEG at the highest quality setting.
                    mBitmap.compress(  //压缩
                        Bitmap.CompressFormat.JPEG,
                        100,
                        os
                    )
                    // The stream is flushed and closed before the merge so the JPEG is complete
                    // when AudioEditor reads it.
                    os.flush()
                    os.close()

                    // The callback's url is used as a local file path to the downloaded audio.
                    val Net_file = File(url)
                    if (!Net_file.exists()) {
                        (context as Activity).runOnUiThread {
                            (context as MainActivity).dialog_load?.dismiss()
                            ToastUtils.showShortToast("文件不存在")
                        }
                        // The labelled return leaves only the thread lambda, skipping the merge.
                        return@Thread
                    }

                    //视频缓存地址
                    val videoPath =
                        getMP4Path(System.currentTimeMillis().toString(), context)
                    val audioEditor = AudioEditor()
                    // The result is the merged video path; an empty result is treated as failure
                    // below.
                    val output =
                        audioEditor.executeImgmergeMp4(imgPath, url, videoPath)


                    (context as Activity).runOnUiThread {
                        (context as MainActivity).dialog_load!!.dismiss()
                        if (TextUtils.isEmpty(output)) {
                            ToastUtils.showShortToast("视频生成失败")
                            return@runOnUiThread
                        }



                        val share_intent = Intent()
                        share_intent.action = Intent.ACTION_SEND
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            val contentUri = FileProvider.getUriForFile(
                                context,
                                "com.mtl.cq.tlpy.fileprovider",
                                File(output)
                            )
                            share_intent.putExtra(Intent.EXTRA_STREAM, contentUri)
                            share_intent.flags = 0
                        } else {
                            // Before N a plain file Uri is still accepted.
                            share_intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(File(output)))
                        }
                        share_intent.type = "video/*" //此处可发送多种文件
                        // This assignment replaces the flags value set in the branch above.
                        share_intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                        (context as MainActivity).dialog_load?.dismiss()
                        // The share intent is sent without a chooser, so the system picks how to
                        // present the target apps.
                        context.startActivity(share_intent)
                    }
                }.start()
            }
        })
    }

    /**
     * Same download step as ImgmergeMp4, but the returned file is shared directly with no video
     * merge.
     */
    fun exportFile(path: String) {
        (context as MainActivity).dialog_load?.show()
        // Audio exports go to a separate cache folder from the video work in ImgmergeMp4.
        var file = File(context.externalCacheDir!!.absolutePath + File.separator + "tts/dubts_product")
        if (!file.exists()) {
            file.mkdirs()
        }

        // The file name is taken as in ImgmergeMp4: for "x/y.mp3" it is "y.mp3".
        val name = path.substring(path.lastIndexOf("/") + 1)
        var info = PicInfo(name, path)

        var allPath: String = file.absolutePath + "/"
        AliOssBatchPicUtils.getInstance(context).download(info.name, allPath, object : AliOssBatchPicUtils.OssCallBack {
            override fun onFailure(errorMsg: String) {
                (context as MainActivity).dialog_load?.dismiss()
            }

            // Unlike ImgmergeMp4, no thread is started here, and the Toast and startActivity run
            // on whatever thread delivers this callback.
            override fun onSuccess(url: String) {
                (context as MainActivity).dialog_load?.dismiss()
                val Net_file = File(url)
                // A missing file after a reported success stops the share with a toast.
                if (!Net_file.exists()) {
                    ToastUtils.showShortToast("文件不存在")
                    return
                }

                val share_intent = Intent()
                share_intent.action = Intent.ACTION_SEND
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    val contentUri = FileProvider.getUriForFile(
                        context,
                        "com.mtl.cq.tlpy.fileprovider",
                        Net_file
                    )
                    share_intent.putExtra(Intent.EXTRA_STREAM, contentUri)
                    share_intent.flags = 0
                } else {
                    share_intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(Net_file))
                }
                // The MIME type is set to audio, matching the downloaded mp3_url.
                share_intent.type = "audio/*" //此处可发送多种文件
                share_intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                context.startActivity(share_intent)
            }
        })
    }


    /**
     * Requests the product list; errors are ignored, so lisdata keeps its old value, or null if
     * never loaded.
     */
    fun loadData() {
        HttpDefine.get().getProductList(object : HttpDefine.CallbackListenter_data {
            override fun onError(msg: String) {
            }

            override fun onSuccess(list: List<ProductBean>) {
                // LiveData.setValue must be called on the main thread; a new ArrayList copy is
                // stored so observers receive a mutable list.
                lisdata.value = ArrayList<ProductBean>(list)
            }
        }, "1")
    }

    override fun onclickExportLink(position: Int) {
        // An out-of-range position throws from get; a list that was never loaded gives null and
        // then fails at the !!.
        val data = lisdata.value?.get(position)
        DubTtsUtils.get().setPrimaryClip(context, data!!.mp3_url, "已复制链接")
    }

    override fun onclickExportMP3(position: Int) {

        // Storage permissions are requested before exporting because the download and share touch
        // external storage.
        permissionUtils().requestPermissions(
            context,
            arrayOf(
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE
            ), object : permissionUtils.Callback {
                override fun onGranted() {
                    // The result is checked again with EasyPermissions before exporting, rather
                    // than relying on the callback alone.
                    if (EasyPermissions.hasPermissions(
                            context,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.READ_EXTERNAL_STORAGE
                        )
                    ) {
                        val data = lisdata.value?.get(position)
                        val path = data?.mp3_url
                        exportFile(path!!)
                    }
                }

                override fun onDenied() {
                    // Even on denial, the export goes ahead if both permissions turn out to be
                    // held; otherwise the user is asked to grant them.
                    if (EasyPermissions.hasPermissions(
                            context,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.READ_EXTERNAL_STORAGE
                        )
                    ) {
                        val data = lisdata.value?.get(position)
                        val path = data?.mp3_url
                        exportFile(path!!)
                    } else {
                        ToastUtils.showShortToast("请给予权限")
                    }
                }
            })

    }

    override fun onclickExportMP4(position: Int) {

        // Uses the same permission flow as onclickExportMP3, but ends in the video merge.
        permissionUtils().requestPermissions(
            context,
            arrayOf(
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE
            ), object : permissionUtils.Callback {
                override fun onGranted() {
                    if (EasyPermissions.hasPermissions(
                            context,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.READ_EXTERNAL_STORAGE
                        )
                    ) {
                        val data = lisdata.value?.get(position)
                        val path = data?.mp3_url
                        // Passes the audio URL plus the entry's opus_name, which picks the picture
                        // for the video frame.
                        ImgmergeMp4(path!!, data!!.opus_name)
                    }
                }

                override fun onDenied() {
                    if (EasyPermissions.hasPermissions(
                            context,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.READ_EXTERNAL_STORAGE
                        )
                    ) {
                        val data = lisdata.value?.get(position)
                        val path = data?.mp3_url
                        ImgmergeMp4(path!!, data!!.opus_name)
                    } else {
                        // Shown only when the permissions are still missing after the denial
                        // callback.
                        ToastUtils.showShortToast("请给予权限")
                    }
                }
            })



    }

}
