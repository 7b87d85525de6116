/*
 * Connects to a device through a WGSocket, turns raw incoming packets into H.264 NAL units and AAC
 * frames, and feeds them to video and audio decoders. Decoded frames go to the GPUImageView and to
 * a histogram drawn on the graph view. Decoded PCM drives a decibel callback and, together with
 * rendered frames read back from the GL renderer, feeds a MuxerWrapper while recording. Decoders
 * exist only after connectSocket succeeds; a failure tears everything down and retries until six
 * failures in a row, then reports onFail. destroy nulls the decoders, socket, pool and muxer, and
 * the next successful connect rebuilds the decoders and pool.
 */
package com.wg.vaxisVision.connector

import android.content.Context
import android.opengl.GLSurfaceView
import android.view.View
import android.widget.ImageView

import androidx.core.view.ViewCompat

import com.libyuv.util.YuvUtil
import com.wg.vaxisVision.connector.atomRtp.AACAudioPacket
import com.wg.vaxisVision.connector.atomRtp.FragmentationUnitDefragmenter
import com.wg.vaxisVision.connector.atomRtp.H264NALUFragmentationUnit
import com.wg.vaxisVision.connector.atomRtp.H264NALUPacket
import com.wg.vaxisVision.connector.atomRtp.NALURTPType
import com.wg.vaxisVision.connector.decode.AudioDecodeC
import com.wg.vaxisVision.connector.decode.VideoDecodeC
import com.wg.vaxisVision.connector.functions.AtomDeviceOperating
import com.wg.vaxisVision.connector.functions.DeviceFunction
import com.wg.vaxisVision.connector.functions.FilterFunctionCallback
import com.wg.vaxisVision.connector.functions.ActionFunctionCallback
import com.wg.vaxisVision.connector.functions.performActionFunctionExt
import com.wg.vaxisVision.connector.functions.performFilterFunctionExt
import com.wg.vaxisVision.connector.gpuimage.utils.CameraLoader
import com.wg.vaxisVision.connector.listener.OnMuxVideoListener
import com.wg.vaxisVision.connector.socket.WGSocket
import com.wg.vaxisVision.connector.utils.Calculate
import com.wg.vaxisVision.connector.utils.GPUImageFilterAdjuster
import com.wg.vaxisVision.connector.utils.HistogramType
import com.wg.vaxisVision.connector.utils.Lut.LoadLutDataPayload
import com.wg.vaxisVision.connector.utils.Lut.LutParse
import com.wg.vaxisVision.connector.utils.MuxerWrapper

import java.io.File
import java.io.IOException
import java.util.concurrent.LinkedBlockingDeque
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

import jp.co.cyberagent.android.gpuimage.GPUImageView

/**
 * The two internal receive methods are the intake for raw packets; the filter and action entry
 * points only delegate to extension functions that share this instance's adjuster and listener.
 */
class AtomDeviceConnector(listener: AtomDeviceConnectorListener, localAddress: String,socketListener: SocketStateListener) : AtomDeviceOperating{

    private var socket: WGSocket? = null
    private val TAG = ".RTPPacketManager"
    /**
     * Kept for the connector's lifetime so that FU-A fragments arriving in separate calls can be
     * joined.
     */
    private var unitDefragmenter: FragmentationUnitDefragmenter = FragmentationUnitDefragmenter()
    private var cameraLoaderTest: CameraLoader? = null
    private var isLoadCamera = false
    private var audioDecodeC: AudioDecodeC? = null
    private var videoDecodeC: VideoDecodeC? = null
    private var gpuimageView: GPUImageView?
    private var graphView: ImageView
    internal var listener: AtomDeviceConnectorListener
    private var muxerWrapper: MuxerWrapper? = null
    private var time = 0L
    internal var calculator: Calculate = Calculate()
    private var threadPoolExecutor: ThreadPoolExecutor? = null
    /**
     * Counts consecutive failed connects; it is reset on success and again after reaching 6.
     */
    private var connectCount = 0
    private var socketStateListener: SocketStateListener
    private var muxVideoListener: OnMuxVideoListener? = null
    /**
     * Becomes true on the first decoded PCM buffer, but it is read only when the MuxerWrapper is
     * first created; recording started before any audio arrived builds a muxer told there is no
     * audio.
     */
    private var isHasAudio = false
    var localAddress: String

    internal var gpuimageFilterAdjuster: GPUImageFilterAdjuster


    init {
        this.localAddress = localAddress
        this.listener = listener
        this.socketStateListener = socketListener
        // Throws ClassCastException unless the host returns a GPUImageView, so gpuimageView is
        // non-null from here on.
        this.gpuimageView = listener.willShowVideoOnView() as GPUImageView
        this.graphView = listener.onShowGraphView()
        this.gpuimageFilterAdjuster = GPUImageFilterAdjuster(this.gpuimageView!!)
        calculator.setHistogramType(HistogramType.luminance_histogram)

        // Creates the pool, hooks the renderer and builds a socket without connecting;
        // connectSocket later replaces that socket.
        initAtomDeviceConnectorConfig()
    }

    override fun importNewLutForLutFilePath(filePath: String, success: ((LoadLutDataPayload) -> Unit)?, failure: ((LutParse.LutError) -> Unit)?) {
        val lutParse = LutParse()
        // The listener must also be a Context, or this cast throws.
        lutParse.convertBitmapDataForLutFilePath(this.listener as Context ,filePath ,success ,failure)
    }

    //region 执行相机相关的方法
    /**
     * 1.执行单纯的相机修改需要指定Filter,不需要指定callback
     */
    override fun <T : DeviceFunction> performFilterFunction(function: T, callback: ((FilterFunctionCallback) -> Unit)?){
        this.performFilterFunctionExt(function, callback)
    }

    /**
     * 2.执行一些和滤镜不相关，但是又要和相机的接口拿到相关的操作,需要指定callback，不需要指定Filter
     */
    override fun <T : DeviceFunction> performActionFunction(function: T, callback: ((ActionFunctionCallback) -> Unit)?){
        this.performActionFunctionExt(function, callback)
    }


    override fun onResume() {
        gpuimageView?.run {
            // The size is usable only once the view is laid out with no layout pending; otherwise
            // resuming waits for the next layout pass.
            if (ViewCompat.isLaidOut(this) && !isLayoutRequested) {
                cameraLoaderTest?.onResume(width, height)
            } else {
                addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                    override fun onLayoutChange(
                        v: View, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int,
                        oldTop: Int, oldRight: Int, oldBottom: Int
                    ) {
                        // Removes itself first, so the camera loader resumes once per onResume
                        // call.
                        v.removeOnLayoutChangeListener(this)
                        cameraLoaderTest?.onResume(v.width, v.height)
                    }
                })
            }
        }
        videoDecodeC?.onResume()
        audioDecodeC?.onResume()
    }

    override fun onPause() {
        cameraLoaderTest?.onPause()
        videoDecodeC?.onPause()
        audioDecodeC?.onPause()
    }

    override fun onDestroy() {
        destroy()
    }
    //endregion

    /// 接收库收到的视频数据
    internal fun receiveH264DataStream(data: ByteArray) {
        //handle h264 ->nalu pack
        val packet = processH264DataStream(data)
        // Nothing is decoded when processH264DataStream returns null, which only the FU-A
        // defragmenter can produce; before a connect succeeds or after destroy, the decoder is
        // null and the data is dropped.
        packet?.run { videoDecodeC?.addDequeueInputBuffer(this.h264data)}
    }

    /// 接收库收到的音频数据
    internal fun receiveAccAudioDataStream(data: ByteArray) {
        val packet = AACAudioPacket(data)
        // Dropped while audioDecodeC is null, as with video.
        audioDecodeC?.addDequeueInputBuffer(packet.aacData)
    }

    private fun initAtomDeviceConnectorConfig() {
        // The pool keeps 6 core threads, grows to 10 and queues 60 tasks. With 10 busy and 60
        // queued, execute throws RejectedExecutionException under the default policy.
        threadPoolExecutor = ThreadPoolExecutor(
            6, 10, 1, TimeUnit.SECONDS,
            LinkedBlockingDeque(60)
        )
        gpuimageView?.run {
            setRenderMode(GLSurfaceView.RENDERMODE_CONTINUOUSLY)
            // Rendered frames come back through this callback into receiveProcessVideoData, which
            // converts and offers them to the muxer.
            gpuImage?.renderer?.setFrameProcessing { data, width, height ->
                receiveProcessVideoData(data ,width ,height)
            }
        }

        //创建socket
        socket = WGSocket(this@AtomDeviceConnector,localAddress)
    }

    fun createDecoder(){
        videoDecodeC?.destroy() // a reconnect (every resume) replaces the decoders of the last connect
        audioDecodeC?.destroy()
        // Each decoded frame goes through updatePreviewFrame for display and the histogram.
        videoDecodeC = VideoDecodeC(gpuimageView!!).apply {
            setOnPreviewFrameListener { imageData, width, height -> updatePreviewFrame(imageData, width, height) }
        }

        audioDecodeC = AudioDecodeC().apply {
            setOnPCMDataListener { pcmData -> receivePCMAudioData(pcmData) }
        }
    }

    /// 连接socket
    fun connectSocket(){
        //先释放旧的socket
        if (socket != null){
            // The old socket is disconnected and released, and each attempt gets a fresh WGSocket.
            socket?.disConnect()
        }

        socket?.release()
        socket = null
        socket = WGSocket(this,localAddress)
        // The first lambda receives the connect result (null on success); the second runs on
        // disconnect.
        socket?.connect({ e: Exception? ->
            if (e == null){
                createDecoder() //创建解码器
                // so is the pool (histogram and sound level), which destroy shuts down
                if (threadPoolExecutor == null) threadPoolExecutor = ThreadPoolExecutor(6, 10, 1, TimeUnit.SECONDS, LinkedBlockingDeque(60))
                listener.onDeviceConnectSuccess()
                connectCount = 0
                socketStateListener.onSuccess()
            }else {
                // Clears the decoders, socket and pool before retrying. For example, the first
                // attempt and five retries fail, count reaches 6, onFail fires, the count resets
                // and no further connect is made.
                destroy()
                listener.onDeviceConnectFailure(e)
                connectCount++
                if (connectCount == 6){
                    socketStateListener.onFail()
                    connectCount = 0
                }else {
                    connectSocket()
                }
            }
        }, {
            // Only notifies the host; nothing is torn down here.
            listener.onDeviceDisconnect()

        })
    }

    ///分包数据拼包
    private fun processH264DataStream(data: ByteArray): H264NALUPacket? {
        var packet: H264NALUPacket? = H264NALUPacket(data)
        // Only FU-A packets pass through the defragmenter; every other type is returned unchanged
        // as a complete unit.
        when (NALURTPType.ofRaw(packet!!.naluHeader.rawType)) {
            NALURTPType.fu_A -> {
                packet = unitDefragmenter.processFragmentationUnit(H264NALUFragmentationUnit(packet))
            }
            else -> {}
        }
        return packet
    }
    ///展示图片更新
    private fun updatePreviewFrame(data: ByteArray, width: Int, height: Int) {
        // When isLoadCamera is true, the frame and histogram are handled on the calling thread.
        // Otherwise the frame is queued on the GL thread and the histogram runs on the pool.
        if (isLoadCamera){
            gpuimageView?.updatePreviewFrame(data ,width ,height ,false)
            calculator.histogramCalculate(data ,width, height, graphView.width, graphView.height,
                { bitmap -> graphView.setImageBitmap(bitmap) },false)
        }else {
            gpuimageView?.gpuImage?.runOnGLThread { gpuimageView?.updatePreviewFrame(data ,width ,height )}
            // Skipped when the pool is null after destroy.
            threadPoolExecutor?.execute {
                calculator.histogramCalculate(data ,width ,height ,graphView.width ,graphView.height,
                    { bitmap -> graphView.setImageBitmap(bitmap)})
            }
        }
    }
    ///音频pcm更新
    private fun receivePCMAudioData(data: ByteArray) {
        //分贝计算
        threadPoolExecutor?.execute {
            calculator.calculatedDecibelValue(data) { left, right ->
                listener.onVoltageLevelChange(
                    left,
                    right
                )
            }
        }
        //音频数据
        muxerWrapper?.offerDequeueAudioInput(data)
        // Read by startVideoAudio only when it creates a new muxer.
        isHasAudio = true
    }
    ///视频数据
    private fun receiveProcessVideoData(data: ByteArray, width: Int, height: Int){
        //视频数据
        val nv21 = YuvUtil.ARGBToNV21(data, width, height)
        // Offered only while a muxer exists; frames are converted to NV21 either way.
        muxerWrapper?.offerDequeueVideoInput(nv21 , width ,height)
    }

    fun startVideoAudio(){
        gpuimageView?.run {
            // Makes the renderer start handing frames to receiveProcessVideoData.
            gpuImage?.renderer?.setIsBeginRead(true)  //设置开始读取视频的数据
        }

        // The muxer is kept after stop and reused by later starts until destroy clears it, so its
        // audio flag keeps its first value.
        if (muxerWrapper == null){
            muxerWrapper = MuxerWrapper().apply {
                isHasAudio(this@AtomDeviceConnector.isHasAudio)
            }
        }
        // a file that can't be created is told at stop, by muxFail
        try { muxerWrapper?.run { start()} } catch (e: IOException) { e.printStackTrace() }
    }

    fun setMuxListener(listener: OnMuxVideoListener){
        muxVideoListener = listener;
    }

    fun stopVideoAudio(){
        muxerWrapper?.run { stop() }
        // The output path is reported after stop if the muxer wrote the file, else muxFail.
        muxerWrapper?.finallDirPath?.let { path -> if (File(path).length() > 0) muxVideoListener?.muxSuccess(path) else muxVideoListener?.muxFail() }
        // Stops frame readback, so no more video is offered after stop.
        gpuimageView?.run { gpuImage?.renderer?.setIsBeginRead(false) } //关闭读取视频的数据
    }

    /**
     * Leaves every resource null so connectSocket can rebuild it. shutdown lets queued histogram
     * and decibel tasks finish but accepts no new ones, and the null field makes later execute
     * calls no-ops.
     */
    private fun destroy() {
        videoDecodeC?.run { destroy() }
        videoDecodeC = null
        audioDecodeC?.run { destroy() }
        audioDecodeC = null
        socket?.run { disConnect() }
        socket?.run { release() }
        socket = null
        threadPoolExecutor?.run { shutdown() }
        threadPoolExecutor = null
        muxerWrapper?.run { stop() }
        muxerWrapper = null
    }
}
