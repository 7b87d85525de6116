package com.wg.vaxisVision.connector.functions

/**
 * set() and on() create a fresh instance per call; off is created once.
 */
class Monochrome(override var function: DeviceFunctionType) : DeviceFunction {
    /**
     * off never gets a payload, so reading it there throws UninitializedPropertyAccessException.
     */
    override lateinit var payload: DeviceFunctionPayload

    /**
     * off is a var, so reassigning it changes what every later caller receives.
     */
    companion object {
        /**
         * Sets the monochrome for the device.
         *
         * @param payload The monochrome payload specifying the monochrome details.
         * @return A monochrome function.
         */
        fun set(payload: MonochromePayload): Monochrome {
            return Monochrome(DeviceFunctionType.set_monochrome).apply {
                this.payload = payload
            }
        }

        /**
         * Turns on monochrome on the device.
         *
         * @param payload The monochrome payload specifying the monochrome details.
         * @return monochrome function.
         */
        fun on(payload: MonochromePayload): Monochrome {
            return Monochrome(DeviceFunctionType.open_monochrome).apply {
                this.payload = payload
            }
        }

        /**
         * Turns off Monochrome on the device.
         *
         * @return monochrome function.
         */
        var off = Monochrome(DeviceFunctionType.close_monochrome)
    }
}
