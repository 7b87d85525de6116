package com.wg.vaxisVision.ui.activity

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.provider.MediaStore
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.SeekBar
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.chad.library.adapter.base.listener.OnItemLongClickListener
import com.wg.vaxisVision.R
import com.wg.vaxisVision.adapter.LoadLutAdapter
import com.wg.vaxisVision.base.BaseActivity
import com.wg.vaxisVision.base.BaseViewModel
import com.wg.vaxisVision.connector.AtomDeviceConnector
import com.wg.vaxisVision.connector.AtomDeviceConnectorListener
import com.wg.vaxisVision.connector.SocketStateListener
import com.wg.vaxisVision.connector.functions.LutColor
import com.wg.vaxisVision.connector.listener.OnMuxVideoListener
import com.wg.vaxisVision.connector.utils.Lut.LoadLutDataPayload
import com.wg.vaxisVision.database.LutDBManager
import com.wg.vaxisVision.databinding.ActivityVideoBinding
import com.wg.vaxisVision.entity.LoadLutBean
import com.wg.vaxisVision.listener.SelectColorListener
import com.wg.vaxisVision.utils.Utils
import jp.co.cyberagent.android.gpuimage.GPUImageView

class VideoActivity : BaseActivity<ActivityVideoBinding, BaseViewModel>(),
    View.OnClickListener, SeekBar.OnSeekBarChangeListener, OnItemLongClickListener,
    OnItemClickListener,
    OnItemChildClickListener, AtomDeviceConnectorListener, SelectColorListener,
    OnMuxVideoListener, SocketStateListener {
    private var atomDeviceConnector: AtomDeviceConnector? = null
    private var peelPic: Bitmap? = null

    private var onionPic: Bitmap? = null
    private var mGPUImageView: GPUImageView? = null

    private var lutAddAdapter: LoadLutAdapter? = null
    private var lutDefaultAdapter: LoadLutAdapter? = null
    private var lutCollectAdapter: LoadLutAdapter? = null

    /**
     * Click callbacks index these lists by adapter position, so each list must keep the same order
     * as its adapter's data.
     */
    private var lutCollectList: ArrayList<LoadLutBean> = ArrayList()
    private var lutAddList: ArrayList<LoadLutBean> = ArrayList()
    private var lutDefaultList: ArrayList<LoadLutBean> = ArrayList()

    private var onionPicImg: ImageView? = null
    private var peelPicColorView: ImageView? = null


    private fun loadLut(lutBean: LoadLutBean) {

        var loadLutData: LoadLutDataPayload?

        if (lutBean.type == 1) {
            // Type 1 entries come from the import in onActivityResult, so both the cover and lut
            // bitmaps are decoded from file paths.
            loadLutData = LoadLutDataPayload(
                lutBean.name,
                0,
                BitmapFactory.decodeFile(lutBean.coverBitmapPath),
                lutBean.coverBitmapPath,
                BitmapFactory.decodeFile(lutBean.lutBitmapPath),
                lutBean.lutBitmapPath
            )
        } else if (lutBean.type == 2) {
            // Built-in LUTs store a drawable resource id in lutBitmapPath
            loadLutData = LoadLutDataPayload(
                lutBean.name,
                0,
                BitmapFactory.decodeResource(resources, lutBean.lutBitmapPath!!.toInt()),
                lutBean.coverBitmapPath,
                BitmapFactory.decodeResource(resources, lutBean.lutBitmapPath!!.toInt()),
                lutBean.lutBitmapPath
            )
        } else {
            // Only types 1 and 2 produce a payload for LutColor.on.
            loadLutData = null
        }
        atomDeviceConnector?.performFilterFunction(LutColor.on(loadLutData!!)) { data ->
            syncShootSwitch(data?.didCloseFilters)
        }

    }

    // 本地导入Lut滤色
    private fun openDir() {
        // All file types are offered here; the .cube check happens after the pick. Request code 1
        // routes the result to the LUT import branch.
        val intent = Intent(Intent.ACTION_OPEN_DOCUMENT)
        intent.type = "*/*"
        intent.addCategory(Intent.CATEGORY_OPENABLE)
        startActivityForResult(intent, 1)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // -1 is RESULT_OK. Request code 1 is a LUT file, 2 is the peel picture and 3 is the onion
        // picture.
        if (requestCode == 1 && resultCode == -1) {
            var paramUri = data?.data
            val realPath = Utils.getRealPath(paramUri, this)
            // This is a substring match on the resolved path. Rejected files get a toast and never
            // reach the device.
            if (!realPath.contains(".cube")) {
                Utils.showCenterToast(this, getString(R.string.lut_add_fail))
                return
            }
            atomDeviceConnector?.importNewLutForLutFilePath(realPath, { loadLutData ->
                val lutBean = LoadLutBean(
                    loadLutData.name,
                    false,
                    1,
                    loadLutData.coverBitmapPath,
                    loadLutData.lutBitmapPath
                )
                // Names are unique. A duplicate import is not stored or listed again, and only
                // shows the "exists" toast.
                if (!LutDBManager.getInstance().isAdd(loadLutData.name)) {
                    LutDBManager.getInstance().addLut(lutBean)
                    // The bean is appended at the end, so the last index is the one that gets
                    // refreshed.
                    lutAddList.add(lutAddList.size, lutBean)
                    lutAddAdapter?.notifyItemChanged(lutAddList.size - 1)

                    Utils.showCenterToast(this, getString(R.string.lut_add_success))
                    refreshLutData(1)
                } else
                    Utils.showCenterToast(this, getString(R.string.lut_exists))
            }, {
                Utils.showCenterToast(this, getString(R.string.lut_add_fail))
            })

        } else if (requestCode == 2 && resultCode == -1) {
            Utils.getRealPath(data?.data, this)
            peelPicColorView?.let {
                Glide.with(this)
                    .load(data?.data)
                    .into(it)
            }
            peelPicColorView?.visibility = View.VISIBLE
            // The decoded bitmap is kept for setPeel. Glide above only handles the on-screen
            // preview.
            peelPic = MediaStore.Images.Media.getBitmap(contentResolver, data?.data)
            setPeel()

        } else if (requestCode == 3 && resultCode == -1 && data?.data != null) {
            onionPicImg?.let {

                Glide.with(this)
                    .load(data.data)
                    .into(it)
            }

            onionPicImg?.visibility = View.VISIBLE
            onionPic = MediaStore.Images.Media.getBitmap(contentResolver, data?.data)

            // The same picture is also drawn on the layout's onion view.
            binding.videoOnionImg?.let {
                Glide.with(this)
                    .load(data.data)
                    .into(it)
            }

        }
    }

    // Lut收藏、删除点击处理
    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {

        // Adapters are compared by reference to tell which list was clicked.
        if (adapter == lutCollectAdapter) {
            if (view.id == R.id.adapter_lut_collect_state) {
                updateCollect(lutCollectList[position], adapter, position)
            } else if (view.id == R.id.adapter_lut_collect_del) {

                // Every step up to the adapter removal indexes lutCollectList by position, so
                // those reads must happen before the entry is removed.
                LutDBManager.getInstance().delLut(lutCollectList[position].name)

                // 删除选中项
                if (lutCollectAdapter?.select == lutCollectList[position].name) {
                    // If the deleted LUT is the selected one, the filter is turned off on the
                    // device and the selection is cleared, so no selection points at a removed
                    // name.
                    atomDeviceConnector?.performFilterFunction(LutColor.off) { data ->
                        data?.reason?.let { Log.d("saveLutOnDevice", it) }
                    }
                    lutCollectAdapter?.select = ""
                }

                // The entry leaves the adapter only when the clicked delete control is visible.
                if (view.visibility == View.VISIBLE) {
                    lutCollectAdapter?.setDel("")
                    lutCollectAdapter?.remove(lutCollectList[position])
                }

                // 删除lut后集合为空
                if (lutCollectList.size == 0) refreshLutData(0)

                Utils.showCenterToast(this, getString(R.string.del_lut))
            } else if (view.id == R.id.adapter_lut_del_cancel)
                lutCollectAdapter?.setDel(lutCollectList[position].name)

        } else if (adapter == lutAddAdapter) {
            if (view.id == R.id.adapter_lut_collect_state) {
                updateCollect(lutAddList[position], adapter, position)
                lutAddAdapter?.notifyItemChanged(position)
            } else if (view.id == R.id.adapter_lut_collect_del) {

                LutDBManager.getInstance().delLut(lutAddList[position].name)

                // 删除选中项
                if (lutAddAdapter?.select == lutAddList[position].name) {
                    atomDeviceConnector?.performFilterFunction(LutColor.off) { data ->
                        data?.reason?.let { Log.d("saveLutOnDevice", it) }
                    }
                    lutAddAdapter?.select = ""
                }

                if (view.visibility == View.VISIBLE) {
                    lutAddAdapter?.setDel("")
                    lutAddAdapter?.remove(lutAddList[position])
                }
                Utils.showCenterToast(this, getString(R.string.del_lut))
            } else if (view.id == R.id.adapter_lut_del_cancel)
                lutAddAdapter?.setDel(lutAddList[position].name)

        } else if (adapter == lutDefaultAdapter) {
            if (view.id == R.id.adapter_lut_collect_state) {
                updateCollect(lutDefaultList[position], adapter, position)
                lutDefaultAdapter?.notifyItemChanged(position)
            } else if (view.id == R.id.adapter_lut_collect_del) {

                LutDBManager.getInstance().delLut(lutDefaultList[position].name)

                // 删除选中项
                if (lutDefaultAdapter?.select == lutDefaultList[position].name) {
                    atomDeviceConnector?.performFilterFunction(LutColor.off) { data ->
                        data?.reason?.let { Log.d("saveLutOnDevice", it) }
                    }
                    lutDefaultAdapter?.select = ""
                }

                if (view.visibility == View.VISIBLE) {
                    lutDefaultAdapter?.setDel("")
                    lutDefaultAdapter?.remove(lutDefaultList[position])
                }
                Utils.showCenterToast(this, getString(R.string.del_lut))
            } else if (view.id == R.id.adapter_lut_del_cancel)
                lutDefaultAdapter?.setDel(lutDefaultList[position].name)
        }
    }

    override fun willShowVideoOnView(): View? {
        // mGPUImageView must be assigned before the connector asks for this view, otherwise this
        // throws.
        return mGPUImageView!!
    }

    private fun updateCollect(
        lutBean: LoadLutBean,
        adapter: BaseQuickAdapter<*, *>,
        position: Int?
    ) {
        // The flag is flipped first and then persisted by name. The branches below read the new
        // value.
        lutBean.isCollect = !lutBean.isCollect
        LutDBManager.getInstance().updateIsCollect(lutBean.name, lutBean.isCollect)
        // Un-collecting from the collect tab removes the entry there and drops its selection if it
        // was selected.
        if (!lutBean.isCollect && adapter == lutCollectAdapter) {
            lutCollectAdapter?.remove(lutBean)
            if (lutCollectAdapter?.select == lutBean.name) lutCollectAdapter?.select = ""
            if (lutCollectList.size == 0) refreshLutData(0)
        } else if (adapter != lutCollectAdapter && lutBean.isCollect) {
            // Collecting from another tab appends the bean to the collect list and makes it the
            // collect tab's selection.
            lutCollectList.add(lutBean)
            lutCollectAdapter?.select = lutBean.name
        } else if (adapter != lutCollectAdapter && !lutBean.isCollect) {
            // Un-collecting from another tab only clears the collect tab's selection when it
            // matches this name.
            if (lutCollectAdapter?.select == lutBean.name) lutCollectAdapter?.select = ""
        }
    }

    override fun onDeviceDisconnect() {
        Log.e("wgsocket", "断开连接!!!!")
    }

    override fun onDeviceConnectFailure(e: Exception) {
        Log.e("wgsocket", "连接报错!!!!")
    }
}
