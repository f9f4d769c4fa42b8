/*
 * Handles the result of the batch OSS upload started by MakeMusicTask. On a non-empty result it
 * turns the uploaded object names into URL text and posts the finished product to the server
 * through HttpDefine, passing MakeMusicProductCallback the same text to open later. On a null or
 * empty result it shows a failure toast and closes the activity's loading dialog.
 */
package com.fensazo.dubtts.make.model

import android.util.Log
import com.gtdev5.geetolsdk.mylibrary.beans.AliOssBean
import com.gtdev5.geetolsdk.mylibrary.util.ToastUtils
import com.fensazo.dubtts.bean.PicInfo
import com.fensazo.dubtts.make.activity.EditActivity
import com.fensazo.dubtts.utils.AliOssBatchPicUtils
import com.fensazo.dubtts.utils.HttpDefine
import com.fensazo.dubtts.utils.OssUrl
import java.io.File

class MakeMusicBatchCallback(private val aliOssBean: AliOssBean, private val editModel: EditModel) :AliOssBatchPicUtils.OssUploadBatchCallback{
    override fun onOssUploadBatchCallBack(infos: List<PicInfo>?, failureList: List<String?>?) {
        if (infos != null && infos.size > 0) {
            val sb = StringBuilder("")
            for (i in infos.indices) {
                // Each URL is appended with no separator, so the text is a single URL only when
                // one file was uploaded, which is the case for the list MakeMusicTask sends.
                sb.append(OssUrl.objectUrl(aliOssBean.bucketName, infos[i].name))
            }
            Log.i("666", "成功:$sb")
            //上传服务器
            val externalCacheDir = editModel.context.externalCacheDir
            val file_path = externalCacheDir!!.absolutePath + File.separator + "tts/dubts_product"
            val makedir = File(file_path)
            if (!makedir.exists()) {
                makedir.mkdirs()
            }
            // The script text and speakerBean must be non-null here, or the !! calls throw before
            // any request is sent.
            val string = editModel.string.value!!

           // Volumes and delays are sent through toString(), so an unset LiveData value goes out
           // as the text null.
           HttpDefine.get().uploadProduct(editModel.speakerBean.value!!.c_speaker, editModel.speakerBean.value!!.c_background_music_name, editModel.speakerBean.value!!.music_source
           ,editModel.speakerBean.value!!.music_url,editModel.speakerBean.value!!.speed,string,sb.toString(),editModel.anchor_volume.value.toString()
           ,editModel.bacgroup_volume.value.toString(),editModel.tex_delay.value.toString(),editModel.back_delay.value.toString()
           ,editModel.speakerBean.value!!.c_path,editModel.speakerBean.value!!.c_name,MakeMusicProductCallback(editModel,sb))
        }else{
            ToastUtils.showShortToast("合成失败")
            (editModel.context as EditActivity).dialog_load!!.dismiss()
        }
    }
}
