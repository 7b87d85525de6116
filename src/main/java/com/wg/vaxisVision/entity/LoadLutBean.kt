package com.wg.vaxisVision.entity

import com.chad.library.adapter.base.entity.MultiItemEntity

/**
 * itemType returns type, so changing type also changes which item view type the multi-item adapter
 * picks.
 */
class LoadLutBean(var name: String, var isCollect: Boolean,var type:Int, var coverBitmapPath: String?, var lutBitmapPath:String?) : MultiItemEntity{

    override val itemType: Int
        get() = type

    override fun toString(): String {
        return "LoadLutBean(name='$name', isCollect=$isCollect, type=$type, coverBitmapPath='$coverBitmapPath', lutBitmapPath='$lutBitmapPath', itemType=$itemType)"
    }
}
