package com.wg.vaxisVision.connector.functions

/**
 * on() and set() return shared instances, while off never receives a payload.
 */
class PeakingColor(override var function: DeviceFunctionType) : DeviceFunction {
    override lateinit var payload: DeviceFunctionPayload

    companion object {
        /**
         * Turns on peaking on the device.
         *
         * @param payload The peaking payload specifying the peak details.
         * @return peaking function.
         */
        fun on(payload: PeakingPayload): PeakingColor {
            // Every call returns the same object, so references from earlier calls see this
            // payload.
            return on.apply {
                this.payload = payload
            }
        }

        /**
         * Sets the Peaking for the device.
         *
         * @param payload The Peaking payload specifying the Peaking details.
         * @return A Peaking function.
         */
        fun set(payload: PeakingPayload): PeakingColor {
            // Shares one instance across calls, in the same way as on().
            return set.apply {
                this.payload = payload
            }
        }

        /**
         * These are created once with the companion and reused by every call.
         */
        private val on = PeakingColor(DeviceFunctionType.open_peak)
        private val set = PeakingColor(DeviceFunctionType.set_peak)

        /**
         * Turns off peaking on the device.
         *
         * @return peaking function.
         */
        val off = PeakingColor(DeviceFunctionType.close_peak)
    }
}
