package com.wg.vaxisVision.connector.functions

/**
 * Each factory below builds a new instance, so a returned KeyValue keeps its own payload.
 */
class KeyValue(override var function: DeviceFunctionType) : DeviceFunction {
    /**
     * off never gets a payload, so reading it there throws UninitializedPropertyAccessException.
     */
    override lateinit var payload: DeviceFunctionPayload

    /**
     * off is a var; reassigning it changes what every later caller receives.
     */
    companion object {
        /**
         * Sets the Key Value for the device.
         *
         * @param payload The Key Value payload specifying the Key Value details.
         * @return A Key Value function.
         */
        fun set(payload: KeyValuePayload): KeyValue {
            return KeyValue(DeviceFunctionType.set_keyValue).apply {
                this.payload = payload
            }
        }

        /**
         * Turns on Key Value on the device.
         *
         * @param payload The KeyValue payload specifying the Key Value details.
         * @return Key Value function.
         */
        fun on(payload: KeyValuePayload): KeyValue {
            return KeyValue(DeviceFunctionType.open_keyValue).apply {
                this.payload = payload
            }
        }

        /**
         * Turns off Key Value on the device.
         *
         * @return Key Value function.
         */
        var off = KeyValue(DeviceFunctionType.close_keyValue)
    }
}
