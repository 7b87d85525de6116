/*
 * Carries KeyValue settings: foreground and background float color arrays, a percentage, color and
 * picture flags, and an optional bitmap.
 */
package com.wg.vaxisVision.connector.functions

import android.graphics.Bitmap

data class KeyValuePayload(
    var color: FloatArray,
    var percentage: Float,
    var isColor: Boolean,
    var bgColor: FloatArray,
    var isPic: Boolean,
    var bitmap: Bitmap?
) : DeviceFunctionPayload()
