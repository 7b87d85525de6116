/*
 * Callback with an argument-free success, a failure carrying an Exception, and progress reported
 * as one speed value.
 */
package com.wg.vaxisVision.listener

interface OnResumeUploadListener {
    fun onSuccess()
    fun onFail(ex:Exception)
    fun onProgress(speed:Long)
}
