/*
 * Histogram builds set_histogram functions whose payload carries a HistogramType.
 */
package com.wg.vaxisVision.connector.functions

class Histogram(override var function: DeviceFunctionType) : DeviceFunction {
    companion object {
        fun set(payload: HistogramPayload): Histogram = Histogram(DeviceFunctionType.set_histogram).apply {
            this.payload = payload
        }
    }
    /**
     * lateinit, so reading payload before it is assigned throws.
     */
    override lateinit var payload: DeviceFunctionPayload
}
