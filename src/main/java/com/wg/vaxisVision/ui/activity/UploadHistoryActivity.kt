/*
 * Lists local upload records newest first, and lets the user turn automatic uploading on or off,
 * retry one file or delete one. Rows are read from LocalFileDBManager into mList and reversed.
 * They are read again on the main thread each time an UploadStateEvent arrives on EventBus. The
 * activity registers with EventBus in initData and unregisters in onDestroy. isOpenUpload follows
 * the autoUpload preference: onResume copies the preference in, and switchUpload changes the
 * button, the field and the stored preference together while starting or clearing
 * FileUploadManager tasks.
 */
package com.wg.vaxisVision.ui.activity

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.wg.vaxisVision.R
import com.wg.vaxisVision.adapter.UploadHistoryAdapter
import com.wg.vaxisVision.base.BaseActivity
import com.wg.vaxisVision.base.BaseViewModel
import com.wg.vaxisVision.database.LocalFileDBManager
import com.wg.vaxisVision.databinding.ActivityUploadHistoryBinding
import com.wg.vaxisVision.entity.LocalFileBean
import com.wg.vaxisVision.event.UploadStateEvent
import com.wg.vaxisVision.utils.SharedPreHelper
import com.wg.vaxisVision.view.RecycleViewDivider
import com.wg.vaxisVision.work.FileUploadManager
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class UploadHistoryActivity : BaseActivity<ActivityUploadHistoryBinding, BaseViewModel>(),
    View.OnClickListener, OnItemChildClickListener {
    override fun initContentView(savedInstanceState: Bundle?): Int = R.layout.activity_upload_history
    override fun initVariableId(): Int = 0
    override fun initListener() {
        binding.uploadHistoryBack.setOnClickListener(this)
        binding.uploadHistoryUploadBt.setOnClickListener(this)
        mAdapter?.setOnItemChildClickListener(this)
    }

    private var mAdapter: UploadHistoryAdapter? = null
    private val mList = ArrayList<LocalFileBean>()
    override fun initData() {
        super.initData()
        EventBus.getDefault().register(this)
        binding.uploadHistoryRecycler.layoutManager = LinearLayoutManager(this)
        binding.uploadHistoryRecycler.addItemDecoration(
            RecycleViewDivider(
                this, LinearLayoutManager.VERTICAL
            )
        )
        // This fills mList before the adapter exists, so the null-safe notify is skipped and the
        // new adapter starts out holding the loaded rows.
        refreshUi(UploadStateEvent())
        mAdapter = UploadHistoryAdapter(R.layout.adapter_upload_history, mList)
        binding.uploadHistoryRecycler.adapter = mAdapter
    }

    private var isOpenUpload = false
    override fun onResume() {
        super.onResume()
        // A missing preference counts as off.
        val autoUpload = SharedPreHelper().autoUpload ?: false
        isOpenUpload = autoUpload
        // The value is negated because switchUpload's flag means "currently on, switch it off".
        // With autoUpload true, this shows Stop and keeps the preference true, and refresh=true
        // stops a task from starting on every resume.
        switchUpload(!autoUpload, true)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.upload_history_back -> {
                finishAfterTransition()
            }

            R.id.upload_history_upload_bt -> {
                // Passing the current state toggles it: when uploading is on, the task queue is
                // cleared; when it is off, uploading starts.
                switchUpload(isOpenUpload, false)
            }
        }
    }

    /**
     * isOpen selects the stop branch, and the stored preference always ends as !isOpen, which
     * matches the new isOpenUpload.
     */
    private fun switchUpload(isOpen: Boolean, refresh: Boolean) {
        if (isOpen) {
            binding.uploadHistoryUploadBt.text = getString(R.string.start)
            binding.uploadHistoryUploadBt.setBackgroundResource(R.drawable.upload_history_switch_start)
            isOpenUpload = false
            FileUploadManager.getInstance().removeAll()
        } else {
            binding.uploadHistoryUploadBt.text = getString(R.string.stop)
            binding.uploadHistoryUploadBt.setBackgroundResource(R.drawable.upload_history_switch_stop)
            isOpenUpload = true
            if (!refresh) {
                FileUploadManager.getInstance().startTask()
            }
        }
        SharedPreHelper().autoUpload = !isOpen
    }

    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        when (view.id) {
            R.id.adapter_upload_history_restart -> {
                // Sets the row's uploadState to 1 and saves it to the database before starting the
                // upload task.
                mList[position].uploadState = 1
                LocalFileDBManager.getInstance().updateFile(mList[position])
                mAdapter?.notifyItemChanged(position)
                FileUploadManager.getInstance().startTask()
            }

            R.id.adapter_upload_history_del -> {
                // Deletes the database record by file name, then removes the row from the list by
                // position.
                LocalFileDBManager.getInstance().delFile(mList[position].name)
                mList.removeAt(position)
                mAdapter?.notifyItemRemoved(position)
            }
        }
    }

    /**
     * EventBus calls this on the main thread for every posted UploadStateEvent, whatever the event
     * holds.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun refreshUi(event: UploadStateEvent) {
        // A null result leaves the list empty; otherwise, reversing it puts the last database
        // entry first.
        val fileList = LocalFileDBManager.getInstance().getFileList()
        mList.clear()
        if (fileList != null) {
            mList.addAll(fileList)
            mList.reverse()
        }
        mAdapter?.notifyDataSetChanged()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }
}
