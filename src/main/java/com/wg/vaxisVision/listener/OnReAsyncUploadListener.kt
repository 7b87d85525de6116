/*
 * Callback contract for an OSS ResumableUploadRequest. Progress reports current and total bytes,
 * success has no arguments, and failure passes the request with nullable client and service
 * exceptions.
 */
package com.wg.vaxisVision.listener

import com.alibaba.sdk.android.oss.ClientException
import com.alibaba.sdk.android.oss.ServiceException
import com.alibaba.sdk.android.oss.model.ResumableUploadRequest

interface OnReAsyncUploadListener {
    fun onReProgress(request: ResumableUploadRequest?, currentSize: Long, totalSize: Long)
    fun onReSuccess()
    fun onReFailure(
        request: ResumableUploadRequest?,
        clientException: ClientException?,
        serviceException: ServiceException?
    )
}
