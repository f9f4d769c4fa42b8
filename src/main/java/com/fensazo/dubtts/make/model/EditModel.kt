/*
 * Holds what EditActivity reads from its Intent and what MakeMusicTask and the callbacks share.
 * context must be an EditActivity for MakeMusicErrorRunnable's cast to work.
 */
package com.fensazo.dubtts.make.model

import android.content.Context
import android.os.Handler
import android.os.Looper
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.fensazo.dubtts.bean.SpeakerBean

/**
 * The input and result of a dubbing. Volumes are in dB and delays in seconds; the c_ values are
 * those of the last mix. path is the mixed file.
 */
class EditModel(val context: Context) : ViewModel() {
    val string = MutableLiveData<String>()
    val speakerBean = MutableLiveData<SpeakerBean>()
    val c_path = MutableLiveData<String>()
    val anchor_volume = MutableLiveData<Int>()
    val bacgroup_volume = MutableLiveData<Int>()
    val tex_delay = MutableLiveData<Int>()
    val back_delay = MutableLiveData<Int>()
    val c_anchor_volume = MutableLiveData<Int>()
    val c_bacgroup_volume = MutableLiveData<Int>()
    val c_tex_delay = MutableLiveData<Int>()
    val c_back_delay = MutableLiveData<Int>()
    /**
     * Empty until a mix is made.
     */
    var path = ""
    /** The length of the mix in ms, and as mm:ss. */
    val seerbar_max = MutableLiveData<Int>()
    val end_time = MutableLiveData<String>()
    /**
     * Bound to the main looper, so runnable and anything posted from the worker thread touch views
     * on the UI thread.
     */
    val handler = Handler(Looper.getMainLooper())
    /** Shows the play position while the mix plays. */
    lateinit var runnable: Runnable
}
