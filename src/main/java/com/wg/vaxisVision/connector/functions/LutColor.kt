/*
 * Builds LutColor commands: open with a LoadLutDataPayload, or the close command, which carries no
 * payload.
 */
package com.wg.vaxisVision.connector.functions

import com.wg.vaxisVision.connector.utils.Lut.LoadLutDataPayload

class LutColor(override var function: DeviceFunctionType) : DeviceFunction {
    override lateinit var payload: DeviceFunctionPayload

    companion object {
        fun on(payload: LoadLutDataPayload): LutColor {
            // Every call returns the same shared instance, so earlier references see the newest
            // payload.
            return on.apply {
                this.payload = payload
            }
        }

        private val on = LutColor(DeviceFunctionType.open_lut)

        /**
         * Turns off Lut on the device.
         *
         * @return The Lut function.
         */
        val off = LutColor(DeviceFunctionType.close_lut)
    }
}
