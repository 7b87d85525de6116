/*
 * Extension functions on AtomDeviceConnector route a DeviceFunction by its function type. Filter
 * types go to gpuimageFilterAdjuster, and set_histogram goes to calculator. The filter path
 * reports back through FilterFunctionCallback, including the set of filters that an open operation
 * closed. The action path handles only set_histogram and never invokes its callback.
 */
package com.wg.vaxisVision.connector.functions

import android.util.Log

import com.wg.vaxisVision.connector.AtomDeviceConnector

private const val TAG = "com.wg.wgsocket.AtomDeviceConnector"

/**
 * Open cases record the set returned by openSomeFilter, while close and set cases leave the set
 * empty. Lut and Transform have no set case, so set requests for them reach the else branch.
 */
fun <T: DeviceFunction>AtomDeviceConnector.performFilterFunctionExt(function: T, callback: ((FilterFunctionCallback) -> Unit)? = null) {
    var didCloseFilters = setOf<FilterType>()
    // Only kotlin.Error and its subclasses are caught. Any Exception propagates to the caller
    // without the callback being invoked.
    try {
        when(function.function) {
            DeviceFunctionType.open_pseudo_color -> {
                didCloseFilters = gpuimageFilterAdjuster.openSomeFilter(FilterType.Pseudo, function.payload)
            }
            DeviceFunctionType.close_pseudo_color -> {
                gpuimageFilterAdjuster.closeSomeFilter(FilterType.Pseudo)
            }
            DeviceFunctionType.open_zebra -> {
                didCloseFilters = gpuimageFilterAdjuster.openSomeFilter(FilterType.Zebra, function.payload)
            }
            DeviceFunctionType.close_zebra -> {
                gpuimageFilterAdjuster.closeSomeFilter(FilterType.Zebra)
            }
            DeviceFunctionType.set_zebra -> {
                gpuimageFilterAdjuster.setSomeFilter(FilterType.Zebra, function.payload)
            }
            DeviceFunctionType.open_peak -> {
                didCloseFilters = gpuimageFilterAdjuster.openSomeFilter(FilterType.Peak, function.payload)
            }
            DeviceFunctionType.close_peak -> {
                gpuimageFilterAdjuster.closeSomeFilter(FilterType.Peak)
            }
            DeviceFunctionType.set_peak -> {
                gpuimageFilterAdjuster.setSomeFilter(FilterType.Peak, function.payload)
            }
            DeviceFunctionType.open_lut -> {
                didCloseFilters = gpuimageFilterAdjuster.openSomeFilter(FilterType.Lut, function.payload)
            }
            DeviceFunctionType.close_lut -> {
                gpuimageFilterAdjuster.closeSomeFilter(FilterType.Lut)
            }
            DeviceFunctionType.open_transform -> {
                didCloseFilters = gpuimageFilterAdjuster.openSomeFilter(FilterType.Transform, function.payload)
            }
            DeviceFunctionType.close_transform -> {
                gpuimageFilterAdjuster.closeSomeFilter(FilterType.Transform)
            }
            DeviceFunctionType.open_monochrome -> {
                didCloseFilters = gpuimageFilterAdjuster.openSomeFilter(FilterType.Monochrome, function.payload)
            }
            DeviceFunctionType.set_monochrome ->{
                gpuimageFilterAdjuster.setSomeFilter(FilterType.Monochrome, function.payload)
            }
            DeviceFunctionType.close_monochrome -> {
                gpuimageFilterAdjuster.closeSomeFilter(FilterType.Monochrome)
            }
            DeviceFunctionType.open_sharpen -> {
                didCloseFilters = gpuimageFilterAdjuster.openSomeFilter(FilterType.Sharpen, function.payload)
            }
            DeviceFunctionType.set_sharpen -> {
                gpuimageFilterAdjuster.setSomeFilter(FilterType.Sharpen, function.payload)
            }
            DeviceFunctionType.close_sharpen -> {
                gpuimageFilterAdjuster.closeSomeFilter(FilterType.Sharpen)
            }
            DeviceFunctionType.open_keyValue -> {
                didCloseFilters = gpuimageFilterAdjuster.openSomeFilter(FilterType.KeyValue, function.payload)
            }
            DeviceFunctionType.set_keyValue -> {
                gpuimageFilterAdjuster.setSomeFilter(FilterType.KeyValue, function.payload)
            }
            DeviceFunctionType.close_keyValue -> {
                gpuimageFilterAdjuster.closeSomeFilter(FilterType.KeyValue)
            }
            else -> {
                // Logs the unhandled type. The callback below still reports no error and an empty
                // set.
                Log.e(TAG, "未实现当前类型(${function.function.name})的处理")
            }
        }
        callback?.invoke(FilterFunctionCallback(null, didCloseFilters))
    } catch (e: Error) {
        // didCloseFilters keeps whatever was assigned before the throw, so it is empty if
        // openSomeFilter itself failed.
        callback?.invoke(FilterFunctionCallback(e, didCloseFilters))
    }
}

/**
 * The callback parameter is accepted but never called, for any function type.
 */
fun <T: DeviceFunction>AtomDeviceConnector.performActionFunctionExt(function: T, callback: ((ActionFunctionCallback) -> Unit)? = null) {
    when(function.function) {
        DeviceFunctionType.set_histogram -> {
            // The unchecked cast throws ClassCastException if the payload is not a
            // HistogramPayload.
            val histogramPayload = function.payload as HistogramPayload
            calculator.setHistogramType(histogramPayload.type)
        }
        else -> {}
    }
}
