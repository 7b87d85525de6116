package com.wg.vaxisVision.ui.activity

import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.SeekBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.chad.library.adapter.base.listener.OnItemLongClickListener
import com.wg.vaxisVision.R
import com.wg.vaxisVision.adapter.LoadLutAdapter
import com.wg.vaxisVision.base.BaseActivity
import com.wg.vaxisVision.base.BaseViewModel
import com.wg.vaxisVision.connector.AtomDeviceConnectorListener
import com.wg.vaxisVision.connector.SocketStateListener
import com.wg.vaxisVision.connector.listener.OnMuxVideoListener
import com.wg.vaxisVision.database.LocalFileDBManager
import com.wg.vaxisVision.database.LutDBManager
import com.wg.vaxisVision.databinding.ActivityVideoBinding
import com.wg.vaxisVision.entity.LoadLutBean
import com.wg.vaxisVision.entity.LocalFileBean
import com.wg.vaxisVision.listener.SelectColorListener
import com.wg.vaxisVision.utils.AppManager
import com.wg.vaxisVision.utils.SharedPreHelper
import com.wg.vaxisVision.utils.Utils
import com.wg.vaxisVision.view.CommonDialog
import java.io.File
import java.util.ArrayList

class VideoActivity : BaseActivity<ActivityVideoBinding, BaseViewModel>() ,View.OnClickListener,SeekBar.OnSeekBarChangeListener,
    OnItemLongClickListener, OnItemClickListener, OnItemChildClickListener, AtomDeviceConnectorListener, SelectColorListener,
    OnMuxVideoListener, SocketStateListener {

    private var lutAddList=ArrayList<LoadLutBean>()
    private var lutAddAdapter: LoadLutAdapter?=null
    private var lutCollectList=ArrayList<LoadLutBean>()
    private var lutCollectAdapter: LoadLutAdapter?=null
    private var lutDefaultList=ArrayList<LoadLutBean>()
    private var lutDefaultAdapter: LoadLutAdapter?=null

    private var lutAddBt: View?=null
    private var lutCollectBt: View?=null
    private var lutDefaultBt: View?=null
    private var lutNoView: View?=null
    private var lutRecycler: RecyclerView?=null
    private var markTransBt: View?=null
    private var markTransTx: TextView?=null

    private var isRecordIng=false
    private var exitTime: Long=0
    private var openLiveDialog: CommonDialog?=null

    private var handler = Handler()

    /**
     * isOpen true stops recording and re-enables the controls; false starts recording and locks
     * them. When isSync is true only the UI changes and stopRec is not called.
     */
    private fun recordUi(isOpen: Boolean,isSync: Boolean=false) {
        if (isOpen) {
            isRecordIng = false
            binding.videoContentLy.background = null
            binding.videoRecordClose.visibility = View.VISIBLE
            binding.videoRecordOpen.visibility = View.GONE
            markTransBt?.isClickable = true
            markTransTx?.setTextColor(Color.parseColor("#FFFFFF"))
            binding.videoScreenSwitch?.isClickable = true
            binding.videoLivePushBt?.isClickable = true
            binding.videoLutMenu.isClickable=true
            binding.videoPhotoMenu.isClickable=true

            if(!isSync){
                stopRec()
            }

        } else {
            isRecordIng = true
            binding.videoContentLy.setBackgroundResource(R.drawable.record_ing_bg)
            binding.videoRecordOpen.visibility = View.VISIBLE
            binding.videoRecordClose.visibility = View.GONE
            binding.videoShootLy?.visibility = View.GONE
            binding.videoLutLy?.visibility = View.GONE
            // While recording, the top controls are shown only if the mark layout is hidden.
            if(binding.videoMarkLy?.visibility == View.GONE){
                binding.videoTopControlLy.visibility=View.VISIBLE
            }
            markTransBt?.isClickable = false
            markTransTx?.setTextColor(Color.parseColor("#33FFFFFF"))
            binding.videoScreenSwitch?.isClickable = false
            binding.videoLivePushBt?.isClickable = false
            binding.videoLutMenu.isClickable=false
            binding.videoPhotoMenu.isClickable=false

            // Controls are locked and isRecordIng set before startRec runs.
            startRec()
        }
    }

    override fun onDeviceConnectSuccess() {

    }

    override fun onStartTrackingTouch(seekBar: SeekBar?) {
    }

    override fun onStopTrackingTouch(seekBar: SeekBar?) {
    }

    /**
     * A missing output file ends this silently, with no database entry and no toast.
     */
    override fun muxSuccess(path: String) {
        if(!File(path).exists()){
            return
        }
        val sharedPreHelper= SharedPreHelper()
        // The file is stored only when a shoot id is set and auto-add is on.
        if(sharedPreHelper.getShootId()!="" && sharedPreHelper.getAutoAdd()==true){
            val file=File(path)
            val fileBean=LocalFileBean(file.name,path,Utils.getFileSizeLong(file),1,sharedPreHelper.getShootName(),
                sharedPreHelper.getShootId(),sharedPreHelper.getPlacementName(),sharedPreHelper.getPlacementId())
            LocalFileDBManager.getInstance().addFile(fileBean)
        }
        // Posted to the handler so the toast runs on the thread that built the activity, whichever
        // thread reports the mux result.
        handler.post{
            Utils.showCenterToast(this, path)
        }
    }

    override fun muxFail() {
        Log.d("----", "muxFail: ")
        handler.post{
            Utils.showCenterToast(this, "录制失败")
        }
    }

    override fun initContentView(savedInstanceState: Bundle?): Int {
        return R.layout.activity_video
    }

    override fun initVariableId(): Int {
        return 0
    }

    /**
     * A null type returns before any list is reloaded.
     */
    private fun refreshLutData(type: Int?){
        type?: return
        val mList= LutDBManager.getInstance().getList(2)
        val aList= LutDBManager.getInstance().getList(1)
        val cList=LutDBManager.getInstance().getCollectList()
        // Each list is cleared even when the database returns null; it then stays empty and its
        // adapter is not notified.
        lutDefaultList.clear()
        if(mList!=null){
            lutDefaultList.addAll(mList)
            lutDefaultAdapter?.notifyDataSetChanged()
        }
        lutAddList.clear()
        if(aList!=null) {
            // A placeholder item always sits at index 0 of the add list, ahead of the stored
            // entries.
            lutAddList.add(0, LoadLutBean("", false, 0, "", ""))
            lutAddList.addAll(aList)
            lutAddAdapter?.notifyDataSetChanged()
        }
        lutCollectList.clear()
        if(cList!=null){
            lutCollectList.addAll(cList)
            lutCollectAdapter?.notifyDataSetChanged()
        }
        lutCollectBt?.background=null
        lutAddBt?.background=null
        lutDefaultBt?.background=null
        // The selected tab gets the highlight colour and its adapter; the other two buttons were
        // cleared above.
        when (type) {
            0 -> {
                lutCollectBt?.setBackgroundColor(Color.parseColor("#00ADBB"))
                lutRecycler?.adapter=lutCollectAdapter
                // An empty collect list shows the empty view instead of the list.
                if(lutCollectList.size==0){
                    lutNoView?.visibility=View.VISIBLE
                    lutRecycler?.visibility=View.GONE
                }
            }
            1 -> {
                lutAddBt?.setBackgroundColor(Color.parseColor("#00ADBB"))
                lutRecycler?.adapter=lutAddAdapter
                lutNoView?.visibility=View.GONE
                lutRecycler?.visibility=View.VISIBLE

                //首次显示长按提示
                val sp=SharedPreHelper()
                // The size check needs more than the placeholder, so at least one real LUT. The
                // flag is cleared after showing, so the hint appears only once.
                if(lutAddList.size>1 && sp.getFirstLut()==true){
                    showLongClickDes(lutRecycler)
                    sp.setFirstLut(false)
                }
            }
            2 -> {
                lutDefaultBt?.setBackgroundColor(Color.parseColor("#00ADBB"))
                lutRecycler?.adapter=lutDefaultAdapter
                lutNoView?.visibility=View.GONE
                lutRecycler?.visibility=View.VISIBLE
            }
        }

    }

    fun back(){
        // While recording, the first press only warns and stamps exitTime; a second press within
        // 2000 ms finishes. When not recording, one press finishes.
        if(System.currentTimeMillis()-exitTime>2000 && isRecordIng){
            Utils.showCenterToast(this,getString(R.string.exit_video))
            exitTime=System.currentTimeMillis()
        }else {
            finishAfterTransition()
        }
        // Runs whether or not the activity finishes.
        AppManager.isHasVideo()
    }

    private fun splashScreen(){
        binding.videoSplash?.visibility=View.VISIBLE
        // The splash overlay is hidden again after 200 ms.
        handler.postDelayed({
            binding.videoSplash?.visibility=View.GONE
        }, 200)
    }

    private fun showLongClickDes(anchor: View?){
        anchor?:return
        val popupWindowView= layoutInflater.inflate(R.layout.lut_long_click_des, null, false)
        val popupWindow = PopupWindow(popupWindowView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true)
        // Offset 166 dp right and 15 dp up from the anchor's lower-left corner.
        popupWindow.showAsDropDown(anchor, Utils.dp2px(this,166f),-Utils.dp2px(this,15f))
        popupWindow.isOutsideTouchable=true
    }

    private fun showOpenLive(){
        // One dialog is reused while shown; onDismiss clears the field so the next call builds a
        // new one.
        if(openLiveDialog==null){
            openLiveDialog= CommonDialog(R.layout.dialog_open_live,this, Gravity.CENTER,object : CommonDialog.CommonDialogListener {
                override fun onDismiss() {
                    openLiveDialog=null
                }
            })
            openLiveDialog?.getChildView(R.id.dialog_open_live_cancel)?.setOnClickListener{
                openLiveDialog?.dismiss()
            }
        }
        openLiveDialog?.show()
    }

    override fun onSuccess() {
        dismissLoading()
    }

    override fun onFail() {
        dismissLoading()
        Utils.showCenterToast(this,getString(R.string.socket_connect_fail))
    }
}
