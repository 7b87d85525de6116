/*
 * Receives an encoder's output format once per session and each encoded non-config sample with its
 * track index.
 */
package com.wg.vaxisVision.connector.encode

import android.media.MediaCodec
import android.media.MediaFormat
import java.nio.ByteBuffer

interface EncodeLoaderHandler {
    fun mediaCodeInfoOutputFormatChanged(newFormat: MediaFormat, mimeType: String)
    fun writeSampleData(videoTrackIndex: Int, encodedData: ByteBuffer, bufferInfo: MediaCodec.BufferInfo)
}
