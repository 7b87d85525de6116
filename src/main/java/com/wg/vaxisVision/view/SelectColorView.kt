/*
 * Works as a click helper, not a drawn view. It binds four colour swatches found in a given
 * layout, grows the selected one to 40dp, shrinks the others to 30dp, and reports the choice to a
 * SelectColorListener together with the layout's id. Separately, it collects center and baseline
 * views and paints them in one of the same four colours by position. setSelectListener should be
 * called before init, because init reports the current position at once.
 */
package com.wg.vaxisVision.view

import android.content.Context
import android.graphics.Color
import android.view.View

import com.wg.vaxisVision.R
import com.wg.vaxisVision.listener.SelectColorListener
import com.wg.vaxisVision.utils.Utils.Companion.dp2px

class SelectColorView : View.OnClickListener {

    /**
     * The order gray, red, green, blue gives positions 0 to 3, which match onClick and
     * updateColor.
     */
    private val viewList = arrayListOf<View>()
    private val centerViewList = arrayListOf<View>()
    private val baseLineViewList = arrayListOf<View>()

    private var curPos: Int = 0

    private var selectedSize: Int = 0
    private var unselectSize: Int = 0

    private var listener: SelectColorListener? = null
    private var viewId: Int? = null

    fun setSelectListener(listener: SelectColorListener) {
        this.listener = listener
    }

    fun init(view: View, context: Context) {
        selectedSize = dp2px(context, 40F)
        unselectSize = dp2px(context, 30F)

        // The id goes out with every selection so one listener can tell several instances apart.
        // It stays null until init runs.
        viewId = view.id

        viewList.add(view.findViewById(R.id.color_gray))
        viewList.add(view.findViewById(R.id.color_red))
        viewList.add(view.findViewById(R.id.color_green))
        viewList.add(view.findViewById(R.id.color_blue))

        viewList.forEach {
            it.setOnClickListener(this)
        }
        // Applies the sizes for the stored position, which is 0 on first use, and fires the
        // listener once.
        refreshView(curPos)
    }

    fun refreshView(pos: Int) {
        curPos = pos
        // The listener fires on every refresh, even when pos equals the current position. A pos
        // outside 0 to 3 selects no swatch, so all four swatches get the unselected size.
        listener?.onSelected(pos, viewId)
        viewList.forEachIndexed { index, view ->
            val layoutParams = view.layoutParams
            if (pos != index) {
                layoutParams.width = unselectSize
                layoutParams.height = unselectSize
            } else {
                layoutParams.width = selectedSize
                layoutParams.height = selectedSize
            }
            // Assigning layoutParams again makes the view request a new layout, so the size change
            // becomes visible.
            view.layoutParams = layoutParams
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.color_gray -> {
                refreshView(0)
            }
            R.id.color_red -> {
                refreshView(1)
            }
            R.id.color_green -> {
                refreshView(2)
            }
            R.id.color_blue -> {
                refreshView(3)
            }
        }
    }

    /**
     * Each call appends to the list, so calling initCenter or initBaseLine twice adds every view
     * twice. The view1 and later ids are looked up inside the container that is passed in.
     */
    fun initCenter(view: View, context: Context) {
        centerViewList.add(view.findViewById(R.id.view1))
        centerViewList.add(view.findViewById(R.id.view2))
    }

    fun initBaseLine(view: View, context: Context) {
        baseLineViewList.add(view.findViewById(R.id.view1))
        baseLineViewList.add(view.findViewById(R.id.view2))
        baseLineViewList.add(view.findViewById(R.id.view3))
        baseLineViewList.add(view.findViewById(R.id.view4))
        baseLineViewList.add(view.findViewById(R.id.view5))
        baseLineViewList.add(view.findViewById(R.id.view6))
        baseLineViewList.add(view.findViewById(R.id.view7))
        baseLineViewList.add(view.findViewById(R.id.view8))
    }

    fun selectBaseLinePos(pos: Int) {
        baseLineViewList.forEach {
            updateColor(it, pos)
        }
    }

    fun selectCenterPos(pos: Int) {
        centerViewList.forEach {
            updateColor(it, pos)
        }
    }

    val curPosition: Int
        get() = curPos

    /**
     * Positions 0 to 3 map to the swatch colours. Any other value leaves the background as it was.
     */
    private fun updateColor(it: View, pos: Int){
        when (pos) {
            0 -> {
                it.setBackgroundColor(Color.parseColor("#E8E8E8"))
            }
            1 -> {
                it.setBackgroundColor(Color.parseColor("#FF2E2E"))
            }
            2 -> {
                it.setBackgroundColor(Color.parseColor("#66FF52"))
            }
            3 -> {
                it.setBackgroundColor(Color.parseColor("#3261FF"))
            }
        }
    }
}
