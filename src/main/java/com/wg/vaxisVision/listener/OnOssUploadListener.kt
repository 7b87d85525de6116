/*
 * Two-outcome callback: success with a nullable name, or a failure with no details.
 */
package com.wg.vaxisVision.listener

interface OnOssUploadListener {
    fun  onSuccess(name:String?)
    fun onFail()
}
