package com.wg.vaxisVision.work

import android.content.Context

import com.alibaba.sdk.android.oss.ClientConfiguration
import com.alibaba.sdk.android.oss.ClientException
import com.alibaba.sdk.android.oss.OSSClient
import com.alibaba.sdk.android.oss.ServiceException
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask
import com.alibaba.sdk.android.oss.model.OSSResult
import com.alibaba.sdk.android.oss.model.ResumableUploadRequest
import com.alibaba.sdk.android.oss.model.ResumableUploadResult
import com.wg.vaxisVision.listener.OnResumeUploadListener

import java.io.File

/**
 * 阿里云OSS上传: one client per signature, signed with the temporary (STS) credentials the app's
 * server issued for this file. policy belongs to form uploads and is not needed here.
 */
class AliYunManager(
    context: Context?,
    accessKeyId: String?,
    accessKeySecret: String,
    securityToken: String,
    endpoint: String,
    policy: String
) {
    private val oss: OSSClient

    init {
        val credentialProvider = OSSStsTokenCredentialProvider(accessKeyId, accessKeySecret, securityToken)
        val conf = ClientConfiguration()
        conf.connectionTimeout = 15 * 1000
        conf.socketTimeout = 15 * 1000
        conf.maxConcurrentRequest = 5
        conf.maxErrorRetry = 2
        oss = OSSClient(context, endpoint, credentialProvider, conf)
    }

    /**
     * 断点续传: the parts done so far are recorded in recordDir, so an interrupted upload of the
     * same file goes on from there. The OSS callback settings from the signature go with the
     * request: keys starting with "x:" are the callback's variables, the others its parameters.
     */
    fun asyncUpload(
        recordDir: String,
        bucket: String,
        objectKey: String,
        localPath: String,
        callbackVars: Map<Any, Any>?,
        listener: OnResumeUploadListener
    ): OSSAsyncTask<OSSResult> {
        // The SDK refuses a record folder that does not exist.
        File(recordDir).mkdirs()
        val request = ResumableUploadRequest(bucket, objectKey, localPath, recordDir)
        if (callbackVars != null) {
            val param = HashMap<String, String>()
            val vars = HashMap<String, String>()
            for ((key, value) in callbackVars) {
                if (key.toString().startsWith("x:")) {
                    vars[key.toString()] = value.toString()
                } else {
                    param[key.toString()] = value.toString()
                }
            }
            request.callbackParam = param
            request.callbackVars = vars
        }
        request.progressCallback = OSSProgressCallback<ResumableUploadRequest> { _, currentSize, _ ->
            listener.onProgress(currentSize)
        }
        val task = oss.asyncResumableUpload(request,
            object : OSSCompletedCallback<ResumableUploadRequest, ResumableUploadResult> {
                override fun onSuccess(request: ResumableUploadRequest?, result: ResumableUploadResult?) {
                    listener.onSuccess()
                }

                override fun onFailure(
                    request: ResumableUploadRequest?,
                    clientException: ClientException?,
                    serviceException: ServiceException?
                ) {
                    listener.onFail(clientException ?: serviceException ?: Exception("upload failed"))
                }
            })
        @Suppress("UNCHECKED_CAST")
        return task as OSSAsyncTask<OSSResult>
    }
}
