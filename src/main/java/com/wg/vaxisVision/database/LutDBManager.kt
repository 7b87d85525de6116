/*
 * Singleton facade over LutDao. getInstance must be called first, as it opens LutDatabase and
 * caches the DAO. Each method then forwards one synchronous query, and favourites are read by
 * passing true for is_collect.
 */
package com.wg.vaxisVision.database

import com.wg.vaxisVision.entity.LoadLutBean

class LutDBManager {

    companion object {
        private var lutManager: LutDBManager? = null

        private var lutDao: LutDao? = null

        fun getInstance(): LutDBManager {
            if (lutManager == null) {
                lutDao = LutDatabase.getInstance().lutDao()
                lutManager = LutDBManager()
            }
            return lutManager!!
        }
    }

    fun addLut(lut: LoadLutBean) {
        lutDao?.addFile(lut)
    }

    fun getCollectList(): List<LoadLutBean>? {
        return lutDao?.getCollectList(true)
    }

    fun getList(): List<LoadLutBean>? {
        return lutDao?.getList()
    }

    fun getList(type: Int): List<LoadLutBean>? {
        return lutDao?.getList(type)
    }

    /**
     * A null DAO or no matching row both give false.
     */
    fun isAdd(name: String): Boolean {
        return lutDao?.isAdd(name) != null
    }

    fun updateIsCollect(name: String, isCollect: Boolean) {
        lutDao?.updateIsCollect(name, isCollect)
    }

    fun delLut(name: String) {
        lutDao?.deleteLut(name)
    }

}
