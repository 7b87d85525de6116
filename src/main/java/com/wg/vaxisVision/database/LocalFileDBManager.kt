/*
 * Wraps the Room DAO for the local file table behind a lazily created singleton. getInstance must
 * run first, because it fetches the DAO from LocalFileDatabase and stores it in the companion.
 * Each method then forwards one call to that DAO, which runs synchronously.
 */
package com.wg.vaxisVision.database

import com.wg.vaxisVision.entity.LocalFileBean

class LocalFileDBManager {

    companion object {
        private var localFileDBManager: LocalFileDBManager? = null

        private var localFileDao: LocalFileDao? = null

        fun getInstance(): LocalFileDBManager {
            if (localFileDBManager == null) {
                localFileDao = LocalFileDatabase.getInstance().localFileDao()
                localFileDBManager = LocalFileDBManager()
            }
            return localFileDBManager!!
        }
    }

    fun addFile(file: LocalFileBean) {
        localFileDao?.addFile(file)
    }

    fun getFileList(): List<LocalFileBean>? {
        return localFileDao?.getFileList()
    }

    fun getFile(name: String): LocalFileBean? {
        return localFileDao?.getFile(name)
    }

    fun updateFile(fileBean: LocalFileBean) {
        localFileDao?.updateFile(fileBean)
    }

    fun delFile(name: String) {
        localFileDao?.delDevice(name)
    }

    fun getFileList(state: Int): List<LocalFileBean>? {
        return localFileDao?.getFileList(state)
    }

    /**
     * True when the DAO returns a row; a null DAO gives null != null, so false.
     */
    fun isAdd(name: String): Boolean {
        return localFileDao?.isAdd(name) != null
    }

}
