package com.wg.vaxisVision.connector.utils.Lut

import android.graphics.Bitmap
import android.graphics.BitmapFactory

//Load the lut file into a Bitmap only if necessary
fun LoadLutDataPayload.getLutBitmap(): Bitmap? {
    // When lutBitmap is null, the file is decoded again on each call.
    if (lutBitmap != null) return lutBitmap
    return BitmapFactory.decodeFile(this.lutBitmapPath)
}

//Load the cover file into a Bitmap only if necessary
fun LoadLutDataPayload.getCoverBitmap(): Bitmap? {
    // Same rule as getLutBitmap.
    if (coverBitmap != null) return coverBitmap
    return BitmapFactory.decodeFile(this.coverBitmapPath)
}
