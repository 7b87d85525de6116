package com.wg.vaxisVision.connector.functions

import com.wg.vaxisVision.connector.utils.Lut.LoadLutDataPayload
import com.wg.vaxisVision.connector.utils.Lut.LutParse

/**
 * Filter functions report the filters they closed through FilterFunctionCallback. LUT import
 * reports through separate success and failure callbacks, and both are optional.
 */
interface AtomDeviceOperating {
    /**
     * Resume
     */
    fun onResume()
    /**
     * Pause
     */
    fun onPause()
    /**
     * OnDestroy
     */
    fun onDestroy()
    /**
     * ImportNewLutForLutFilePath
     */
    fun importNewLutForLutFilePath(filePath:String, success: ((LoadLutDataPayload) -> Unit)? = null, failure: ((LutParse.LutError) -> Unit)? = null)
    /**
     * PerformFilter Function
     * @param function DeviceFunction
     * @param callback ((FilterFunctionCallback) -> Unit)?
     */
    fun <T: DeviceFunction>performFilterFunction(function: T, callback: ((FilterFunctionCallback) -> Unit)? = null)
    /**
     * performActionFunction
     * @param function DeviceFunction
     * @param callback ((ActionFunctionCallback) -> Unit)?
     */
    fun <T: DeviceFunction>performActionFunction(function: T, callback: ((ActionFunctionCallback) -> Unit)? = null)
}
