/*
 * Opens lut.db as a Room database with one LoadLutBean table and caches it in the companion, so
 * LutDBManager works against the same instance.
 */
package com.wg.vaxisVision.database

import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase

import com.wg.vaxisVision.application.VarlensApplication
import com.wg.vaxisVision.entity.LoadLutBean

@Database(entities = [LoadLutBean::class], version = 1, exportSchema = false)
abstract class LutDatabase : RoomDatabase() {
    companion object {
        private var mInstance: LutDatabase? = null

        fun getInstance(): LutDatabase {
            if (mInstance == null) {
                // Main-thread queries are allowed, so DAO calls block whichever thread makes them.
                mInstance = VarlensApplication.context?.let { it ->
                    Room.databaseBuilder(it, LutDatabase::class.java, "lut.db")
                        .allowMainThreadQueries()
                        .build()
                }
            }
            return mInstance!!
        }
    }

    abstract fun lutDao(): LutDao
}
