package com.wg.vaxisVision.connector.gpuimage.utils

/**
 * A camera that feeds preview frames to the view, for trying the filters without a device. The
 * connector resumes it with the view's size and pauses it with the screen.
 */
abstract class CameraLoader {
    abstract fun onResume(width: Int, height: Int)
    abstract fun onPause()
}
