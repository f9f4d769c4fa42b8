/*
 * One shared instance that prunes folders.
 */
package com.fensazo.dubtts.utils

import java.io.File

class FileUtils private constructor() {
    /** Deletes the files of folder dir but those in keep. */
    fun deleteFile(dir: String, keep: List<String>) {
        // keep is matched against absolute paths. Subfolders are left alone, and a missing folder
        // does nothing because listFiles gives null.
        File(dir).listFiles()?.filter { it.isFile && it.absolutePath !in keep }?.forEach { it.delete() }
    }

    companion object {
        private val instance = FileUtils()
        fun get() = instance
    }
}
