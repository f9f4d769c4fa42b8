package com.fensazo.dubtts.utils

/**
 * Preference keys of the edit screen.
 */
object AppConfig {
    /** The text of the last mix. */
    const val SPEAKER_STR = "speaker_str"
    /** Whether the input changed since the last mix. */
    const val NEEDMAKE = "needmake"
    /** The path of the last mix. */
    const val SPEAKER_PATH = "speaker_path"
}
