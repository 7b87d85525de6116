/*
 * Shows ZoomView moves as "(x,y)" and scale as a whole percentage in two optional TextViews,
 * skipping either view when it is null.
 */
package com.wg.vaxisVision.ui.activity

import android.widget.TextView
import com.wg.vaxisVision.view.ZoomView

internal class VideoZoomStateListener(
        private val moveTx: TextView?,
        private val scaleTx: TextView?
) :
    ZoomView.ZoomViewStateListener {
    override fun viewMove(x: Int, y: Int) {
        moveTx?.text = "($x,$y)"
    }

    override fun viewScale(scale: Float) {
        // Truncates, so a scale of 1.257 shows 125%.
        scaleTx?.text = (scale * 100).toInt().toString() + "%"
    }
}
