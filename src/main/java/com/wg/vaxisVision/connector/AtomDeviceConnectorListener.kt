/*
 * Host callbacks: connection events, the video and histogram views, and left and right level
 * updates.
 */
package com.wg.vaxisVision.connector

import android.view.View
import android.widget.ImageView

interface AtomDeviceConnectorListener {
    fun onDeviceConnectSuccess()
    fun onDeviceConnectFailure(e: Exception)
    fun onDeviceDisconnect()
    fun willShowVideoOnView(): View
    fun onShowGraphView(): ImageView
    fun onVoltageLevelChange(left: Float, right: Float)
}
