package com.wg.vaxisVision.connector.functions

/**
 * Every call to set() or on() creates a fresh instance, while off is created once.
 */
class Sharpen(override var function: DeviceFunctionType) : DeviceFunction {
    /**
     * off never gets a payload, so reading it there throws UninitializedPropertyAccessException.
     */
    override lateinit var payload: DeviceFunctionPayload

    /**
     * off is a var; reassigning it changes what later callers get.
     */
    companion object {
        /**
         * Sets the Sharpen for the device.
         *
         * @param payload The Sharpen payload specifying the Sharpen details.
         * @return A Sharpen function.
         */
        fun set(payload: SharpenPayload): Sharpen {
            return Sharpen(DeviceFunctionType.set_sharpen).apply {
                this.payload = payload
            }
        }

        /**
         * Turns on Sharpen on the device.
         *
         * @param payload The Sharpen payload specifying the Sharpen details.
         * @return Sharpen function.
         */
        fun on(payload: SharpenPayload): Sharpen {
            return Sharpen(DeviceFunctionType.open_sharpen).apply {
                this.payload = payload
            }
        }

        /**
         * Turns off Sharpen on the device.
         *
         * @return Sharpen function.
         */
        var off = Sharpen(DeviceFunctionType.close_sharpen)
    }
}
