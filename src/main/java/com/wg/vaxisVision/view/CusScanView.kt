package com.wg.vaxisVision.view

import android.content.Context
import android.util.AttributeSet
import com.journeyapps.barcodescanner.DecoratedBarcodeView

/**
 * The QR scanner view: zxing's camera preview and viewfinder, plus the torch.
 */
class CusScanView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    DecoratedBarcodeView(context, attrs) {

    fun lightOperator(isOpen: Boolean) {
        if (isOpen) setTorchOn() else setTorchOff()
    }
}
