/*
 * Plain holder of onion-peel bitmaps, colours and drawables, all of them nullable.
 */
package com.wg.vaxisVision.entity

import android.graphics.Bitmap
import android.graphics.drawable.Drawable

class OnionPeelState(var peelBitmap: Bitmap?, var onionBitmap: Bitmap?,var peelColor:FloatArray?,var pureColor:FloatArray?,
                     var peelDrawable:Drawable?,var pureDrawable:Drawable?)
