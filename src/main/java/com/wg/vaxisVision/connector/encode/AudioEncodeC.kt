/*
 * Encodes raw audio chunks to AAC on the worker thread that EncodeLoader starts, and that thread
 * calls run over and over until it is interrupted. Each call takes one chunk from the shared
 * buffer, queues it without waiting, and drains at most one output buffer. It reports the first
 * format change and each encoded non-config sample to loaderHandler.
 */
package com.wg.vaxisVision.connector.encode

import android.media.MediaCodec
import android.media.MediaFormat

class AudioEncodeC : EncodeLoader() {

    private val TAG = "com.wg.wgsocket.VideoEncodeC"

    init {
        // Set before start so that initialize takes the AAC branch: 48000 Hz, two channels, 96000
        // bit/s.
        mimeType = MediaFormat.MIMETYPE_AUDIO_AAC
    }

    override fun run() {
        try {
            val encodeDate = poll()
            val cd = mediaCodec ?: return
            if (encodeDate != null) {
                // A timeout of 0 never blocks; when no input buffer is free, the chunk is not
                // queued and the call goes on to drain output.
                val inputBufferId = cd.dequeueInputBuffer(0)
                if (inputBufferId >= 0) {
                    val inputBuffer = cd.getInputBuffer(inputBufferId)
                    inputBuffer?.clear()
                    inputBuffer?.put(encodeDate)
                    cd.queueInputBuffer(inputBufferId, 0, encodeDate.size, getPTSUs(), 0)
                }
                val bufferInfo = MediaCodec.BufferInfo()
                val encoderStatus: Int = cd.dequeueOutputBuffer(bufferInfo, 0)
                if (encoderStatus == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) { // レシーバーに転送する設定の状態の更新
                    // mMuxerStarted stays true until release, so the handler hears of the format
                    // only once per session.
                    if (!mMuxerStarted) {
                        val newFormat: android.media.MediaFormat = cd.outputFormat
                        mMuxerStarted = true
                        loaderHandler?.mediaCodeInfoOutputFormatChanged(newFormat, mimeType)
                    }
                } else if (encoderStatus >= 0) {
                    val encodedData = cd.getOutputBuffer(encoderStatus)
                    if (encodedData != null) {
                        encodedData.position(bufferInfo.offset)
                        encodedData.limit(bufferInfo.offset + bufferInfo.size)
                        bufferInfo.presentationTimeUs = getPTSUs()
                        if ((bufferInfo.flags and MediaCodec.BUFFER_FLAG_CODEC_CONFIG) == 0)
                            loaderHandler?.writeSampleData(mTrackIndex, encodedData, bufferInfo)
                        prevOutputPTSUs = bufferInfo.presentationTimeUs
                        cd.releaseOutputBuffer(encoderStatus, false)
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun release() {
        super.release()
        mTrackIndex = -1
        mMuxerStarted = false
        prevOutputPTSUs = 0
    }
}
