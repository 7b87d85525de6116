package com.wg.vaxisVision.connector.functions

/**
 * state 1 moves the selector; x and y are in 0..1000 of the picture's width and height.
 */
data class MoveColorSelectorPayload(var state: Int, var x: Int, var y: Int) : DeviceFunctionPayload()
