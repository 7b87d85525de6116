package com.wg.vaxisVision.connector.utils

import kotlin.text.slice

/**
 * 传进字节数组 返回十六进制字符串（过长时只返回前302个字符）
 */
fun ByteArray.description():String {
    var description = ByteUtils.bytesToHexString(this)
    if (description.length > 301) {
        // The IntRange is inclusive, so 0..301 keeps 302 characters.
        description = description.slice(IntRange(0, 301))
    }
    return description
}

/**
 *  kotlin 重写 intArray(){} 函数
 */
fun intArray(function:(IntArray)->Unit) = intArray(function,1).first()
fun intArray(function:(IntArray)->Unit,size:Int) = IntArray(size).apply(function)

/**
 * 把YUV420SP的视频流压缩数据转为YUV420P(YUV420SP的压缩数据为NV12格式)
 * @param yuv420spData，YUV420SP压缩数据
 * @param width，
 * @param height
 * @return YUV420P格式数据
 */
fun yuv420spToYuv420P(yuv420spData: ByteArray, width: Int, height: Int): ByteArray{

    // Y is w*h bytes and U and V are w*h/4 each; for 4x2 that is 8 + 2 + 2 = 12 bytes.
    val yuv420pData = ByteArray((width * height * 3) / 2)
    val ySize = width * height
    var k = 0

    // The Y component data is fully retained
    System.arraycopy(yuv420spData, 0, yuv420pData, 0, ySize)

    // UV components data is also Y / 4, but the storage format is interleaved
    //拷贝u、v两个分量
    var i = 0
    // Walks ySize/4 interleaved pairs: the even byte goes to the U plane and the odd byte to the V
    // plane after it.
    while (i < ySize / 2) {
        yuv420pData[ySize + k] = yuv420spData[ySize + i]

        yuv420pData[ySize + ySize / 4 + k] = yuv420spData[ySize + i + 1]

        i += 2
        k += 1
    }

    return yuv420pData
}


/**
 * @description nv21格式转换nv12格式
 * @param nv21  nv21数据
 * @param width 视频宽
 * @param height  视频高
 */
fun NV21ToNV12(nv21:ByteArray,width:Int,height:Int): ByteArray{
    // The Y plane is copied unchanged; only the order within each interleaved chroma pair is
    // swapped.
    var nv12 = ByteArray(nv21.size)
    var frameSize = width * height
    System.arraycopy(nv21,0,nv12, 0,frameSize)
    for (i in 0 until frameSize) {
        nv12[i] = nv21[i]
    }
    var i = 0
    // The even bytes of each VU pair move to the odd positions.
    while (i < (frameSize / 2)) {
        nv12[frameSize + i + 1] = nv21[i + frameSize]
        i+=2
    }
    var j = 0
    // The odd bytes move to the even positions, turning VU order into UV.
    while (j < (frameSize / 2)) {
        nv12[frameSize + j] = nv21[j + frameSize + 1]
        j+=2
    }
    return nv12

}
