/*
 * Owns one MediaCodec encoder, its worker thread and a ByteWrapper of pending input, and leaves
 * the per-buffer work to subclasses through run and release. start first calls stop, then either
 * initializes at once for audio or, for AVC, installs a listener and waits for a subclass to
 * report the frame size. initialize builds the format from mimeType, configures the codec and
 * starts the thread, which loops on run until stop interrupts it. Producers feed bytes with
 * offerDequeueInput and subclasses take them back with poll.
 */
package com.wg.vaxisVision.connector.encode

import android.media.MediaCodec
import android.media.MediaCodecInfo
import android.media.MediaFormat
import android.util.Log
import android.util.Size
import com.wg.vaxisVision.connector.utils.ByteWrapper

abstract class EncodeLoader {

    private val TAG = "EncodeLoader"

    var mimeType = MediaFormat.MIMETYPE_VIDEO_AVC

    private var mThread: Thread? = null

    private var isInitialized = false

    var videoSize = Size(0, 0)

    var isCanInitialized = false

    internal var mediaCodec: MediaCodec? = null
        private set
    internal lateinit var mediaFormat: MediaFormat
        private set

    private val wrapper = ByteWrapper()

    var loaderHandler: EncodeLoaderHandler? = null

    internal var mTrackIndex = -1
    var mMuxerStarted = false
    var prevOutputPTSUs: Long = 0L      //出力の前回のPTS値(μsec)


    private fun initialize() {
        // 初期化コーデック
        mThread = Thread {
            while (!Thread.interrupted()) {
                run()
            }
        }
        mediaCodec = MediaCodec.createEncoderByType(mimeType)
        when (mimeType) {
            MediaFormat.MIMETYPE_VIDEO_AVC -> {
                // Both dimensions must be known first; stop resets videoSize to 0x0, so the size
                // has to arrive after start.
                if (videoSize.width == 0 || videoSize.height == 0) throw IllegalStateException("initialize 初始化失败！, videoSize宽或高为0")
                mediaFormat = MediaFormat.createVideoFormat(mimeType, videoSize.width, videoSize.height)
                // Bit rate is five times the pixel count, e.g. 1280x720 gives 4608000 bit/s.
                mediaFormat.setInteger(MediaFormat.KEY_BIT_RATE, videoSize.width * videoSize.height * 5)
                mediaFormat.setInteger(MediaFormat.KEY_FRAME_RATE, 30)
                // Input frames must be in YUV420 semi-planar layout.
                mediaFormat.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar)
                mediaFormat.setFloat(MediaFormat.KEY_I_FRAME_INTERVAL, 1F)
            }
            MediaFormat.MIMETYPE_AUDIO_AAC -> {
                // 音频编码
                mediaFormat = MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_AAC, 48000, 2)
                mediaFormat.setInteger(MediaFormat.KEY_BIT_RATE, 96000)        // 比特率
                mediaFormat.setInteger(MediaFormat.KEY_MAX_INPUT_SIZE, 8192)   // 输入缓冲大小
            }
        }
        mediaCodec?.configure(mediaFormat, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE)
        mThread?.start()
        mediaCodec?.start()
    }

    fun start() {
        stop()
        Log.d(TAG, "start: 1")
        if (mimeType == MediaFormat.MIMETYPE_VIDEO_AVC) { // 如果是视频编码
            isCanInitializedListener = object : IsCanInitializedListener {
                override fun change(value: Boolean) {
                    if (value && !isInitialized) {
                        isInitialized = true
                        initialize()
                    }
                }
            }
        } else {
            if (!isInitialized) {
                isInitialized = true
                initialize()
            }
        }
        Log.d(TAG, "start: 2")
    }

    /**
     * Only IllegalStateException is caught; the finally block resets the thread, flags, size and
     * buffered input and calls the release hook on every path.
     */
    fun stop() {
        try {
            mediaCodec?.stop()
            mediaCodec?.release()
        } catch (e: IllegalStateException) {
            Log.d(TAG, "stop:: $mimeType-$e")
        } finally {
            mediaCodec = null
            mThread?.interrupt()
            mThread = null
            isInitialized = false
            videoSize = Size(0, 0)
            isCanInitialized = false
            wrapper.removeOldData()
            release()
        }
    }

    /**
     * Bytes offered before initialize has run are discarded.
     */
    fun offerDequeueInput(input: ByteArray) {
        if (isInitialized) {
            wrapper.append(input)
        }
    }

    fun poll(): ByteArray? = wrapper.readByte()

    /**
     * When the clock reads below the last output PTS, (prev - result) + result equals prev, so
     * result 900 with prev 1000 gives 1000; timestamps never go backwards.
     */
    fun getPTSUs(): Long {
        val result = System.nanoTime() / 1000L
        // never earlier than the previous output PTS
        return if (result < prevOutputPTSUs)
            (prevOutputPTSUs - result) + result
        else result
    }

    fun setTrackIndex(trackIndex: Int) {
        this.mTrackIndex = trackIndex
    }

    /**
     * Called in a tight loop by the worker thread; the default does nothing.
     */
    open fun run() {}

    open fun release() {}

    interface IsCanInitializedListener {
        fun change(value: Boolean)
    }

    var isCanInitializedListener: IsCanInitializedListener? = null
}
