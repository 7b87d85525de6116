/*
 * Single-method callback that delivers a result string, with no failure path.
 */
package com.wg.vaxisVision.listener

interface ScanDeviceListener {
    fun onSuccess(result: String)
}
