/*
 * Room row for LUT_TABLE that also serves as a multi-type adapter item, with its view type taken
 * straight from the stored type column.
 */
package com.wg.vaxisVision.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.chad.library.adapter.base.entity.MultiItemEntity

@Entity(tableName = "LUT_TABLE")
class LoadLutBean(@PrimaryKey @ColumnInfo(name = "name_product") var name: String, @ColumnInfo(name = "is_collect") var isCollect: Boolean,var type:Int, var coverBitmapPath: String?, var lutBitmapPath:String?) : MultiItemEntity{

    /**
     * itemType reads type on every access, so changing type also changes the item's view type.
     */
    override val itemType: Int
        get() = type

    override fun toString(): String {
        return "LoadLutBean(name='$name', isCollect=$isCollect, type=$type, coverBitmapPath='$coverBitmapPath', lutBitmapPath='$lutBitmapPath', itemType=$itemType)"
    }
}
