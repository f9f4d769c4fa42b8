package com.fensazo.dubtts.bean

import java.io.Serializable

/**
 * The chosen speaker and background music of a dubbing, handed to EditActivity in its Intent.
 */
data class SpeakerBean(
    var c_speaker: String = "",
    var c_name: String = "",
    var speed: String = "",
    var c_path: String = "",
    var c_background_music_name: String = "",
    var c_background_music_path: String = "",
    var music_source: String = "",
    var music_url: String = "",
    var c_speaker_str: String = ""
) : Serializable
