/*
 * Toasts the failure text, then dismisses EditActivity's loading dialog. editModel.context must be
 * that activity with dialog_load already set, or the cast or the !! throws.
 */
package com.fensazo.dubtts.make.model

import com.fensazo.dubtts.make.activity.EditActivity
import com.gtdev5.geetolsdk.mylibrary.util.ToastUtils

/**
 * The mix failed: tell the user and close the loading dialog. Runs on the UI thread.
 */
class MakeMusicErrorRunnable(private val editModel: EditModel) : Runnable {
    override fun run() {
        ToastUtils.showShortToast("合成失败")
        (editModel.context as EditActivity).dialog_load!!.dismiss()
    }
}
