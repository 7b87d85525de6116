/*
 * Callback contract that reports a video mux's output path on success, or reports failure.
 */
package com.wg.vaxisVision.connector.listener

interface OnMuxVideoListener {
    fun  muxSuccess(path: String)
    fun  muxFail()
}
