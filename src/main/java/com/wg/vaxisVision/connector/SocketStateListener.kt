/*
 * Tells whether connecting succeeded, or finally failed after repeated retries.
 */
package com.wg.vaxisVision.connector

interface SocketStateListener {
    fun onSuccess()
    fun onFail()
}
