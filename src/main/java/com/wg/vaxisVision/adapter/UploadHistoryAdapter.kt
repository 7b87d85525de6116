/*
 * Binds LocalFileBean upload records. Each row shows the file name, the shoot and placement names
 * joined by a middle dot, a thumbnail loaded from the local path with 4dp rounded corners, and a
 * status line picked by uploadState. The delete and restart views are registered for child clicks
 * in the constructor but only become visible in state 2, so the host only receives those clicks
 * for failed uploads.
 */
package com.wg.vaxisVision.adapter

import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.wg.vaxisVision.R
import com.wg.vaxisVision.entity.LocalFileBean
import com.wg.vaxisVision.utils.Utils
import java.io.File

class UploadHistoryAdapter : BaseQuickAdapter<LocalFileBean, BaseViewHolder> {
    var layout: Int = 0
    var list: MutableList<LocalFileBean> = mutableListOf()

    constructor(layout: Int, list: MutableList<LocalFileBean>) : super(layout, list) {
        this.layout = layout
        this.list = list
        addChildClickViewIds(R.id.adapter_upload_history_del, R.id.adapter_upload_history_restart)
    }

    override fun convert(helper: BaseViewHolder, item: LocalFileBean) {
        helper.setText(R.id.adapter_upload_history_name, item.name)
        helper.setText(
            R.id.adapter_upload_history_shoot_name,
            item.shootName + " · " + item.placementName
        )
        // These views are fetched once per bind because the state branch below changes their
        // color, text and visibility together.
        val descriptionView = helper.getView<TextView>(R.id.adapter_upload_history_des)
        val restartView = helper.getView<View>(R.id.adapter_upload_history_restart)
        val delView = helper.getView<View>(R.id.adapter_upload_history_del)
        val imgView = helper.getView<ImageView>(R.id.adapter_upload_history_img)

        // No placeholder or error drawable is set here, unlike the LUT covers.
        Glide.with(context).load(File(item.path))
            .apply(
                RequestOptions.bitmapTransform(
                    RoundedCorners(
                        Utils.dp2px(context, 4f)
                    )
                )
            )
            .into(imgView)

        // States 0, 1 and 2 map to the success, waiting and failure strings, with failure shown in
        // a separate color. Any value outside 0 to 3 sets nothing, so the text, color and button
        // visibility stay as the recycled view last had them.
        when (item.uploadState) {
            0 -> {
                descriptionView.setTextColor(Color.parseColor("#9094A6"))
                descriptionView.text = context.getString(R.string.upload_success)
                restartView.visibility = View.GONE
                delView.visibility = View.GONE
            }
            1 -> {
                descriptionView.setTextColor(Color.parseColor("#9094A6"))
                descriptionView.text = context.getString(R.string.upload_waiting)
                restartView.visibility = View.GONE
                delView.visibility = View.GONE
            }
            2 -> {
                descriptionView.setTextColor(Color.parseColor("#F13E49"))
                descriptionView.text = context.getString(R.string.upload_fail)
                restartView.visibility = View.VISIBLE
                delView.visibility = View.VISIBLE
            }
            3 -> {
                descriptionView.setTextColor(Color.parseColor("#9094A6"))
                descriptionView.text = "1.2MB/12MB"
                restartView.visibility = View.GONE
                delView.visibility = View.GONE
            }
        }
    }
}
