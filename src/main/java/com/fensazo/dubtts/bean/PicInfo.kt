package com.fensazo.dubtts.bean

/**
 * A file to upload: name is its object name in the bucket, path its local file.
 */
data class PicInfo(var name: String, var path: String)
