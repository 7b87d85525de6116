/*
 * Inflates the scan view, registers a decodeSingle callback on it, and pauses and resumes it with
 * the fragment.
 */
package com.wg.vaxisVision.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.journeyapps.barcodescanner.BarcodeCallback
import com.wg.vaxisVision.R
import com.wg.vaxisVision.listener.ScanDeviceListener
import com.wg.vaxisVision.view.CusScanView

/**
 * Camera scanner; the first decoded code is handed to the result listener.
 */
class ScanDeviceFragment : Fragment() {
    /**
     * Null until onCreateView runs, so the lifecycle methods use safe calls.
     */
    var NBZxingView: CusScanView? = null
    private var resultListener: ScanDeviceListener? = null

    fun setResultListener(listener: ScanDeviceListener) {
        resultListener = listener
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_scan_device, container, false)
        NBZxingView = view.findViewById(R.id.scan_fragment_zxing_view)
        // The listener is read when a code arrives, not now, so setting it after the view is
        // created still works; with none set, the result is dropped.
        NBZxingView?.decodeSingle(BarcodeCallback { result ->
            resultListener?.onSuccess(result.text)
        })
        return view
    }

    override fun onResume() {
        super.onResume()
        NBZxingView?.resume()
    }

    override fun onPause() {
        super.onPause()
        NBZxingView?.pause()
    }
}
