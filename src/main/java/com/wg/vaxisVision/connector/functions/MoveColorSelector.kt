package com.wg.vaxisVision.connector.functions

class MoveColorSelector(override var function: DeviceFunctionType) : DeviceFunction {
    override lateinit var payload: DeviceFunctionPayload

    companion object {
        /**
         * Moves the color selector on the device to a point of the picture.
         *
         * @param payload The point, in 0..1000 of the picture's width and height.
         * @return The MoveColorSelector function.
         */
        fun on(payload: MoveColorSelectorPayload): MoveColorSelector {
            return MoveColorSelector(DeviceFunctionType.move_color_selector).apply {
                this.payload = payload
            }
        }
    }
}
