/*
 * Callback that reports a selected position and an optional view id.
 */
package com.wg.vaxisVision.listener

interface SelectColorListener {
    fun onSelected(pos: Int, viewId: Int?)
}
