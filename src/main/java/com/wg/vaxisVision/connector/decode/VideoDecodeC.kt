package com.wg.vaxisVision.connector.decode

import android.media.MediaCodec
import android.media.MediaFormat
import com.wg.vaxisVision.connector.utils.NV21ToNV12
import java.nio.ByteBuffer
import jp.co.cyberagent.android.gpuimage.GPUImageView

/**
 * H.264 decoder for the device's video: input one Annex-B NAL unit a call (SPS and PPS in-band),
 * output each picture as NV21 with its width and height, for GPUImageView.updatePreviewFrame,
 * on the decoder thread. The decoder's output is taken as YUV420 semi-planar (NV12), with the
 * stride, slice height and crop window of its output format. gpuImageView is the view the
 * frames are for; the connector puts them on it.
 */
class VideoDecodeC(gpuImageView: GPUImageView) : DecodeLoader(MediaFormat.MIMETYPE_VIDEO_AVC) {

    @Volatile
    private var onPreviewFrameListener: ((ByteArray, Int, Int) -> Unit)? = null

    fun setOnPreviewFrameListener(listener: (ByteArray, Int, Int) -> Unit) {
        onPreviewFrameListener = listener
    }

    override fun createFormat(): MediaFormat =
        MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, 1920, 1080)

    override fun outputBuffer(buffer: ByteBuffer, bufferInfo: MediaCodec.BufferInfo, format: MediaFormat) {
        val w = format.getInteger(MediaFormat.KEY_WIDTH)
        val h = format.getInteger(MediaFormat.KEY_HEIGHT)
        val cropLeft = if (format.containsKey("crop-left")) format.getInteger("crop-left") else 0
        val cropTop = if (format.containsKey("crop-top")) format.getInteger("crop-top") else 0
        val width = if (format.containsKey("crop-right")) format.getInteger("crop-right") - cropLeft + 1 else w
        val height = if (format.containsKey("crop-bottom")) format.getInteger("crop-bottom") - cropTop + 1 else h
        val stride = if (format.containsKey(MediaFormat.KEY_STRIDE)) format.getInteger(MediaFormat.KEY_STRIDE) else w
        val sliceHeight = if (format.containsKey(MediaFormat.KEY_SLICE_HEIGHT)) format.getInteger(MediaFormat.KEY_SLICE_HEIGHT) else h
        // copy the picture out of the decoder's planes into a tight NV12 frame
        val nv12 = ByteArray(width * height * 3 / 2)
        val base = bufferInfo.offset
        for (row in 0 until height) {
            buffer.position(base + (cropTop + row) * stride + cropLeft)
            buffer.get(nv12, row * width, width)
        }
        val uvPlane = base + stride * sliceHeight
        for (row in 0 until height / 2) {
            buffer.position(uvPlane + (cropTop / 2 + row) * stride + (cropLeft and 1.inv()))
            buffer.get(nv12, width * height + row * width, width)
        }
        // swapping each chroma pair turns NV12 into NV21 as well
        onPreviewFrameListener?.invoke(NV21ToNV12(nv12, width, height), width, height)
    }
}
