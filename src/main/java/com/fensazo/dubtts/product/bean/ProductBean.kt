package com.fensazo.dubtts.product.bean

/**
 * A product of the user's as the back end lists it.
 */
data class ProductBean(var mp3_url: String = "", var opus_name: String = "")
