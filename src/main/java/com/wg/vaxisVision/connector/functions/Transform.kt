package com.wg.vaxisVision.connector.functions

class Transform(override var function: DeviceFunctionType) : DeviceFunction {
    override lateinit var payload: DeviceFunctionPayload

    companion object {
        /**
         * Turns on magnification on the device; the payload's percentage is replaced by its reciprocal.
         *
         * @return The on transform.
         */
        fun on(payload: TransformPayload): Transform {
            // Returns the shared on instance, replacing its payload on every call.
            return on.apply {
                // This changes the caller's object: 2f becomes 0.5f, and 0f becomes Infinity.
                payload.percentage = 1f / payload.percentage
                this.payload = payload
            }
        }

        private val on = Transform(DeviceFunctionType.open_transform)

        /**
         * Turns off magnification on the device by setting the transform to normal.
         *
         * @return The off transform.
         */
        val off = Transform(DeviceFunctionType.close_transform)
    }
}
