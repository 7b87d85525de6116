package com.wg.vaxisVision.connector.decode

import android.media.MediaCodec
import android.media.MediaFormat
import java.nio.ByteBuffer

/**
 * AAC decoder for the device's audio: input one raw AAC-LC frame a call (no ADTS header), 48 kHz
 * stereo; output 16-bit PCM, interleaved, on the decoder thread.
 */
class AudioDecodeC : DecodeLoader(MediaFormat.MIMETYPE_AUDIO_AAC) {

    @Volatile
    private var onPCMDataListener: ((ByteArray) -> Unit)? = null

    fun setOnPCMDataListener(listener: (ByteArray) -> Unit) {
        onPCMDataListener = listener
    }

    override fun createFormat(): MediaFormat =
        MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_AAC, 48000, 2).apply {
            // AudioSpecificConfig: AAC-LC, 48 kHz, 2 channels
            setByteBuffer("csd-0", ByteBuffer.wrap(byteArrayOf(0x11, 0x90.toByte())))
            setInteger(MediaFormat.KEY_IS_ADTS, 0)
        }

    override fun outputBuffer(buffer: ByteBuffer, bufferInfo: MediaCodec.BufferInfo, format: MediaFormat) {
        val pcm = ByteArray(bufferInfo.size)
        buffer.get(pcm)
        onPCMDataListener?.invoke(pcm)
    }
}
