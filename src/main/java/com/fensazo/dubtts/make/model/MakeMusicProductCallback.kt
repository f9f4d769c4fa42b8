/*
 * Receives the server's answer to the product upload made in MakeMusicBatchCallback, and closes
 * the loading dialog in both cases. On error it shows a failure toast. On success it repeats the
 * bookkeeping that MakeMusicPlayRunnable does after a preview. It then opens VoiceDetailActivity
 * with the speaker name, the text and the uploaded file URL held in sb.
 */
package com.fensazo.dubtts.make.model

import android.content.Intent
import android.util.Log
import com.gtdev5.geetolsdk.mylibrary.util.Oooo000_2
import com.gtdev5.geetolsdk.mylibrary.util.ToastUtils
import com.fensazo.dubtts.make.activity.EditActivity
import com.fensazo.dubtts.product.activity.VoiceDetailActivity
import com.fensazo.dubtts.utils.AppConfig
import com.fensazo.dubtts.utils.FileUtils
import com.fensazo.dubtts.utils.HttpDefine
import com.fensazo.dubtts.utils.withArguments
import java.io.File

/**
 * sb is the URL text built in MakeMusicBatchCallback, and it is read only as mp3_url on success.
 */
class MakeMusicProductCallback(private val editModel: EditModel, var sb:StringBuilder) :
    HttpDefine.CallbackListenter {
    override fun onError(msg: String) {
        //提示合成失败
        ToastUtils.showShortToast("合成失败")
        //释放加载框
        (editModel.context as EditActivity).dialog_load!!.dismiss()
    }

    override fun onSuccess() {
        (editModel.context as EditActivity).dialog_load!!.dismiss()
        //处理成功
        Log.i("上传成功","6")
        Oooo000_2.OooO0OO().OooO0oO(AppConfig.NEEDMAKE, false)
        //删除临时文件夹下所有音频
        FileUtils.get().deleteFile(File(editModel.context.externalCacheDir!!.absolutePath+File.separator+"tts/dubts_16000").absolutePath, arrayListOf<String>(editModel.path,editModel.speakerBean.value?.c_background_music_path!!,editModel.c_path.value!!))

        //保存上一此路径
        Oooo000_2.OooO0OO().OooO0oo(AppConfig.SPEAKER_PATH, editModel.path)
        //保存上一次播音字符串
        Oooo000_2.OooO0OO().OooO0oo(AppConfig.SPEAKER_STR, editModel.string.value)
        // c_speaker_str must be set before the Intent is built, because the text argument reads it
        // back from speakerBean.
        editModel.speakerBean.value?.c_speaker_str=editModel.string.value!!
        editModel.speakerBean.value = editModel.speakerBean.value
        // 再次进入播放页面
        editModel.context.startActivity(
            Intent(
                editModel.context,
                VoiceDetailActivity::class.java
            ).withArguments(
                "narrators1" to editModel.speakerBean.value!!.c_name,
                "text" to editModel.speakerBean.value!!.c_speaker_str,
                "mp3_url" to sb.toString()
            )
        )

    }
}
