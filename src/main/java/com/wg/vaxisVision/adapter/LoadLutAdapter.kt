/*
 * Shows LUT entries with three view types. Type 0 uses the add layout and binds nothing, while
 * types 1 and 2 share the collect layout and differ only in where the cover image comes from. Two
 * name strings held by the adapter drive per-row state: selectName marks the chosen row and
 * delName swaps that row's collect icon for a delete button. The three child view ids registered
 * in the constructor let the host receive clicks on the collect icon, the delete button and the
 * cancel view.
 */
package com.wg.vaxisVision.adapter

import android.graphics.BitmapFactory
import android.view.View
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.wg.vaxisVision.R
import com.wg.vaxisVision.entity.LoadLutBean
import com.wg.vaxisVision.utils.Utils

class LoadLutAdapter : BaseMultiItemQuickAdapter<LoadLutBean, BaseViewHolder> {
    var list: List<LoadLutBean>? = null
    var selectName: String = ""
    var delName: String = ""

    constructor(list: MutableList<LoadLutBean>) : super(list) {
        this.list = list
        addChildClickViewIds(
            R.id.adapter_lut_collect_state,
            R.id.adapter_lut_collect_del,
            R.id.adapter_lut_del_cancel
        )
        addItemType(0, R.layout.adapter_lut_add)
        addItemType(1, R.layout.adapter_lut_collect)
        addItemType(2, R.layout.adapter_lut_collect)
    }

    fun getDel(): String? {
        return delName
    }

    fun setDel(name: String) {
        this.delName = name
        // A full refresh is used because the previous delete row is not tracked, so any row may
        // need redrawing.
        notifyDataSetChanged()
    }

    fun getSelect(): String? {
        return selectName
    }

    fun setSelect(name: String) {
        // The old name's position is looked up before selectName is overwritten, so both the
        // previously and the newly selected rows get redrawn; reversing the order would leave the
        // old highlight on screen.
        notifyItemChanged(getPos(this.selectName))
        this.selectName = name
        notifyItemChanged(getPos(this.selectName))
    }

    /**
     * Returns the index of the first entry whose name matches, or 0 when none does, so selecting
     * an unknown or empty name refreshes row 0 instead.
     */
    private fun getPos(select: String): Int {
        list?.forEachIndexed { index, loadLutBean ->
            if (loadLutBean.name == select) {
                return index
            }
        }
        return 0
    }

    override fun convert(holder: BaseViewHolder, item: LoadLutBean) {
        when (item.type) {
            0 -> {
                // 添加按钮
            }
            1, 2 -> {
                val delView = holder.getView<View>(R.id.adapter_lut_collect_del)
                val stateView = holder.getView<ImageView>(R.id.adapter_lut_collect_state)
                val imgView = holder.getView<ImageView>(R.id.adapter_lut_collect_img)
                val selectView = holder.getView<View>(R.id.adapter_lut_select)
                //应用内存在lut
                if (item.type == 2) {
                    // Type 2 treats coverBitmapPath as a numeric drawable resource id, so the
                    // string must parse as an integer; a null path hands null to Glide.
                    Glide.with(context).load(item.coverBitmapPath?.toInt())
                        .apply(
                            RequestOptions.bitmapTransform(
                                RoundedCorners(Utils.dp2px(context, 8f))
                            )
                                .placeholder(R.drawable.lut_default)
                                .error(R.drawable.lut_default)
                        )
                        .into(imgView)
                    //本地lut
                } else {
                    // Type 1 first decodes the cover from a file path into a Bitmap, then applies
                    // the same 8dp rounding and default placeholder.
                    Glide.with(context).load(BitmapFactory.decodeFile(item.coverBitmapPath))
                        .apply(
                            RequestOptions.bitmapTransform(
                                RoundedCorners(Utils.dp2px(context, 8f))
                            )
                                .placeholder(R.drawable.lut_default)
                                .error(R.drawable.lut_default)
                        )
                        .into(imgView)
                }
                holder.setText(R.id.adapter_lut_collect_name, item.name)
                // Only the row named by delName shows the delete button, and the collect icon is
                // hidden there, so the two never appear together.
                if (item.name == delName) {
                    delView.visibility = View.VISIBLE
                    stateView.visibility = View.GONE
                } else {
                    delView.visibility = View.GONE
                    stateView.visibility = View.VISIBLE
                }
                if (item.isCollect) {
                    stateView.setImageResource(R.mipmap.collected)
                } else {
                    stateView.setImageResource(R.mipmap.uncollected)
                }
                if (item.name == selectName) {
                    selectView.visibility = View.VISIBLE
                } else {
                    selectView.visibility = View.GONE
                }
            }
        }
    }
}
