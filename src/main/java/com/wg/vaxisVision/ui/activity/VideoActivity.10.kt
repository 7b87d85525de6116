package com.wg.vaxisVision.ui.activity

import android.view.View
import android.widget.ImageView
import android.widget.SeekBar
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.chad.library.adapter.base.listener.OnItemLongClickListener
import com.flyco.tablayout.CommonTabLayout
import com.wg.vaxisVision.base.BaseActivity
import com.wg.vaxisVision.base.BaseViewModel
import com.wg.vaxisVision.connector.AtomDeviceConnector
import com.wg.vaxisVision.connector.AtomDeviceConnectorListener
import com.wg.vaxisVision.connector.SocketStateListener
import com.wg.vaxisVision.connector.functions.Monochrome
import com.wg.vaxisVision.connector.functions.MonochromePayload
import com.wg.vaxisVision.connector.functions.PeakingColor
import com.wg.vaxisVision.connector.functions.PeakingPayload
import com.wg.vaxisVision.connector.functions.Transform
import com.wg.vaxisVision.connector.functions.TransformPayload
import com.wg.vaxisVision.connector.listener.OnMuxVideoListener
import com.wg.vaxisVision.databinding.ActivityVideoBinding
import com.wg.vaxisVision.listener.SelectColorListener
import com.wg.vaxisVision.utils.Utils
import com.wg.vaxisVision.view.SelectColorView
import jp.co.cyberagent.android.gpuimage.GPUImageView

class VideoActivity : BaseActivity<ActivityVideoBinding, BaseViewModel>(),
    View.OnClickListener,
    SeekBar.OnSeekBarChangeListener,
    OnItemLongClickListener,
    OnItemClickListener,
    OnItemChildClickListener,
    AtomDeviceConnectorListener,
    SelectColorListener,
    OnMuxVideoListener,
    SocketStateListener {
    /**
     * Hands back the histogram ImageView as the view the graph is drawn into.
     */
    override fun onShowGraphView(): ImageView {
        return binding.histogram
    }

    /**
     * Left and right channel levels go straight to the volume meter.
     */
    override fun onVoltageLevelChange(left: Float, right: Float) {
        binding.videoVolume.setLeftRightValue(left, right)
    }

    private var atomDeviceConnector: AtomDeviceConnector? = null

    /**
     * Maps the zoom tab to a digital zoom factor, then resizes the mask to match.
     */
    private fun videoTrans(position: Int?) {
        val times = when (position) {
            1 -> {
                1.25f
            }
            2 -> {
                1.33f
            }
            3 -> {
                1.5f
            }
            4 -> {
                1.6f
            }
            5 -> {
                1.8f
            }
            6 -> { // 2x数码变焦
                2f
            }
            0 -> {
                atomDeviceConnector?.performFilterFunction(Transform.off)
                1f
            }
            else -> {
                1f
            }
        }
        // Position 0 has already sent Transform.off; every other value, including null, sends
        // Transform.on, with a factor of 1 when out of range.
        if (0 != position) {
            atomDeviceConnector?.performFilterFunction(
                Transform.on(TransformPayload(times))
            )
        }
        // Stored before videoShade runs, since the mask, guide lines and safe area all divide the
        // view height by it.
        percentage = times
        videoShade(false, markShadeTabView?.currentTab)
    }

    /**
     * Zoom factor set by videoTrans, 1.0 when zoom is off. Views divide the GPUImageView height by
     * it: 1080 at 1.5 gives 720.
     */
    private var percentage = 1.0f

    private fun videoSafe(position: Int?) {
        val layoutParams = binding.videoSafeView.layoutParams
        // Throws if the shade views are not yet bound. The free area is the picture minus both
        // bars on each side.
        val viewWidth = (mGPUImageView?.width ?: 0) - shadeLeftView!!.width * 2
        val viewHeight =
            (mGPUImageView?.height ?: 0) - (shadeTopView!!.height) * 2
        val mHeight = ((mGPUImageView?.height ?: 0) / this@VideoActivity.percentage).toInt()
        // Height is the smaller of the space between the top and bottom bars and the zoomed
        // height. E.g. 1080 high, 60-px top bar, factor 1.25: min(960, 864) = 864, so 80% gives
        // 691.
        val currentHeight = if (viewHeight < mHeight) viewHeight else mHeight
        // Positions outside 0..4 keep the current visibility and size.
        when (position) {
            0 -> {
                binding.videoSafeView.visibility = View.GONE
            }
            1 -> { // 区间80%
                layoutParams?.height = (currentHeight * 0.8).toInt()
                layoutParams?.width = (viewWidth * 0.8).toInt()
                binding.videoSafeView.visibility = View.VISIBLE
            }
            2 -> { // 区间85%
                layoutParams?.height = (currentHeight * 0.85).toInt()
                layoutParams?.width = (viewWidth * 0.85).toInt()
                binding.videoSafeView.visibility = View.VISIBLE
            }
            3 -> { // 区间90%
                layoutParams?.height = (currentHeight * 0.9).toInt()
                layoutParams?.width = (viewWidth * 0.9).toInt()
                binding.videoSafeView.visibility = View.VISIBLE
            }
            4 -> { // 区间95%
                layoutParams?.height = (currentHeight * 0.95).toInt()
                layoutParams?.width = (viewWidth * 0.95).toInt()
                binding.videoSafeView.visibility = View.VISIBLE
            }
            else -> {
            }
        }
        binding.videoSafeView.layoutParams = layoutParams
    }

    private fun videoBaseLine(position: Int?) {
        val golden = binding.videoGoldenSectionView.layoutParams //黄金分割线
        val trisection = binding.videoTrisectionView.layoutParams //三分线
        val viewHeight = (shadeTopView!!.height) * 2
        val viewWidth = shadeLeftView!!.width * 2
        val mHeight = (mGPUImageView?.height ?: 0) - viewHeight
        val maxHeight = ((mGPUImageView?.height ?: 0) / this@VideoActivity.percentage).toInt()
        // Guide height is capped at the zoomed height, as for the safe area.
        if (mHeight >= maxHeight) {
            golden.height = maxHeight
            trisection.height = maxHeight
        } else {
            golden.height = mHeight
            trisection.height = mHeight
        }
        golden.width = (mGPUImageView?.width ?: 0) - viewWidth
        trisection.width = (mGPUImageView?.height ?: 0) - viewWidth
        // Each guide's layout params are applied only when it is shown; positions outside 0..2
        // change nothing visible.
        when (position) {
            0 -> { // 关闭辅助线
                binding.videoGoldenSectionView.visibility = View.GONE
                binding.videoTrisectionView.visibility = View.GONE
            }
            1 -> { // 黄金分割线
                binding.videoGoldenSectionView.visibility = View.VISIBLE
                binding.videoTrisectionView.visibility = View.GONE
                binding.videoGoldenSectionView.layoutParams = golden
            }
            2 -> { // 三分线
                binding.videoTrisectionView.visibility = View.VISIBLE
                binding.videoGoldenSectionView.visibility = View.GONE
                binding.videoTrisectionView.layoutParams = trisection
            }
        }
    }

    private fun videoShade(isOpen: Boolean, position: Int?) {
        val lyWidth = binding.videoLy.width
        val lyHeight = binding.videoLy.height
        val viewWidth = mGPUImageView?.width ?: 0
        val mHeight = ((mGPUImageView?.height ?: 0) / this@VideoActivity.percentage).toInt()
        var width = 0
        var height = 0
        val top = shadeTopView?.layoutParams
        val left = shadeLeftView?.layoutParams
        val right = shadeRightView?.layoutParams
        val bottom = shadeBottomView?.layoutParams
        binding.videoShadeView.visibility = View.VISIBLE
        // All four bars are zeroed first, so position 0, null or any unlisted tab leaves no mask.
        top?.height = 0
        left?.width = 0
        right?.width = 0
        bottom?.height = 0
        when (position) {
            0 -> { // 关闭遮罩
            }
            // When the target frame at full width would be taller than the zoomed height mHeight,
            // the bars go left and right; otherwise top and bottom. E.g. width 1920, mHeight 1080:
            // 1920 / 2.2 ≈ 873 fits, so on a 1080-high layout each top and bottom bar is (1080 -
            // 873) / 2 = 103.
            1 -> { // 2.2:1
                if (mHeight - viewWidth / 2.2 < 0) {
                    height = ((lyWidth - (mHeight * 2.2)) / 2).toInt()
                    right?.width = height
                    left?.width = height
                } else {
                    width = ((lyHeight - viewWidth / 2.2) / 2).toInt()
                    top?.height = width
                    bottom?.height = width
                }
            }
            2 -> { // 2.35:1
                if (mHeight - viewWidth / 2.35 < 0) {
                    height = ((lyWidth - (mHeight * 2.35)) / 2).toInt()
                    right?.width = height
                    left?.width = height
                } else {
                    width = ((lyHeight - viewWidth / 2.35) / 2).toInt()
                    top?.height = width
                    bottom?.height = width
                }
            }
            3 -> { // 2.39:1
                if (mHeight - viewWidth / 2.39 < 0) {
                    height = ((lyWidth - (mHeight * 2.39)) / 2).toInt()
                    right?.width = height
                    left?.width = height
                } else {
                    width = ((lyHeight - viewWidth / 2.39) / 2).toInt()
                    top?.height = width
                    bottom?.height = width
                }
            }

            4 -> { // 1.85:1
                if (mHeight - viewWidth / 1.85 < 0) {
                    height = ((lyWidth - (mHeight * 1.85)) / 2).toInt()
                    right?.width = height
                    left?.width = height
                } else {
                    width = ((lyHeight - viewWidth / 1.85) / 2).toInt()
                    top?.height = width
                    bottom?.height = width
                }
            }

            5 -> { // 1.37:1
                if (mHeight - viewWidth / 1.37 < 0) {
                    height = ((lyWidth - (mHeight * 1.37)) / 2).toInt()
                    right?.width = height
                    left?.width = height
                } else {
                    width = ((lyHeight - viewWidth / 1.37) / 2).toInt()
                    top?.height = width
                    bottom?.height = width
                }
            }
            // Integer arithmetic from here on; viewWidth / 16 * 9 divides first, so any remainder
            // is dropped before scaling.
            6 -> { // 16:9
                if (mHeight - viewWidth / 16 * 9 < 0) {
                    height = (lyWidth - (mHeight * 16 / 9)) / 2
                    right?.width = height
                    left?.width = height
                } else {
                    width = (lyHeight - viewWidth * 9 / 16) / 2
                    top?.height = width
                    bottom?.height = width
                }
            }
            7 -> { // 4:3
                if (viewWidth - mHeight * 3 / 4 > 0) {
                    height = (lyWidth - (mHeight / 3 * 4)) / 2
                    right?.width = height
                    left?.width = height
                } else {
                    width = (lyHeight - (viewWidth / 4 * 3)) / 2
                    top?.height = width
                    bottom?.height = width
                }
            }
            8 -> { // 1:1
                if (viewWidth - mHeight > 0) {
                    height = (lyWidth - mHeight) / 2
                    right?.width = height
                    left?.width = height
                } else {
                    width = (lyHeight - viewWidth) / 2
                    top?.height = width
                    bottom?.height = width
                }
            }
        }
        shadeTopView?.layoutParams = top
        shadeLeftView?.layoutParams = left
        shadeRightView?.layoutParams = right
        shadeBottomView?.layoutParams = bottom

        // The guide lines and safe area size themselves from the shade bars' measured width and
        // height, which change only after layout applies the params set above, so they are
        // recomputed 30 ms later.
        mGPUImageView?.postDelayed({
            videoBaseLine(markBaseLineTabView?.currentTab)
            videoSafe(markSafeTabView?.currentTab)
        }, 30)
    }

    /**
     * Dispatches on the id of the colour picker that fired; pos is the chosen colour index.
     */
    override fun onSelected(pos: Int, viewId: Int?) {
        when (viewId) {
            shootMonochromeColorView?.id -> {
                // Sends the monochrome picker's own current position rather than pos.
                atomDeviceConnector?.performFilterFunction(
                    Monochrome.set(
                        MonochromePayload(
                            value = selectMonochromeView.curPosition
                        )
                    )
                )
            }
            markCenterColorView?.id -> {
                selectCenterView.selectCenterPos(pos)
            }
            markBaseLineColorView?.id -> {
                selectBaseLineView.selectBaseLinePos(pos)
            }
            shootFocusColorView?.id -> {
                // Resends the focus level currently on the SeekBar together with the new colour,
                // so changing colour keeps that level.
                atomDeviceConnector?.performFilterFunction(
                    PeakingColor.set(
                        PeakingPayload(
                            Utils.progress2focus(shootFocusSeekBar?.progress),
                            pos
                        )
                    ), null
                )
            }
            shootSingleColorView?.id -> {

            }
            else -> {

            }
        }
    }

    private var mGPUImageView: GPUImageView? = null

    private var shadeTopView: View? = null
    private var shadeLeftView: View? = null
    private var shadeRightView: View? = null
    private var shadeBottomView: View? = null
    private var markBaseLineTabView: CommonTabLayout? = null
    private var markSafeTabView: CommonTabLayout? = null
    private var markShadeTabView: CommonTabLayout? = null
    private var markBaseLineColorView: View? = null  //辅助线颜色选择view
    private var markCenterColorView: View? = null  //中心点颜色选择view
    private var shootSingleColorView: View? = null  //单色调颜色选择view
    private var shootFocusSeekBar: SeekBar? = null //峰值对焦调节SeekBar
    private var shootFocusColorView: View? = null //峰值对焦颜色选择View
    private var shootMonochromeColorView: View? = null //单色调颜色选择View

    private val selectCenterView = SelectColorView()  //中心点颜色选择view
    private val selectBaseLineView = SelectColorView()  //辅助线颜色选择view
    private val selectMonochromeView = SelectColorView()  //单色调颜色选择view
}
