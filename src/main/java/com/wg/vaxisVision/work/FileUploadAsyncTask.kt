/*
 * Uploads one local file record to OSS storage through a chain of callbacks: it hashes the file,
 * requests an upload signature and credentials from the server, then starts an asynchronous OSS
 * upload with them. Every outcome is written back to the record's uploadState, stored through
 * LocalFileDBManager, and reported with publishProgress. The handler for publishProgress cancels
 * the held OSS task and tells the listener whether the state ended as success. The listener is how
 * FileUploadManager learns that this file is done and starts the next one.
 */
package com.wg.vaxisVision.work

import android.annotation.SuppressLint
import android.os.AsyncTask
import android.util.Log
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask
import com.alibaba.sdk.android.oss.model.OSSResult
import com.google.gson.reflect.TypeToken
import com.wg.vaxisVision.api.AppApi
import com.wg.vaxisVision.application.VarlensApplication
import com.wg.vaxisVision.database.LocalFileDBManager
import com.wg.vaxisVision.entity.BaseResponse
import com.wg.vaxisVision.entity.LocalFileBean
import com.wg.vaxisVision.entity.UploadSignatureBean
import com.wg.vaxisVision.event.UploadStateEvent
import com.wg.vaxisVision.listener.OnMd5StringListener
import com.wg.vaxisVision.listener.OnOssUploadListener
import com.wg.vaxisVision.listener.OnResumeUploadListener
import com.wg.vaxisVision.net.RetrofitManager
import com.wg.vaxisVision.utils.Constant
import com.wg.vaxisVision.utils.MD5
import com.wg.vaxisVision.utils.Utils
import org.greenrobot.eventbus.EventBus
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.io.File

@SuppressLint("StaticFieldLeak")
class FileUploadAsyncTask(
    var listener: OnOssUploadListener) : AsyncTask<LocalFileBean, LocalFileBean, LocalFileBean?>() {
    /**
     * Held so onProgressUpdate can cancel the running OSS upload once a final state is reported.
     */
    var task: OSSAsyncTask<OSSResult>? = null
    /**
     * Only the first record is used; the result is always null and all real reporting goes through
     * publishProgress.
     */
    override fun doInBackground(vararg params: LocalFileBean): LocalFileBean? {
        getMd5Str(params[0])
        return null
    }

    override fun onPostExecute(result: LocalFileBean?) {
        super.onPostExecute(result)
    }

    override fun onProgressUpdate(vararg values: LocalFileBean?) {
        super.onProgressUpdate(*values)
        if (task != null) {
            task!!.cancel()
            task = null
        }
        // State 0 counts as success and every other published state, which in this class is always
        // 2, as failure; either way the listener moves on to its next file.
        if (values[0]?.uploadState == 0) listener.onSuccess(values[0]?.name) else listener.onFail()
        EventBus.getDefault().post(UploadStateEvent())
    }

    private fun getMd5Str(file: LocalFileBean) {
        MD5.getFileMD5(File(file.path), object : OnMd5StringListener {
            override fun onFileNotFound() {
                // 2: 上传失败
                file.uploadState = 2
                // On this path the record is only reported, not written to the database.
                publishProgress(file)
            }

            override fun onMd5StringCallBack(md5Str: String) {
                getSignatureAction(md5Str, file)
            }
        })
    }

    internal fun getSignatureAction(md5Str: String?, file: LocalFileBean) {
        val appApi = RetrofitManager.getInstance()?.retrofit?.create(AppApi::class.java)
        // Null shootId, placementId and size are sent as "" and 0, but the signature concatenates
        // the raw values, so a null there is appended as the text "null"; the file's MD5 is sent
        // but not part of the signature.
        val call: Call<BaseResponse<UploadSignatureBean>>? = appApi?.shootSignature(file.shootId ?: "",
            file.placementId
                ?: 0, file.name,
            file.size ?: 0, md5Str ?: "",
            MD5.getMD5Code(Constant.getAppSerectToken() + file.shootId + file.placementId + file.name + file.size))
        call?.enqueue(object : Callback<BaseResponse<UploadSignatureBean>> {
            override fun onResponse(call: Call<BaseResponse<UploadSignatureBean>>,
                                    response: Response<BaseResponse<UploadSignatureBean>>) {

                // Called for any HTTP response, so upload itself has to cope with a null body.
                upload(response.body(), file)
            }

            override fun onFailure(call: Call<BaseResponse<UploadSignatureBean>>, t: Throwable) {
                Log.d("----", "onFailure: " + t.message)
                file.uploadState = 2
                updateFile(file)
                publishProgress(file)
            }

        })
    }

    fun updateFile(fileBean: LocalFileBean) {
        LocalFileDBManager.getInstance().updateFile(fileBean)
    }

    private fun upload(body: BaseResponse<UploadSignatureBean>?, file: LocalFileBean) {
        val data = body?.data
        val callback = data?.callback
        // An empty result is treated as a failed signature request and handled by the else branch
        // below.
        val encodeStr = Utils.setBase64ToString(callback)
        if (encodeStr != "") {
            updateFile(file)
            // 解析返回的参数
            val fileMap = Utils.parseJsonWithGson<Map<Any, Any>>(encodeStr, object : TypeToken<Map<Any, Any>>() {

            }.type)

            if (body != null && body.data != null) {
                try {
                    // Any exception from building the client or starting the upload, including a
                    // null credential reached through !!, marks the file failed in the catch
                    // below.
                    val aliYunManager = AliYunManager(VarlensApplication.context,
                        body.data?.AccessKeyId,
                        body.data!!.AccessKeySecret,
                        body.data!!.SecurityToken,
                        body.data!!.endpoint, body.data!!.policy)

                    task = aliYunManager.asyncUpload(com.wg.vaxisVision.connector.utils.Constant.folderPath,
                        body.data!!.bucket,
                        body.data!!.objectKey,
                        file.path!!,
                        fileMap,
                        object : OnResumeUploadListener {
                            // Each progress tick rewrites state 3 to the database and posts
                            // UploadStateEvent directly, without publishProgress, so the listener
                            // is not told and the queue does not advance.
                            override fun onProgress(currentSize: Long) {
                                // 3: 上传中
                                file.uploadState = 3
                                updateFile(file)
                                EventBus.getDefault().post(UploadStateEvent())
                            }

                            override fun onSuccess() {
                                // 0: 上传成功
                                file.uploadState = 0
                                updateFile(file)
                                publishProgress(file)
                            }

                            override fun onFail(ex: Exception) {
                                file.uploadState = 2
                                updateFile(file)
                                publishProgress(file)
                            }
                        })
                } catch (e: Exception) {
                    file.uploadState = 2
                    updateFile(file)
                    publishProgress(file)
                }
            }
        } else {
            file.uploadState = 2
            updateFile(file)
            publishProgress(file)
        }
    }
}
