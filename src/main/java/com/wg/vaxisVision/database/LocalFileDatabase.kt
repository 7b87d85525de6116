/*
 * Builds one Room database file, local.db, holding the LocalFileBean table, and hands out a cached
 * instance whose localFileDao feeds LocalFileDBManager.
 */
package com.wg.vaxisVision.database

import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase

import com.wg.vaxisVision.application.VarlensApplication
import com.wg.vaxisVision.entity.LocalFileBean

@Database(entities = [LocalFileBean::class], version = 1, exportSchema = false)
abstract class LocalFileDatabase : RoomDatabase() {
    companion object {
        private var mInstance: LocalFileDatabase? = null

        fun getInstance(): LocalFileDatabase {
            if (mInstance == null) {
                // If the application context is still null, mInstance stays null and the !! below
                // throws.
                mInstance = VarlensApplication.context?.let { it ->
                    Room.databaseBuilder(it, LocalFileDatabase::class.java, "local.db")
                        .allowMainThreadQueries()
                        .build()
                }
            }
            return mInstance!!
        }
    }

    abstract fun localFileDao(): LocalFileDao

}
