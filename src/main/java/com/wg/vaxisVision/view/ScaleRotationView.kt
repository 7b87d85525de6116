/*
 * Draws a translucent disc as wide as the view, and sixteen tick marks on an arc that runs from
 * the left edge over the top, 8 degrees apart. Every fifth tick is longer and labelled 1x to 4x.
 * Paints and pixel sizes are set in init, which runs from the one-argument constructor or on the
 * first draw while bgPaint is still null. onDraw places each tick with getCircleStartX and
 * getCircleStartY, which turn a degree angle into a point at a radius shortened by that tick
 * type's inset.
 */
package com.wg.vaxisVision.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

import com.wg.vaxisVision.utils.Utils.Companion.dp2px
import kotlin.math.cos
import kotlin.math.sin

class ScaleRotationView : View {

    private var textPaint: Paint? = null
    private var bgPaint: Paint? = null

    private var oneScalePaint: Paint? = null
    private var twosScalePaint: Paint? = null
    /**
     * oneScale fields serve the long labelled ticks and twoScale fields the short ones. Each Off
     * value is the inset from the rim in pixels, and each Width value includes that inset, so the
     * drawn length is Width minus Off.
     */
    private var oneScaleWidth: Int = 0
    private var oneScaleOff: Int = 0
    private var twoScaleWidth: Int = 0
    private var twoScaleOff: Int = 0

    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        ScaleRotationView(context)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        ScaleRotationView(context)
    }

    fun init() {
        textPaint = Paint().apply {
            textSize = 20f
        }
        textPaint?.apply {
            color = Color.parseColor("#FFFFFF")
        }
        bgPaint = Paint().apply {
            color = Color.parseColor("#1AFFFFFF")
        }

        oneScalePaint = Paint().apply {
            color = Color.parseColor("#FFFFFF")
        }

        oneScalePaint?.apply {
            // Long ticks get a 2dp stroke. twosScalePaint keeps Paint's default stroke width of 0,
            // which Android draws as a one-pixel hairline.
            strokeWidth = dp2px(context, 2F).toFloat()
        }

        twosScalePaint = Paint()

        oneScalePaint?.apply {
            color = Color.parseColor("#FFFFFF")
        }
        twosScalePaint?.apply {
            color = Color.parseColor("#cccccc")
        }

        oneScaleOff = dp2px(context, 2F)
        twoScaleOff = dp2px(context, 4F)

        // The drawn lengths come out as 10dp for long ticks and 6dp for short ones, because
        // getCircleStartX and getCircleStartY subtract the offset again from these widths.
        oneScaleWidth = oneScaleOff + dp2px(context, 10F)
        twoScaleWidth = twoScaleOff + dp2px(context, 6F)
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        val width = this.width.toFloat() // the view's size: a software canvas is the whole window
        val height = this.height.toFloat()

        val mm = 2
        val pp = 2

        // If init has not run for this instance, the paints are created here on the first draw.
        if (bgPaint == null) {
            init()
        }
        // The disc is centred in the view with radius width/2, so a view taller than it is wide
        // leaves empty space above and below the disc.
        canvas?.drawCircle(width / mm, height / pp, width / mm, bgPaint!!)
        getChildPos().forEach {

            // Tick i sits at 8*i degrees, from 0 to 120. round points the opposite way (angle -
            // 180), so the start lies on the left and top part of the rim, and the tick then runs
            // inward along angle toward the centre.
            val angle = 8 * it
            val round = angle - 180
            // every fifth tick is a long, labelled mark
            if (it % 5 == 0) {
                // For example, i = 0 gives round = -180, so the start is about oneScaleOff from
                // the left edge at mid-height, and the end x is oneScaleOff + (oneScaleWidth -
                // oneScaleOff) = oneScaleWidth.
                val rotationStartX = getCircleStartX(width / mm, width / mm, round, 0)
                val rotationStartY = getCircleStartY(width / mm, width / mm, round, 0)
                var rotationEndX = getCircleStartX(rotationStartX, oneScaleWidth.toFloat(), angle, 0)
                var rotationEndY = getCircleStartY(rotationStartY, oneScaleWidth.toFloat(), angle, 0)

                canvas?.drawLine(rotationStartX, rotationStartY, rotationEndX, rotationEndY, oneScalePaint!!)

                // index is 0 to 3 for ticks 0, 5, 10 and 15, shown as 1x to 4x. The label anchor
                // moves 5 px right, except that index 3 moves 5 px left and index 2 does not move.
                // It also drops 10 px below the tick's inner end.
                val index = it / 5
                when(index){
                    2 -> {}
                    3 -> {
                        rotationEndX -= 5
                    }
                    else -> {
                        rotationEndX += 5
                    }
                }
                rotationEndY += 10

                if (angle != 0) {
                    // The canvas turns about the label anchor so the text follows the tick's
                    // direction. It is turned back afterwards so that later ticks draw in
                    // unrotated coordinates.
                    canvas?.rotate(angle.toFloat(), rotationEndX, rotationEndY)
                }
                canvas?.drawText((1+index).toString() + "x", rotationEndX, rotationEndY, textPaint!!)
                if (angle != 0) {
                    canvas?.rotate(-angle.toFloat(), rotationEndX, rotationEndY)
                }
            } else {
                val rotationStartX = getCircleStartX(width / mm, width / mm, round, 1)
                val rotationStartY = getCircleStartY(width / mm, width / mm, round, 1)
                val rotationEndX = getCircleStartX(rotationStartX, twoScaleWidth.toFloat(), angle, 1)
                val rotationEndY = getCircleStartY(rotationStartY, twoScaleWidth.toFloat(), angle, 1)
                canvas?.drawLine(rotationStartX, rotationStartY, rotationEndX, rotationEndY, twosScalePaint!!)
            }
        }
    }

    /**
     * Returns centreX + (r - inset) * cos(angle). The inset depends on type: 0 for long ticks, 1
     * for short ones, and any other value leaves r unchanged. Degrees become radians through the
     * factor 3.14/180.
     */
    private fun getCircleStartX(rotationStartX: Float, rotationStartR: Float, angle: Int, type: Int): Float{
        var radius = rotationStartR
        when(type){
            0 -> {
                radius -= oneScaleOff
            }
            1 -> {
                radius -= twoScaleOff
            }
        }
        val cos = (3.14 * angle) / 180
        return rotationStartX + radius * cos(cos).toFloat()
    }

    /**
     * Works like getCircleStartX but gives the y coordinate using sin. Screen y grows downward, so
     * a negative angle such as round = -90 puts the point above the centre.
     */
    private fun getCircleStartY(rotationStartY: Float, rotationStartR: Float, angle: Int, type: Int): Float{
        var radius = rotationStartR
        when(type){
            0 -> {
                radius -= oneScaleOff
            }
            1 -> {
                radius -= twoScaleOff
            }
        }
        val sin = (3.14 * angle) / 180
        return rotationStartY + radius * sin(sin).toFloat()
    }

    /**
     * Supplies the tick indices 0 to 15, one for each mark drawn.
     */
    private fun getChildPos(): ArrayList<Int> {
        val arrayList = ArrayList<Int>()
        for (i: Int in 0 until 16) {
            arrayList.add(i)
        }
        return arrayList
    }
}
