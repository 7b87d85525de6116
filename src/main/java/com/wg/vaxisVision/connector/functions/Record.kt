package com.wg.vaxisVision.connector.functions

class Record(override var function: DeviceFunctionType) : DeviceFunction {
    /**
     * Starts with an empty payload; on and off carry no details and are shared instances.
     */
    override var payload: DeviceFunctionPayload = DeviceFunctionPayload()

    companion object {
        /**
         * Starts Record on the device.
         *
         * @return The Record function.
         */
        val on = Record(DeviceFunctionType.open_record)

        /**
         * Stops Record on the device.
         *
         * @return The Record function.
         */
        val off = Record(DeviceFunctionType.close_record)
    }
}
