/*
 * Lists ShootBean shoots as expandable rows, where only the row whose shoot_number equals shootId
 * opens and shows its devices in a nested SelectPlacementAdapter. The selected shoot and placement
 * ids and their names are set from outside, and each setter redraws every row. User actions leave
 * through SelectShootListener: tapping a nested placement calls selectPlacement, and tapping a
 * row's placement area calls createPlacement. Taps made while no listener is set are ignored.
 */
package com.wg.vaxisVision.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.wg.vaxisVision.R
import com.wg.vaxisVision.entity.DeviceBean
import com.wg.vaxisVision.entity.ShootBean
import com.wg.vaxisVision.listener.SelectShootListener

class SelectShootAdapter : BaseQuickAdapter<ShootBean, BaseViewHolder> {
    var layout: Int = 0
    var list: MutableList<ShootBean> = mutableListOf()
    var shootId: String = ""
        private set
    var shootName: String = ""
        private set
    var placementId: Int = 0
        private set
    var placementName: String = ""
        private set
    private var listener: SelectShootListener? = null

    constructor(layout: Int, list: MutableList<ShootBean>) : super(layout, list) {
        this.layout = layout
        this.list = list
    }

    fun setShootId(id: String, name: String) {
        this.shootId = id
        this.shootName = name
        notifyDataSetChanged()
    }

    fun setPlacementId(id: Int, name: String) {
        this.placementId = id
        this.placementName = name
        notifyDataSetChanged()
    }

    fun setSelectListener(listener: SelectShootListener) {
        this.listener = listener
    }

    override fun convert(holder: BaseViewHolder, item: ShootBean) {
        val nameView = holder.getView<TextView>(R.id.adapter_select_shoot_name)
        val shootSelect = holder.getView<ImageView>(R.id.adapter_select_shoot_select)
        val contentView = holder.getView<View>(R.id.adapter_select_shoot_content_ly)
        val placementView = holder.getView<View>(R.id.adapter_select_shoot_placement_ly)
        nameView.text = item.shoot_name

        //是否选中
        if (shootId == item.shoot_number) {
            shootSelect.setImageResource(R.mipmap.shoot_open)
            contentView.visibility = View.VISIBLE
            // A new nested adapter and layout manager are built on each bind of the open row, and
            // they carry the current placementId so the chosen placement stays marked.
            val recyclerView = holder.getView<RecyclerView>(R.id.adapter_select_shoot_placement_recycler)
            // This local list shadows the adapter's own list field, and the cast requires
            // item.list to be an ArrayList at runtime.
            val list = item.list as ArrayList<DeviceBean>
            val adapter = SelectPlacementAdapter(R.layout.adapter_select_placement, list)
            recyclerView.layoutManager = LinearLayoutManager(context)
            adapter.setPlacementId(placementId)
            recyclerView.adapter = adapter

            // position indexes the nested device list, and the callback passes the shoot number,
            // device id, shoot name and device name, in that order.
            adapter.setOnItemClickListener { adapter, view, position ->
                listener?.selectPlacement(
                    item.shoot_number, list[position].id, item.shoot_name, list[position].name
                )
            }
        } else {
            shootSelect.setImageResource(R.mipmap.shoot_close)
            contentView.visibility = View.GONE
        }

        // This listener is set on every row, open or closed, so creation is offered for any shoot.
        placementView.setOnClickListener { listener?.createPlacement(item.shoot_number) }

    }
}
