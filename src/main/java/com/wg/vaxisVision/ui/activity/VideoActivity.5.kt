package com.wg.vaxisVision.ui.activity

import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.SeekBar
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.chad.library.adapter.base.listener.OnItemLongClickListener
import com.flyco.tablayout.CommonTabLayout
import com.flyco.tablayout.listener.OnTabSelectListener
import com.wg.vaxisVision.adapter.LoadLutAdapter
import com.wg.vaxisVision.base.BaseActivity
import com.wg.vaxisVision.base.BaseViewModel
import com.wg.vaxisVision.connector.AtomDeviceConnector
import com.wg.vaxisVision.connector.AtomDeviceConnectorListener
import com.wg.vaxisVision.connector.SocketStateListener
import com.wg.vaxisVision.connector.listener.OnMuxVideoListener
import com.wg.vaxisVision.databinding.ActivityVideoBinding
import com.wg.vaxisVision.listener.SelectColorListener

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
    private var histogram: ImageView? = null

    /**
     * Holds the last raw Y of the drag on videoScaleTable, not a scale factor.
     */
    private var scaleY = 0f

    private var isEraseColor = true
    /**
     * RGB on a 0..255 scale plus a fourth component, replaced by picks from the video surface.
     */
    private var peelColor = floatArrayOf(55f, 255f, 49f, 1f)

    private var peelPureColor = floatArrayOf(0f, 173f, 187f, 1f)

    private var peelEraseColorView: View? = null
    private var peelPureColorView: View? = null

    private var lutTabView: CommonTabLayout? = null

    private var markTransTabView: CommonTabLayout? = null
    private var markSafeTabView: CommonTabLayout? = null
    private var markBaseLineTabView: CommonTabLayout? = null
    private var markShadeTabView: CommonTabLayout? = null

    private var atomDeviceConnector: AtomDeviceConnector? = null

    private var lutCollectAdapter: LoadLutAdapter? = null
    private var lutAddAdapter: LoadLutAdapter? = null
    private var lutDefaultAdapter: LoadLutAdapter? = null

    override fun initListener() {
        binding.videoRemovePeel.setOnClickListener(this)
        binding.videoOnionSkin.setOnClickListener(this)
        binding.videoPeelLy?.setOnClickListener(this)
        binding.videoColorPalette?.setOnClickListener(this)
        binding.videoOnionSkinLy?.setOnClickListener(this)
        binding.videoScreenSwitch?.setOnClickListener(this)
        binding.videoBack.setOnClickListener(this)
        binding.videoMarkMenu.setOnClickListener(this)
        binding.videoLivePushBt?.setOnClickListener(this)
        binding.videoUiLockBt?.setOnClickListener(this)
        binding.videoRecordBt.setOnClickListener(this)
        binding.videoPhotoMenu.setOnClickListener(this)
        binding.videoScreenBright?.setOnClickListener(this)
        binding.videoSetting.setOnClickListener(this)
        binding.videoLutMenu.setOnClickListener(this)
        binding.videoContentLy.setOnClickListener(this)
        binding.videoShootLy?.setOnClickListener(this)
        binding.videoMarkLy?.setOnClickListener(this)
        binding.videoLutLy?.setOnClickListener(this)
        binding.videoScreenShot.setOnClickListener(this)
        binding.histogram.setOnClickListener(this)
        binding.videoFaceMenu.setOnClickListener(this)

        // Adapters still null here get no listeners, so they must exist before initListener runs
        // for their item clicks to reach this activity.
        lutCollectAdapter?.setOnItemLongClickListener(this)
        lutCollectAdapter?.setOnItemChildClickListener(this)
        lutCollectAdapter?.setOnItemClickListener(this)

        lutAddAdapter?.setOnItemLongClickListener(this)
        lutAddAdapter?.setOnItemChildClickListener(this)
        lutAddAdapter?.setOnItemClickListener(this)

        lutDefaultAdapter?.setOnItemLongClickListener(this)
        lutDefaultAdapter?.setOnItemChildClickListener(this)
        lutDefaultAdapter?.setOnItemClickListener(this)

        // Mux callbacks are registered only if the connector already exists when this runs.
        atomDeviceConnector?.setMuxListener(this)

        // Picks a colour from the video surface when the colour picker is shown
        binding.videoContentLy.setOnTouchListener { _, event ->
            when (event.action) {
                MotionEvent.ACTION_UP -> {
                    if (binding.videoGetColor.visibility == View.VISIBLE) {
                        // Touches with a negative x are not sampled.
                        if (event.x < 0) {
                            return@setOnTouchListener false
                        }
                        binding.surfaceView.getColor(event.x, event.y).let {
                            // Channels stay on the 0..255 scale used by the default peel colours.
                            val color = floatArrayOf(Color.red(it).toFloat(), Color.green(it).toFloat(), Color.blue(it).toFloat(), 0f)
                            // isEraseColor chooses whether the erase or the pure colour gets the
                            // sample. setPeel then applies both stored colours.
                            if (this.isEraseColor) {
                                (peelEraseColorView?.background as GradientDrawable).setColor(it)
                                peelColor = color
                            } else {
                                (peelPureColorView?.background as GradientDrawable).setColor(it)
                                peelPureColor = color
                            }
                            setPeel()
                        }
                    }
                }
                else -> {
                }
            }
            // Returning false lets the view's own touch handling run, so its click listener still
            // fires after a colour pick.
            return@setOnTouchListener false
        }

        lutTabView?.setOnTabSelectListener(object : OnTabSelectListener {
            override fun onTabSelect(position: Int) {
                refreshLutData(position)
            }

            // Reselecting a tab does nothing, so tapping the current tab again does not reload it.
            override fun onTabReselect(position: Int) {
            }

        })
        markTransTabView?.setOnTabSelectListener(object : OnTabSelectListener {
            override fun onTabSelect(position: Int) {
                // Shared mark state is refreshed before the selected mark is applied.
                refreshMarkState()
                videoTrans(position)
            }

            override fun onTabReselect(position: Int) {

            }

        })
        markSafeTabView?.setOnTabSelectListener(object : OnTabSelectListener {
            override fun onTabSelect(position: Int) {
                refreshMarkState()
                videoSafe(position)
            }

            override fun onTabReselect(position: Int) {

            }

        })
        markBaseLineTabView?.setOnTabSelectListener(object : OnTabSelectListener {
            override fun onTabSelect(position: Int) {
                refreshMarkState()
                videoBaseLine(position)
            }

            override fun onTabReselect(position: Int) {

            }

        })
        markShadeTabView?.setOnTabSelectListener(object : OnTabSelectListener {
            override fun onTabSelect(position: Int) {
                refreshMarkState()
                videoShade(false, position)
            }

            override fun onTabReselect(position: Int) {

            }

        })
        // Vertical drags turn the scale dial, kept within -120..0 degrees
        binding.videoScaleTable.setOnTouchListener { _, event ->
            when {
                event.action == MotionEvent.ACTION_DOWN -> {
                    scaleY = event.rawY
                }
                event.action == MotionEvent.ACTION_MOVE -> {
                    val deltaY = event.rawY - scaleY

                    val newRotation = binding.videoScaleTable.rotation - deltaY

                    // Bounds are exclusive, so a move landing exactly on -120 or 0 leaves the
                    // rotation unchanged. Dragging down lowers the rotation: at -10 with a 30 px
                    // drag, -10 - 30 = -40.
                    if (newRotation > -120f && newRotation < 0f) {
                        binding.videoScaleTable.rotation = newRotation
                        scaleUI(binding.videoScaleTable.rotation)
                        // Resetting the anchor makes each move apply only the distance since the
                        // previous event; otherwise deltas would pile up.
                        scaleY = event.rawY
                    } else {
                        if (newRotation < -120f) {
                            binding.videoScaleTable.rotation = -120f
                        } else if (newRotation > 0f) {
                            binding.videoScaleTable.rotation = 0f
                        }
                        scaleUI(binding.videoScaleTable.rotation)
                        // The anchor also moves while clamped, so reversing direction at a limit
                        // responds at once.
                        scaleY = event.rawY
                    }
                }
            }
            // Consuming ACTION_DOWN is what keeps ACTION_MOVE events coming to this listener.
            return@setOnTouchListener true
        }
    }

    private fun getPic(type: Int) {
        // CATEGORY_OPENABLE limits the picker to documents that can be opened as a stream.
        val intent = Intent(Intent.ACTION_OPEN_DOCUMENT)
        intent.type = "image/*"
        intent.addCategory(Intent.CATEGORY_OPENABLE)
        // The caller's type is the request code, so the result can be matched to the picker that
        // asked for it.
        startActivityForResult(intent, type)
    }
}
