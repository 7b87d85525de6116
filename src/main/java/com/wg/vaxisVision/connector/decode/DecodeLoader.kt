package com.wg.vaxisVision.connector.decode

import android.media.MediaCodec
import android.media.MediaFormat
import android.util.Log
import com.wg.vaxisVision.connector.utils.ByteWrapper
import java.nio.ByteBuffer

/**
 * A MediaCodec decoder run on a thread of its own, like the encoders (EncodeLoader): the units
 * given to addDequeueInputBuffer wait in a ByteWrapper (at most 10, later ones are dropped), the
 * thread queues them one by one and drains every output buffer. While paused, units are dropped.
 */
abstract class DecodeLoader(private val mimeType: String) {

    private val TAG = "DecodeLoader"

    private val wrapper = ByteWrapper()
    private var mediaCodec: MediaCodec? = null
    private var mThread: Thread? = null
    @Volatile
    private var isPause = false
    private var pending: ByteArray? = null

    /** The format to configure the decoder with. */
    abstract fun createFormat(): MediaFormat

    /** One decoded buffer (size > 0) and the decoder's output format, on the decoder thread. */
    abstract fun outputBuffer(buffer: ByteBuffer, bufferInfo: MediaCodec.BufferInfo, format: MediaFormat)

    init {
        start()
    }

    private fun start() {
        try {
            mediaCodec = MediaCodec.createDecoderByType(mimeType).apply {
                configure(createFormat(), null, null, 0)
                start()
            }
            mThread = Thread {
                try {
                    while (!Thread.currentThread().isInterrupted) {
                        run()
                    }
                } catch (e: InterruptedException) {
                }
            }.apply { start() }
        } catch (e: Exception) {
            Log.e(TAG, "start:: $mimeType-$e")
        }
    }

    fun addDequeueInputBuffer(input: ByteArray) {
        if (!isPause) wrapper.append(input)
    }

    private fun run() {
        val cd = mediaCodec ?: return
        try {
            val input = pending ?: wrapper.readByte()
            pending = null
            if (input != null) {
                val inputBufferId = cd.dequeueInputBuffer(10_000)
                if (inputBufferId >= 0) {
                    val inputBuffer = cd.getInputBuffer(inputBufferId)
                    inputBuffer?.clear()
                    inputBuffer?.put(input)
                    cd.queueInputBuffer(inputBufferId, 0, input.size, System.nanoTime() / 1000L, 0)
                } else {
                    pending = input // no free input buffer yet: try again after draining
                }
            }
            if (!drain(cd) && input == null) Thread.sleep(2)
        } catch (e: InterruptedException) {
            throw e
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /** Takes every output the decoder has ready; true if there was any. */
    private fun drain(cd: MediaCodec): Boolean {
        var any = false
        val bufferInfo = MediaCodec.BufferInfo()
        while (true) {
            val status = cd.dequeueOutputBuffer(bufferInfo, 0)
            when {
                status >= 0 -> {
                    any = true
                    val buffer = cd.getOutputBuffer(status)
                    if (buffer != null && bufferInfo.size > 0) {
                        buffer.position(bufferInfo.offset)
                        buffer.limit(bufferInfo.offset + bufferInfo.size)
                        outputBuffer(buffer, bufferInfo, cd.outputFormat)
                    }
                    cd.releaseOutputBuffer(status, false)
                }
                status == MediaCodec.INFO_TRY_AGAIN_LATER -> return any
                // INFO_OUTPUT_FORMAT_CHANGED: the format is read with each buffer
            }
        }
    }

    fun onResume() {
        isPause = false
    }

    fun onPause() {
        isPause = true
        wrapper.removeOldData()
    }

    fun destroy() {
        mThread?.interrupt()
        try {
            mThread?.join(500)
        } catch (e: InterruptedException) {
        }
        mThread = null
        try {
            mediaCodec?.stop()
            mediaCodec?.release()
        } catch (e: IllegalStateException) {
            Log.d(TAG, "destroy:: $mimeType-$e")
        }
        mediaCodec = null
        wrapper.removeOldData()
    }
}
