/*
 * Shows two level bars, side by side or stacked, separated by a 4dp spacer inside 3dp and 4dp
 * padding. The children are rebuilt every time the size changes. When isCurOriLand returns true,
 * the layout runs horizontally, and both the bars and the whole view are turned 180 degrees.
 * Otherwise it runs vertically with the land_volume image and no rotation. setLeftRightValue
 * resizes the bars as fractions of the space available, and changes nothing until the first size
 * change has created them.
 */
package com.wg.vaxisVision.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout

import com.wg.vaxisVision.R
import com.wg.vaxisVision.utils.Utils.Companion.dp2px
import com.wg.vaxisVision.utils.Utils.Companion.isCurOriLand

class VolumeView : LinearLayout {

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    private var isLand = true

    /**
     * These padding and spacer sizes are in dp and go through dp2px each time they are used.
     */
    private val leftRightPadding = 3F
    private val topBotPadding = 4F

    private val centerMargin = 4F

    private var leftView: View? = null
    private var rightView: View? = null

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // The bar sizes come from the measured size, so the bars are built again for each new size.
        initView(context)
    }

    private fun initView(context: Context) {
        isLand = isCurOriLand(context)
        // Clears the children built for the previous size, so repeated size changes do not pile up
        // extra bars.
        removeAllViews()

        if (isLand) {
            orientation = HORIZONTAL
            // Each bar gets half of what remains after both side paddings and the spacer. For
            // example, a width of 206 with dp2px results of 6 and 4 gives (206 - 6 - 4) / 2 = 98.
            val width =
                (width - dp2px(context, leftRightPadding * 2) - dp2px(context, centerMargin)) / 2
            leftView = View(context)
            leftView?.layoutParams = LayoutParams(width, height)
            leftView?.setBackgroundResource(R.mipmap.volume)
            leftView?.rotation = 180F
            addView(leftView)

            val centerView = View(context)
            centerView.layoutParams = LayoutParams(dp2px(context, centerMargin), height)
            addView(centerView)

            rightView = View(context)
            rightView?.layoutParams = LayoutParams(width, height)
            rightView?.setBackgroundResource(R.mipmap.volume)
            rightView?.rotation = 180F
            addView(rightView)

            setPadding(
                dp2px(context, leftRightPadding),
                dp2px(context, topBotPadding),
                dp2px(context, leftRightPadding),
                dp2px(context, topBotPadding)
            )

            // Turning the whole layout 180 degrees shows leftView on the visual right. It also
            // makes top-aligned bars grow up from the visual bottom.
            rotation = 180F
        } else {
            orientation = VERTICAL
            rotation = 0F
            // In this branch the split runs along the height, and topBotPadding supplies the left
            // and right padding instead.
            val height =
                (height - dp2px(context, topBotPadding * 2) - dp2px(context, centerMargin)) / 2
            leftView = View(context)
            leftView?.layoutParams = LayoutParams(width, height)
            leftView?.setBackgroundResource(R.mipmap.land_volume)
            addView(leftView)

            val centerView = View(context)
            centerView.layoutParams = LayoutParams(width, dp2px(context, centerMargin))
            addView(centerView)

            rightView = View(context)
            rightView?.layoutParams = LayoutParams(width, height)
            rightView?.setBackgroundResource(R.mipmap.land_volume)
            addView(rightView)

            setPadding(
                dp2px(context, topBotPadding),
                dp2px(context, leftRightPadding),
                dp2px(context, topBotPadding),
                dp2px(context, leftRightPadding)
            )
        }
    }

    fun setLeftRightValue(leftValue: Float, rightValue: Float) {
        // Orientation is read again on each call. Fractions are expected in 0 to 1, since larger
        // values would exceed the space between the paddings.
        val curOriLand = isCurOriLand(context)
        if (curOriLand) {
            // length leaves out the top and bottom padding. For example, a height of 108 with 4 px
            // of padding on each side gives 100, so a value of 0.5 yields 50.
            val length = height - dp2px(context, topBotPadding * 2)

            val leftViewLp = leftView?.layoutParams
            // The values are swapped because the 180-degree turn shows leftView on the right, so
            // rightValue drives its height.
            leftViewLp?.height = (length * rightValue).toInt()
            leftView?.layoutParams = leftViewLp

            val rightViewLp = rightView?.layoutParams
            rightViewLp?.height = (length * leftValue).toInt()
            rightView?.layoutParams = rightViewLp
        } else {
            // The vertical branch put topBotPadding on the left and right, so that padding is
            // subtracted from the width here.
            val length = width - dp2px(context, topBotPadding * 2)
            val leftViewLp = leftView?.layoutParams
            leftViewLp?.width = (length * leftValue).toInt()
            leftView?.layoutParams = leftViewLp

            val rightViewLp = rightView?.layoutParams
            rightViewLp?.width = (length * rightValue).toInt()
            rightView?.layoutParams = rightViewLp
        }
    }
}
