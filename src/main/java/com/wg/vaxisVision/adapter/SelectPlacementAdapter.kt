/*
 * Lists DeviceBean placements by name and shows a selection marker on the row whose id equals
 * placementId. setPlacementId redraws every row because the previously marked row is not tracked.
 * With the default of 0, any device whose id is 0 is marked.
 */
package com.wg.vaxisVision.adapter

import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.wg.vaxisVision.R
import com.wg.vaxisVision.entity.DeviceBean

class SelectPlacementAdapter : BaseQuickAdapter<DeviceBean, BaseViewHolder> {
    var layout: Int = 0
    var list: MutableList<DeviceBean> = mutableListOf()

    private var placementId: Int = 0

    constructor(layout: Int, list: MutableList<DeviceBean>) : super(layout, list) {
        this.layout = layout
        this.list = list
    }

    fun setPlacementId(id: Int) {
        this.placementId = id
        notifyDataSetChanged()
    }

    override fun convert(holder: BaseViewHolder, item: DeviceBean) {
        val nameView = holder.getView<TextView>(R.id.adapter_select_placement_name)
        val selectView = holder.getView<View>(R.id.adapter_select_placement_select)
        nameView.text = item.name

        // Both branches set visibility because recycled rows may carry the marker from an earlier
        // item.
        if (placementId == item.id) {
            selectView.visibility = View.VISIBLE
        } else {
            selectView.visibility = View.GONE
        }

    }
}
