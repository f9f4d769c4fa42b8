/*
 * Copies the Intent's extras into an EditModel, binds the seek bar and end time to its LiveData,
 * and starts a MakeMusicTask on a new thread from the preview or make button. The loading dialog
 * shows before the thread starts and is closed from the task's side, as MakeMusicErrorRunnable
 * does on failure. model.runnable moves the seek bar every 500 ms while a player exists, until
 * MakeMusicPlayCallback removes it.
 */
package com.fensazo.dubtts.make.activity

import android.os.Bundle
import android.widget.Button
import android.widget.SeekBar
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.fensazo.dubtts.bean.SpeakerBean
import com.fensazo.dubtts.make.model.EditModel
import com.fensazo.dubtts.make.model.MakeMusicTask
import com.fensazo.dubtts.utils.AppConfig
import com.fensazo.dubtts.utils.MusicPlayer
import com.fensazo.dubtts.view.LoadingDialog
import com.gtdev5.geetolsdk.mylibrary.util.Oooo000_2
import com.gtdev5.geetolsdk.mylibrary.util.PreferenceUtils
import com.mtl.cq.tlpy.R

/**
 * Mixes a voice file with music, to preview it or to make a product of it. The Intent carries
 * c_path (the voice file), string (its text), speakerBean, anchor_volume and bacgroup_volume (dB),
 * tex_delay and back_delay (seconds).
 */
class EditActivity : AppCompatActivity() {
    var dialog_load: LoadingDialog? = null
    lateinit var model: EditModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_edit)
        dialog_load = LoadingDialog(this)
        model = EditModel(this)
        model.c_path.value = intent.getStringExtra("c_path")
        model.string.value = intent.getStringExtra("string")
        // A missing or wrongly typed speakerBean extra makes this cast throw, and the screen fails
        // to open.
        model.speakerBean.value = intent.getSerializableExtra("speakerBean") as SpeakerBean
        // Missing numbers read as 0; the tests show that a tex_delay of 0 leaves no delay before
        // the voice.
        model.anchor_volume.value = intent.getIntExtra("anchor_volume", 0)
        model.bacgroup_volume.value = intent.getIntExtra("bacgroup_volume", 0)
        model.tex_delay.value = intent.getIntExtra("tex_delay", 0)
        model.back_delay.value = intent.getIntExtra("back_delay", 0)
        // New input needs a new mix.
        Oooo000_2.OooO0OO().OooO0oO(AppConfig.NEEDMAKE, true)

        val seekBar = requireViewById<SeekBar>(R.id.seekbar)
        val endTime = requireViewById<TextView>(R.id.end_time)
        model.seerbar_max.observe(this) { seekBar.max = it }
        model.end_time.observe(this) { endTime.text = it }
        model.runnable = object : Runnable {
            override fun run() {
                // Returning here ends the 500 ms chain, because nothing reposts it.
                val player = MusicPlayer.get().player ?: return
                seekBar.progress = player.currentPosition
                model.handler.postDelayed(this, 500)
            }
        }
        requireViewById<Button>(R.id.preview).setOnClickListener { make(true) }
        requireViewById<Button>(R.id.make).setOnClickListener { make(false) }
    }

    private fun make(is_shitin: Boolean) {
        dialog_load!!.show()
        // Read on the UI thread before the task starts, and true when it was never stored.
        val flag = PreferenceUtils.getInstance().getBoolean(AppConfig.NEEDMAKE, true)
        Thread(MakeMusicTask(flag, model, is_shitin)).start()
    }
}
