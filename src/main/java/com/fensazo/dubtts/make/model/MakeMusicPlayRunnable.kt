/*
 * Runs on the UI thread once a preview track is ready. It resets the player, sets the seek bar
 * maximum and end-time label from the track length, and starts the progress runnable. When a path
 * exists, it also plays the track and records it and its text as the last made speech.
 */
package com.fensazo.dubtts.make.model

import android.text.TextUtils
import com.gtdev5.geetolsdk.mylibrary.util.Oooo000_2
import com.fensazo.dubtts.make.activity.EditActivity
import com.fensazo.dubtts.utils.AppConfig
import com.fensazo.dubtts.utils.FileUtils
import com.fensazo.dubtts.utils.MusicPlayer
import java.io.File
import java.util.concurrent.TimeUnit

class MakeMusicPlayRunnable(private val editModel: EditModel) :Runnable{
    override fun run() {
        MusicPlayer.get().position = 0
        editModel.seerbar_max.value = MusicPlayer.get().getMaxlength(editModel.context, editModel.path)
        // Formats milliseconds as mm:ss by subtracting whole minutes from the total seconds. For
        // example, 95000 ms gives 1 minute and 95 − 60 = 35 seconds, shown as 01:35.
        editModel.end_time.value =String.format(
            "%02d:%02d",
            TimeUnit.MILLISECONDS.toMinutes(editModel.seerbar_max.value!!.toLong()),
            TimeUnit.MILLISECONDS.toSeconds(editModel.seerbar_max.value!!.toLong()) -
                    TimeUnit.MINUTES.toSeconds(
                        TimeUnit.MILLISECONDS.toMinutes(
                            editModel.seerbar_max.value!!.toLong()
                        )
                    )
        )
        editModel.handler.post(editModel.runnable)
        if (!TextUtils.isEmpty(editModel.path)) {
            (editModel.context as EditActivity).dialog_load!!.dismiss()
            MusicPlayer.get().play(editModel.path, editModel.context, MakeMusicPlayCallback(editModel))
            // The cleanup of tts/dubts_16000 below reads the background music path with !!, so it
            // throws if speakerBean or that path is null.
            Oooo000_2.OooO0OO().OooO0oO(AppConfig.NEEDMAKE, false)
            //删除临时文件夹下所有音频
            FileUtils.get().deleteFile(File(editModel.context.externalCacheDir!!.absolutePath+File.separator+"tts/dubts_16000").absolutePath, arrayListOf<String>(editModel.path,editModel.speakerBean.value?.c_background_music_path!!,editModel.c_path.value!!))
            //保存上一此路径
            Oooo000_2.OooO0OO().OooO0oo(AppConfig.SPEAKER_PATH, editModel.path)
            //保存上一次播音字符串
            Oooo000_2.OooO0OO().OooO0oo(AppConfig.SPEAKER_STR, editModel.string.value)
            // c_speaker_str is changed in place, so the next line reassigns speakerBean to itself;
            // LiveData dispatches on every setValue, which lets observers see the change.
            editModel.speakerBean.value?.c_speaker_str=editModel.string.value!!
            editModel.speakerBean.value = editModel.speakerBean.value
        }
    }
}
