package com.wg.vaxisVision.connector.functions

class PseudoColor(override var function: DeviceFunctionType) : DeviceFunction {
    /**
     * Defaults to an empty payload, so on and off work without one.
     */
    override var payload: DeviceFunctionPayload = DeviceFunctionPayload()

    /**
     * on and off are single shared instances created with the companion.
     */
    companion object {
        private fun on(payload: DeviceFunctionPayload): PseudoColor {
            return on.apply {
                this.payload = payload
            }
        }

        /**
         * Turns on pseudo color on the device.
         *
         * @return pseudo color function.
         */
        val on = PseudoColor(DeviceFunctionType.open_pseudo_color)

        /**
         * Turns off pseudo color on the device.
         *
         * @return pseudo color function.
         */
        val off = PseudoColor(DeviceFunctionType.close_pseudo_color)
    }
}
