/*
 * Produces the final speech track and then hands it on, reaching the UI only through runOnUiThread
 * and LiveData.postValue. With background music, it mixes the speech over a matching slice of the
 * music, cuts a head and a tail from the music around it, and joins the pieces into
 * editModel.path. Any empty result posts MakeMusicErrorRunnable and stops. Otherwise it copies the
 * current volume and delay settings into their c_ LiveData, then either posts
 * MakeMusicPlayRunnable or uploads the file with MakeMusicBatchCallback as the next stage.
 */
package com.fensazo.dubtts.make.model

import android.app.Activity
import android.text.TextUtils
import com.gtdev5.geetolsdk.mylibrary.beans.AliOssBean
import com.gtdev5.geetolsdk.mylibrary.util.OooOo00_2
import com.gtdev5.geetolsdk.mylibrary.util.o0OoOo0_2
import com.fensazo.dubtts.bean.PicInfo
import com.fensazo.dubtts.utils.AliOssBatchPicUtils
import com.fensazo.dubtts.utils.getMusicPath
import com.lansosdk.videoeditor.AudioEditor
import com.lansosdk.videoeditor.MediaInfo
import java.io.File
import java.util.ArrayList

/**
 * Builds the final audio and then either plays it (is_shitin true) or uploads it. When
 * flag is false, no mixing runs and the existing editModel.path is reused.
 */
class MakeMusicTask(private val flag: Boolean, private val editModel: EditModel, private val is_shitin: Boolean) :Runnable{
    override fun run() {

        if (flag) {

            if (!TextUtils.isEmpty(editModel.speakerBean.value?.c_background_music_path)){
                var audio_EDITOR=AudioEditor()
                // info describes the speech file and mediaInfo_bg the music, and both are prepared
                // so their aDuration values can size every cut below.
                val info = MediaInfo(editModel.c_path.value)
                val mediaInfo_bg = MediaInfo(editModel.speakerBean.value?.c_background_music_path!!)
                info.prepare()
                mediaInfo_bg.prepare()
                //截取与语音等长的背景音乐
                var s_meng = audio_EDITOR.executeCutMp3(editModel.speakerBean.value?.c_background_music_path!!,editModel.tex_delay.value?.toFloat()!!,info.aDuration,getMusicPath(System.currentTimeMillis().toString(), editModel.context))

                // The speech is mixed with the music slice starting at tex_delay and lasting as
                // long as the speech, so the music under the voice continues from where the head
                // ends.
                var mixpath=audio_EDITOR.executePcmMix(editModel.c_path.value, s_meng, getMusicPath(System.currentTimeMillis().toString(), editModel.context), 1f, 0.01f)

                // Only the mixed speech part is adjusted by anchor_volume, while the head and tail
                // use bacgroup_volume.
                var audio_cut=audio_EDITOR.executeMusicVolumeDB(mixpath,getMusicPath(System.currentTimeMillis().toString(), editModel.context),editModel.anchor_volume.value?.toFloat()!!)

                // The head is the music from 0 for tex_delay, which is the stretch before the
                // voice starts.
                var audio_head=audio_EDITOR.executeCutMp3(editModel.speakerBean.value?.c_background_music_path!!,0f,editModel.tex_delay.value?.toFloat()!!,getMusicPath(System.currentTimeMillis().toString(), editModel.context))

                var audio_head_voice=audio_EDITOR.executeMusicVolume(audio_head,getMusicPath(System.currentTimeMillis().toString(), editModel.context),0.01f)

                var audio_head_voice_new=audio_EDITOR.executeMusicVolumeDB(audio_head_voice,getMusicPath(System.currentTimeMillis().toString(), editModel.context),editModel.bacgroup_volume.value?.toFloat()!!)

                var audio_tail=""
                //说话音频文件结束时间
                var spek_end_time=editModel.tex_delay.value?.toFloat()!!+info.aDuration+editModel.back_delay.value?.toFloat()!!
                // The tail must cover back_delay after the speech ends at tex_delay plus the
                // speech length, and it wraps to the music's start when that passes the music's
                // end. For example, with music 30, tex_delay 2, speech 25 and back_delay 5, the
                // end is 32 > 30. That leaves ht = 30 − 27 = 3 and wht = 5 − 3 = 2, so the tail is
                // the music's last 3 followed by its first 2.
                if (spek_end_time>mediaInfo_bg.aDuration){
                    //如果结束时间超出背景音乐长度
                    if (mediaInfo_bg.aDuration-(editModel.tex_delay.value?.toFloat()!!+info.aDuration)>0){
                        //说话结束少于背景音乐的长度
                        //头部保留的时间
                        var ht = mediaInfo_bg.aDuration - (editModel.tex_delay.value?.toFloat()!! + info.aDuration)
                        //尾时间
                        var wht = editModel.back_delay.value?.toFloat()!! - ht
                        var model_ht=audio_EDITOR.executeCutMp3(editModel.speakerBean.value?.c_background_music_path!!, editModel.tex_delay.value?.toFloat()!! + info.aDuration, ht,getMusicPath(System.currentTimeMillis().toString(), editModel.context))
                        var model_wht=audio_EDITOR.executeCutMp3(editModel.speakerBean.value?.c_background_music_path!!, 0f, wht,getMusicPath(System.currentTimeMillis().toString(), editModel.context))
                         audio_tail=audio_EDITOR.executeCopy(model_ht,model_wht,getMusicPath(System.currentTimeMillis().toString(), editModel.context))
                    }else{
                         // Here the speech reaches or passes the music's end, so the whole tail
                         // comes from the music's start.
                         audio_tail=audio_EDITOR.executeCutMp3(editModel.speakerBean.value?.c_background_music_path!!, 0f, editModel.back_delay.value?.toFloat()!!,getMusicPath(System.currentTimeMillis().toString(), editModel.context))
                    }
                }else{
                    audio_tail = audio_EDITOR.executeCutMp3(editModel.speakerBean.value?.c_background_music_path!!, editModel.tex_delay.value?.toFloat()!! + info.aDuration, editModel.back_delay.value?.toFloat()!!,getMusicPath(System.currentTimeMillis().toString(), editModel.context))
                }
                var audio_tail_voice=audio_EDITOR.executeMusicVolume(audio_tail,getMusicPath(System.currentTimeMillis().toString(), editModel.context),0.01f)

                var audio_tail_voice_new=audio_EDITOR.executeMusicVolumeDB(audio_tail_voice,getMusicPath(System.currentTimeMillis().toString(), editModel.context),editModel.bacgroup_volume.value?.toFloat()!!)
                // When the head result is empty, only the speech part and the tail are joined;
                // otherwise head, speech and tail are joined in that order.
                if (TextUtils.isEmpty(audio_head_voice_new)){
                    editModel.path=audio_EDITOR.executeCopy(audio_cut,audio_tail_voice_new,getMusicPath(System.currentTimeMillis().toString(), editModel.context))
                }else{
                    editModel.path=audio_EDITOR.executeCopythree(audio_head_voice_new,audio_cut,audio_tail_voice_new,getMusicPath(System.currentTimeMillis().toString(), editModel.context))
                }
                // This check runs after editModel.path is assigned, and its return skips the
                // settings copy as well as both the upload and the playback.
                if (TextUtils.isEmpty(audio_cut)||TextUtils.isEmpty(audio_tail_voice_new)||TextUtils.isEmpty(editModel.path)){
                    (editModel.context as Activity).runOnUiThread(MakeMusicErrorRunnable(editModel))
                    return
                }
            }else{
                // Without background music the speech file is used as is, and none of the cuts
                // run.
                editModel.path=editModel.c_path.value!!
            }
        }
        // postValue can be called from any thread; these copies happen only after a mix succeeded
        // or was skipped.
        editModel.c_anchor_volume.postValue(editModel.anchor_volume.value)
        editModel.c_bacgroup_volume.postValue(editModel.bacgroup_volume.value)
        editModel.c_tex_delay.postValue(editModel.tex_delay.value)
        editModel.c_back_delay.postValue(editModel.back_delay.value)
        if (is_shitin == false) {
            //不是预览
            //提交生成地址
            //创建上传图片列表
            //创建上传对象
            val listspic: MutableList<PicInfo> = ArrayList()
            // The single upload entry points at the local path, and its name is the local file
            // name passed through OooOo00_2.OooO00o with .mp3 added.
            listspic.add(PicInfo(OooOo00_2.OooO00o(File(editModel.path).name) + ".mp3", editModel.path))
            val aliOssBean : AliOssBean?=o0OoOo0_2.OooO0O0()
            // When there is no OSS config, nothing is uploaded and the failure is shown.
            if (aliOssBean != null) {
                // Completion continues in MakeMusicBatchCallback, which posts the product and, on
                // success, opens the detail page.
                AliOssBatchPicUtils.getInstance(editModel.context).uploadBatch(aliOssBean.bucketName, listspic, MakeMusicBatchCallback(aliOssBean,editModel))
            } else {
                (editModel.context as Activity).runOnUiThread(MakeMusicErrorRunnable(editModel))
            }
        } else {
            (editModel.context as Activity).runOnUiThread(MakeMusicPlayRunnable(editModel))
        }
    }

}
