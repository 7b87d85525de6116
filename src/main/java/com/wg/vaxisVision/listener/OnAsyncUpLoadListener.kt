/*
 * Callback contract for an Alibaba Cloud OSS PutObjectRequest upload. Progress reports byte counts
 * and a speed. Success carries the result and a directory string, and failure passes the request
 * with nullable client and service exceptions.
 */
package com.wg.vaxisVision.listener

import com.alibaba.sdk.android.oss.ClientException
import com.alibaba.sdk.android.oss.ServiceException
import com.alibaba.sdk.android.oss.model.PutObjectRequest
import com.alibaba.sdk.android.oss.model.PutObjectResult

interface OnAsyncUpLoadListener {
    /**
     * Either exception may be null, because both parameters are declared nullable.
     */
    fun onFailure(
        request: PutObjectRequest?,
        clientException: ClientException?,
        serviceException: ServiceException?
    )

    fun onProgress(request: PutObjectRequest?, currentSize: Long, totalSize: Long, currentSpeed: Long)
    fun onSuccess(
        request: PutObjectRequest?,
        result: PutObjectResult?,
        directory: String
    )
}
