/*
 * MusicPlayer calls onCompletion from its player's completion listener.
 */
package com.fensazo.dubtts.make.model

import com.fensazo.dubtts.utils.MusicPlayer

/**
 * When the mix has played to its end, the position display stops and the next play starts over.
 */
class MakeMusicPlayCallback(private val editModel: EditModel) : MusicPlayer.PlayCallback {
    override fun onCompletion() {
        editModel.handler.removeCallbacks(editModel.runnable)
        // MusicPlayer.play seeks to this value, so a replay begins at 0 ms.
        MusicPlayer.get().position = 0
    }
}
