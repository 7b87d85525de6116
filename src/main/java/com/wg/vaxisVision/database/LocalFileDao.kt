/*
 * Room DAO over LOCALFILE_TABLE; Room generates the SQL bindings, filling :name and :state from
 * the matching arguments.
 */
package com.wg.vaxisVision.database

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy.REPLACE
import androidx.room.Query
import androidx.room.Update

import com.wg.vaxisVision.entity.LocalFileBean

@Dao
interface LocalFileDao {

    /*添加文件数据*/
    @Insert(onConflict = REPLACE)
     fun addFile(lutBean: LocalFileBean)

    /*根据id更新文件*/
    @Update
    fun updateFile(fileBean: LocalFileBean)

    /*获取全部文件数据*/
    @Query("SELECT * FROM LOCALFILE_TABLE")
     fun getFileList(): List<LocalFileBean>
    /*根据类型获取全部文件数据*/
    @Query("SELECT * FROM LOCALFILE_TABLE WHERE trans_type LIKE:state")
     fun getFileList(state: Int): List<LocalFileBean>
    /*根据名字获取文件*/
    @Query("SELECT * FROM LOCALFILE_TABLE WHERE file_name LIKE:name LIMIT 1 ")
     fun getFile(name: String): LocalFileBean?

    /*根据名字删除文件*/
    @Query("DELETE FROM LOCALFILE_TABLE WHERE file_name=:name ")
     fun delDevice(name: String)

    /*判断数据库中是否有该数据*/
    @Query("SELECT * FROM LOCALFILE_TABLE WHERE file_name LIKE/*模糊匹配*/:name LIMIT 1 ")
     fun isAdd(name: String): LocalFileBean?
}
