package com.wg.vaxisVision.connector.functions

class ZebraColor(override var function: DeviceFunctionType) : DeviceFunction {
    override lateinit var payload: DeviceFunctionPayload

    companion object {
        /**
         * Sets the Zebra for the device.
         *
         * @param payload The Zebra payload specifying the Zebra details.
         * @return A Zebra function.
         */
        fun set(payload: ZebraPayload): ZebraColor {
            return ZebraColor(DeviceFunctionType.set_zebra).apply {
                this.payload = payload
            }
        }

        /**
         * Turns on Zebra on the device.
         *
         * @param payload The Zebra payload specifying the Zebra details.
         * @return Zebra function.
         */
        fun on(payload: ZebraPayload): ZebraColor {
            return ZebraColor(DeviceFunctionType.open_zebra).apply {
                this.payload = payload
            }
        }

        /**
         * Turns off Zebra on the device.
         *
         * @return Zebra function.
         */
        val off = ZebraColor(DeviceFunctionType.close_zebra)
    }
}
