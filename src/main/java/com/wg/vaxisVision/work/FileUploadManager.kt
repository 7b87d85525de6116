/*
 * Queues upload tasks by file name and runs them one at a time, in insertion order. startTask
 * fills the queue from database records waiting to upload, and addTask starts the first task when
 * the queue was empty. Each task's onSuccess or onFail callback calls nextTask, which drops the
 * finished entry and starts the next. The remaining count is posted each time.
 */
package com.wg.vaxisVision.work

import com.wg.vaxisVision.database.LocalFileDBManager
import com.wg.vaxisVision.entity.LocalFileBean
import com.wg.vaxisVision.event.UploadCountEvent
import com.wg.vaxisVision.listener.OnOssUploadListener
import com.wg.vaxisVision.utils.SharedPreHelper
import org.greenrobot.eventbus.EventBus

/**
 * 上传文件任务管理类
 */

class FileUploadManager : OnOssUploadListener {
    /**
     * Keyed by file name so duplicates are ignored; insertion order decides which file runs next.
     */
    private val mWaitTaskMap = LinkedHashMap<String, FileUploadAsyncTask>()
    private var mCurTaskKey = ""

    private fun addTask(fileName: String) {
        if (mWaitTaskMap.containsKey(fileName)) {
            return
        }
        // A fresh task is created per file, since an AsyncTask can execute only once.
        val task = FileUploadAsyncTask(this)
        mWaitTaskMap[fileName] = task
        // Only the first entry starts the chain; later files wait for nextTask. E.g. adding A, B,
        // C starts A, and when A finishes B starts and the count 2 is posted.
        if (mWaitTaskMap.size == 1) {
            nextTask()
        }

        EventBus.getDefault().post(UploadCountEvent(mWaitTaskMap.size))
    }

    fun removeAll() {
        mCurTaskKey = ""
        mWaitTaskMap.clear()
    }

    private fun nextTask() {
        if (mCurTaskKey != "") {       //完成一个任务
            mWaitTaskMap.remove(mCurTaskKey)
            mCurTaskKey = ""
        }
        val iterator = mWaitTaskMap.iterator()

        val next = iterator.iterator()
        if (next.hasNext()) {                  //继续下个任务
            val entry = next.next()
            mCurTaskKey = entry.key
            val task = entry.value
            val localFileBean = LocalFileDBManager.getInstance().getFile(mCurTaskKey)
            task.execute(localFileBean)
        }
        EventBus.getDefault().post(UploadCountEvent(mWaitTaskMap.size))
    }

    fun startTask(
    ) {
        val sharedPreHelper = SharedPreHelper()
        //判断是否开启了连接上传
        if (sharedPreHelper.autoUpload == true && sharedPreHelper.shootId != "") {
            // 1: 等待上传
            val fileList = LocalFileDBManager.getInstance().getFileList(1)
            fileList?.let {
                for (fileBean in it) {
                    addTask(fileBean.name)
                }
            }
        }
    }

    override fun onSuccess(fileName: String?) {
        nextTask()
    }

    override fun onFail() {
        nextTask()
    }

    companion object {
        private var fileUploadManager: FileUploadManager? = null

        fun getInstance(): FileUploadManager {
            if (fileUploadManager == null) {
                fileUploadManager = FileUploadManager()
            }
            return fileUploadManager!!
        }

        val instance: FileUploadManager
            @JvmName("instance") get() = getInstance()
    }
}
