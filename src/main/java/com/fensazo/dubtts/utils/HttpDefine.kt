/*
 * Posts form fields through the SDK's HttpUtils and turns each reply into one callback. It calls
 * onSuccess when the result's isIssucc is true and otherwise onError with its msg; when the
 * request itself fails, onError gets the exception text. One shared instance serves all callers.
 */
package com.fensazo.dubtts.utils

import callback.RequestCallback
import com.fensazo.dubtts.product.bean.ProductBean
import com.gtdev5.geetolsdk.mylibrary.beans.ListResultBean
import com.gtdev5.geetolsdk.mylibrary.beans.ResultBean
import com.gtdev5.geetolsdk.mylibrary.http.HttpUtils

/**
 * The product calls of the back end, at the base URL that ServiceApi.buildUrl reads. Callbacks
 * run on the main thread.
 */
class HttpDefine private constructor() {

    /**
     * Every value goes out as given, so numbers arrive as text; the tests expect a tex_delay of 1
     * to be stored as "1".
     */
    fun uploadProduct(
        speaker: String, music_name: String, music_source: String, music_url: String, speed: String,
        text: String, mp3_url: String, anchor_volume: String, bacgroup_volume: String, tex_delay: String,
        back_delay: String, c_path: String, c_name: String, callback: CallbackListenter
    ) {
        // Each key is the form field name, matching the parameter of the same name.
        val params = mapOf<String, Any>(
            "speaker" to speaker, "music_name" to music_name, "music_source" to music_source,
            "music_url" to music_url, "speed" to speed, "text" to text, "mp3_url" to mp3_url,
            "anchor_volume" to anchor_volume, "bacgroup_volume" to bacgroup_volume, "tex_delay" to tex_delay,
            "back_delay" to back_delay, "c_path" to c_path, "c_name" to c_name
        )
        HttpUtils.getInstance().post(ServiceApi.buildUrl("product.upload"), params, object : RequestCallback<ResultBean>() {
            override fun onSuccess(result: ResultBean) {
                // A reply that arrives but reports failure still ends in onError, with the back
                // end's message.
                if (result.isIssucc) callback.onSuccess() else callback.onError(result.msg)
            }

            override fun onFailure(e: Exception) {
                callback.onError(e.toString())
            }
        })
    }

    /**
     * Unlike uploadProduct, the callback comes first and page second, and page goes out as text.
     */
    fun getProductList(callback: CallbackListenter_data, page: String) {
        HttpUtils.getInstance().post(ServiceApi.buildUrl("product.list"), mapOf<String, Any>("page" to page),
            object : RequestCallback<ListResultBean<ProductBean>>() {
                override fun onSuccess(result: ListResultBean<ProductBean>) {
                    // result.data is handed on as received.
                    if (result.isIssucc) callback.onSuccess(result.data) else callback.onError(result.msg)
                }

                override fun onFailure(e: Exception) {
                    callback.onError(e.toString())
                }
            })
    }

    interface CallbackListenter {
        fun onError(msg: String)
        fun onSuccess()
    }

    interface CallbackListenter_data {
        fun onError(msg: String)
        fun onSuccess(list: List<ProductBean>)
    }

    companion object {
        private val instance = HttpDefine()
        fun get() = instance
    }
}
