/*
 * Room DAO for LUT_TABLE, addressed in queries by name_product; favourites live in the is_collect
 * column and are changed in place rather than by reinserting.
 */
package com.wg.vaxisVision.database

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy.REPLACE
import androidx.room.Query

import com.wg.vaxisVision.entity.LoadLutBean

@Dao
interface LutDao {

    /*添加文件数据*/
    @Insert(onConflict = REPLACE)
    fun addFile(lutBean: LoadLutBean)

    /*更新文件是否收藏*/
    @Query("UPDATE LUT_TABLE SET is_collect=:isCollect WHERE name_product=:name")
    fun updateIsCollect(name: String, isCollect: Boolean)

    /*获取收藏数据*/
    @Query("SELECT * FROM LUT_TABLE WHERE is_collect LIKE:isCollect")
    fun getCollectList(isCollect: Boolean): List<LoadLutBean>


    /*获取全部文件数据*/
    @Query("SELECT * FROM LUT_TABLE")
    fun getList(): List<LoadLutBean>

    /*根据类型获取全部文件数据*/
    @Query("SELECT * FROM LUT_TABLE WHERE type LIKE:type")
    fun getList(type: Int): List<LoadLutBean>

    /*根据名字删除文件*/
    @Query("DELETE FROM LUT_TABLE WHERE name_product=:name ")
    fun deleteLut(name: String)

    /*判断数据库中是否有该数据*/
    @Query("SELECT * FROM LUT_TABLE WHERE name_product LIKE/*模糊匹配*/:name LIMIT 1 ")
    fun isAdd(name: String): LoadLutBean?
}
