/*
 * Records encoded video and optional audio into a timestamped MP4 by acting as the callback
 * handler for a VideoEncodeC and an AudioEncodeC. start creates the output path, both encoders and
 * a MediaMuxer, then starts the encoders, and raw frames and audio come in through the offer
 * methods. As each encoder reports its output format its track is added, and the muxer starts only
 * once the expected number of tracks is reached, with samples dropped until then. stop tears
 * everything down so the next start writes a new file.
 */
package com.wg.vaxisVision.connector.utils

import android.media.MediaCodec
import android.media.MediaFormat
import android.media.MediaMuxer

import com.blankj.utilcode.util.TimeUtils
import com.wg.vaxisVision.connector.encode.AudioEncodeC
import com.wg.vaxisVision.connector.encode.EncodeLoaderHandler
import com.wg.vaxisVision.connector.encode.VideoEncodeC

import java.io.File
import java.nio.ByteBuffer
import java.text.SimpleDateFormat

class MuxerWrapper : EncodeLoaderHandler {
    private val TAG = "EncodeLoader"

    private var mMuxer: MediaMuxer? = null // MediaMuxer
    private var videoEncodeC: VideoEncodeC? = null // 视频编码
    private var audioEncodeC: AudioEncodeC? = null // 音频编码

    /**
     * Number of tracks the muxer waits for before starting: 2 with audio, 1 without, set through
     * isHasAudio.
     */
    private var trackCount = 2 // 总track数量
    private var trackIndexCount: Int = 0 // 当前track数量

    private var isMuxering = false // 是否在合并

    var finallDirPath: String = "" // 最终文件路径

    fun isHasAudio(value: Boolean) {
        trackCount = if (value) 2 else 1
    }

    fun offerDequeueVideoInput(
        input: ByteArray,
        width: Int,
        height: Int
    ) {
        // Input is dropped when start has not run, since the encoder is null then.
        videoEncodeC?.offerDequeueInput(
            input,
            width,
            height
        )
    }

    fun offerDequeueAudioInput(input: ByteArray) {
        audioEncodeC?.offerDequeueInput(input)
    }

    fun start() {
        // Repeated calls while recording are ignored, so a second start does not open another
        // file.
        if (isMuxering) return

        generateDir() // 生成文件路径

        if (videoEncodeC == null) videoEncodeC = VideoEncodeC().apply {
            loaderHandler = this@MuxerWrapper
        }

        if (audioEncodeC == null) audioEncodeC = AudioEncodeC().apply {
            loaderHandler = this@MuxerWrapper
        }

        if (mMuxer == null) mMuxer = MediaMuxer(
            finallDirPath,
            MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4
        )

        videoEncodeC?.start()
        audioEncodeC?.start()

        isMuxering = true
    }

    fun stop() {
        // Resetting the count means the next recording must add all its tracks again before
        // samples are written.
        trackIndexCount = 0

        videoEncodeC?.stop()
        videoEncodeC = null

        audioEncodeC?.stop()
        audioEncodeC = null

        // MediaMuxer.stop throws if the muxer never started; that is swallowed so the state still
        // resets, and the muxer is released either way.
        try {
            mMuxer?.stop()
        } catch (e: Exception) {
        } finally {
            mMuxer?.release()
        }

        mMuxer = null
        isMuxering = false
    }

    // 生成文件路径
    private fun generateDir() {
        val folder = File(Constant.folderPath)
        // mkdir creates only the last path segment, so the parent of each path must already exist.
        if (!folder.exists()) folder.mkdir() // 不存在则创建文件夹

        val videoFileFolder = File(Constant.videoFilePath)
        if (!videoFileFolder.exists()) videoFileFolder.mkdir() // 不存在则创建文件夹

        val time = System.currentTimeMillis()
        val currentTime = TimeUtils.millis2String(time, SimpleDateFormat("yyyyMMddHHmmss"))

        finallDirPath = "${videoFileFolder}/${currentTime}.mp4"
    }

    // Encode Output MediaFormat
    override fun mediaCodeInfoOutputFormatChanged(
        outputFormat: MediaFormat,
        mimeType: String
    ) {
        val isVideoTrack = mimeType == MediaFormat.MIMETYPE_VIDEO_AVC

        if (isVideoTrack) {
            trackIndexCount++
            videoEncodeC?.setTrackIndex(mMuxer?.addTrack(outputFormat) ?: 0)

        } else if (mimeType == MediaFormat.MIMETYPE_AUDIO_AAC) {
            trackIndexCount++
            audioEncodeC?.setTrackIndex(mMuxer?.addTrack(outputFormat) ?: 0)
        }

        // MediaMuxer accepts addTrack only before start, so start waits for every expected track;
        // e.g. with trackCount 2, the first reported format only adds a track.
        if (trackIndexCount == trackCount) mMuxer?.start() // addTrack完
    }

    // Encode Output Buffer
    override fun writeSampleData(
        trackIndex: Int,
        buffer: ByteBuffer,
        bufferInfo: MediaCodec.BufferInfo
    ) {
        // Samples that arrive before all tracks are added are discarded, since the muxer has not
        // started yet.
        if (trackIndexCount == trackCount) mMuxer?.writeSampleData(trackIndex, buffer, bufferInfo)
    }
}
