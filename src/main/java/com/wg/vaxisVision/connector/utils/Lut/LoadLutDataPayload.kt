/*
 * Holds a LUT load request for a device; each image arrives as a bitmap or as a path, which is
 * decoded only when that bitmap is null.
 */
package com.wg.vaxisVision.connector.utils.Lut

import android.graphics.Bitmap

import com.wg.vaxisVision.connector.functions.DeviceFunctionPayload

data class LoadLutDataPayload(
    val name: String,
    val type: Int,
    val coverBitmap: Bitmap?,
    val coverBitmapPath: String?,
    val lutBitmap: Bitmap?,
    val lutBitmapPath: String?
) : DeviceFunctionPayload()
