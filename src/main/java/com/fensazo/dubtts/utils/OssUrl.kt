/*
 * Endpoint E, bucket dubbing and name a.mp3 give E/dubbing/a.mp3; a null o0OoOo0_2.OooO0O0() makes
 * the !! throw.
 */
package com.fensazo.dubtts.utils

import com.gtdev5.geetolsdk.mylibrary.util.o0OoOo0_2

object OssUrl {
    /** The URL at which object name of the bucket is fetched. */
    fun objectUrl(bucketName: String, name: String) = o0OoOo0_2.OooO0O0()!!.endpoint + "/" + bucketName + "/" + name
}
