/*
 * Turns raw YUV video frames into chart bitmaps and 16-bit stereo PCM into normalized levels.
 * histogramCalculate dispatches on the type chosen by setHistogramType. Each chart routine
 * converts the frame to packed ARGB ints through GPUImage's native library, then maps the pixels
 * onto a view_width × view_height canvas. The result is a luminance histogram, a luminance
 * waveform, or red, green and blue waveforms side by side. Each chart keeps its own skip counter,
 * and bitmaps and levels are delivered through callbacks posted to the UI thread.
 */
package com.wg.vaxisVision.connector.utils

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.util.Log
import com.blankj.utilcode.util.ThreadUtils
import java.nio.IntBuffer
import jp.co.cyberagent.android.gpuimage.GPUImageNativeLibrary
import kotlin.math.abs
import kotlin.math.log10

class Calculate {
    /**
     * Starts as none, so histogramCalculate only logs an error until setHistogramType picks a
     * chart.
     */
    private var type:HistogramType = HistogramType.none
    private val TAG = "com.wg.wgsocket.HistogramCalculate"
    /**
     * Full scale of an 8-bit channel; luminance and channel values are divided by it to map onto
     * the view.
     */
    private val N = 255

    /**
     * One frame counter per chart type, so each type skips independently of the others.
     */
    private var isSkip1 = 0
    private var isSkip2 = 0
    private var isSkip3 = 0

    /**
     * Only the histogram draws with this paint; its style stays at the default fill, so the closed
     * path becomes a solid white area.
     */
    private var paint = Paint()
    init {
        paint.setColor(Color.WHITE)
        /***笔触外边角的形状 */
        paint.setStrokeJoin(Paint.Join.ROUND)
        /**笔触的形状**/
        paint.setStrokeCap(Paint.Cap.ROUND);

        paint.setAntiAlias(true);
        // 设置画笔笔刷粗细
        paint.setStrokeWidth(1f);
    }

    /**
     * 数据计算转换为波形图显示
     */
     fun histogramCalculate(data:ByteArray,width:Int,height:Int, view_width:Int, view_height:Int,updateBitmap:(Bitmap)->Unit, isARBG:Boolean = true){
        // Stays null when the chart skips this frame or the type is unsupported, and then no
        // callback is posted.
        var bitmap: Bitmap? = null
        when (type) {
            HistogramType.luminance_histogram -> {
                bitmap =luminanceHistogramCalculate(data, width, height, view_width, view_height,isARBG)
            }
            HistogramType.luminance_oscilloscope -> {
                bitmap = luminanceOscilloscopeCalculate(data, width, height, view_width, view_height,isARBG)
            }
            HistogramType.luminance_rgb -> {
                bitmap = luminanceRGBCalculate(data, width, height, view_width, view_height,isARBG)
            }
            else -> {
                Log.e(TAG,"暂无此类型(${type.name})图表展示")
            }
        }
        bitmap?.let {
            // The bitmap is handed over on the UI thread, so updateBitmap may touch views
            // directly.
            ThreadUtils.runOnUiThread {
                updateBitmap(it)
            }

        }
    }


    fun setHistogramType(type: HistogramType) {
        this.type = type
    }

    /**
     * 计算音量大小(分贝dB)
     */
    fun calculatedDecibelValue(sound: ByteArray,callback:(Float, Float) -> Unit ) {
        val len = sound.size
        var dBValueLeft = 0.0
        var dBValueRight = 0.0
        var sumLeft = 0F
        var sumRight = 0F

        // Each 4-byte frame holds little-endian 16-bit left then right samples; the high byte
        // keeps its sign and the low byte is masked to 0..255. The last 4 frames are not summed,
        // so fewer than 5 frames sum nothing.
        for (i in 0 until len/4 - 4) {

            var lSample1 = sound[4 * i]
            var lSample2 = sound[4 * i + 1]
            var rSample1 = sound[4 * i + 2]
            var rSample2 = sound[4 * i + 3]
            sumLeft = (sumLeft + abs((lSample2.toInt() shl 8) or (lSample1.toInt() and 0xFF))).toFloat()
            sumRight = (sumRight + abs((rSample2.toInt() shl 8) or (rSample1.toInt() and 0xFF))).toFloat()
        }
        // Sums are divided by len/2 and then by 32767 to give a ratio of full scale; an empty
        // array gives 0/0, so NaN reaches the callback.
        var lReturn = sumLeft / (len / 2).toFloat()
        var rReturn = sumRight / (len / 2).toFloat()
        lReturn /= Short.MAX_VALUE
        rReturn /= Short.MAX_VALUE
        dBValueLeft = 20.0 * log10(lReturn)
        dBValueRight = 20.0 * log10(rReturn)
        // Silence gives log10(0) = −infinity, so levels are floored at −93 dB and then mapped from
        // −93..0 to 0..1: a ratio of 0.1 is −20 dB, giving (−20+93)/93 ≈ 0.785.
        if (dBValueLeft == Double.NEGATIVE_INFINITY || dBValueLeft < -93.0) {
            dBValueLeft = -93.0
        }
        if (dBValueRight == Double.NEGATIVE_INFINITY || dBValueRight < -93.0) {
            dBValueRight = -93.0
        }
        dBValueLeft = (dBValueLeft + 93) / 93
        dBValueRight = (dBValueRight + 93) / 93
        ThreadUtils.runOnUiThread {
            callback(dBValueLeft.toFloat(), dBValueRight.toFloat())
        }
    }

    /**
     * 亮度计算
     * tip 本计算方法不针对图片方向预期处理
     * @param 数据
     * @param 宽度
     * @param 高度
     *
     */
    private fun luminanceHistogramCalculate(
        data: ByteArray,
        width: Int,
        height: Int,
        view_width: Int,
        view_height: Int,
        isARBG:Boolean = true
    ):Bitmap? {
        // Returns null on calls 1 to 3 and draws on the fourth, resetting the counter, so one
        // frame in four is charted; the other two charts repeat this with their own counters.
        isSkip1 ++
        if ( isSkip1 < 4) return null
        isSkip1 = 0
        var pixels = calculateBitmapPixelsByRawData(data,width,height,isARBG)
        var indexAndCount:MutableMap<Int,Int> = mutableMapOf()
        // Samples every 16th pixel and counts samples per truncated luminance value in 0..255.
        for (i in pixels.indices step 16) {
            var pixel = pixels[i]
            var red = ((pixel shr 16) and 0xFF).toDouble()
            var green = ((pixel shr 8) and 0xFF).toDouble()
            var blue = (pixel and 0xFF).toDouble()
            var index = luminaceCalculate(red, green, blue).toInt()
            var count:Int = (indexAndCount[index] ?: 0) + 1
            indexAndCount[index] = count
        }
        //越小绘制的高度越长（越大）
        var scaleFactor:Float? = view_height.toFloat() / (pixels.size / 1500)


        var path = Path()
        var view_height_f = view_height.toFloat()
        path.moveTo(0f,view_height_f)

        // Only even buckets 0..254 are plotted, at x = i/255 × view_width. Height is count ×
        // view_height / (pixels.size/1500) with integer division: a 1920×1080 frame gives 1382, so
        // on a 200-px view each sample adds about 0.145 px. Empty buckets stay on the bottom edge,
        // and bars reaching the top drop by a random 0–10 px.
        for (i in 0..N step 2) {
            var i_x = i.toFloat() / N * view_width
            var countValue = indexAndCount[i]?.toFloat()
            var scale: Float = view_height_f
            if (countValue != null){
                scale = countValue * scaleFactor!!
                if (scale >= view_height_f) {
                    scale = view_height_f - (0..10).random()
                }
                scale = view_height_f - scale
            }
            path.lineTo(i_x,scale)
        }
        path.lineTo(view_width.toFloat(),view_height_f)
        path.close()
        val bitmap = Bitmap.createBitmap(view_width, view_height_f.toInt(), Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        canvas.drawPath(path, paint)
        return bitmap
    }

    /**
     * 亮度计算  示波器
     * tip 本计算方法不针对图片方向预期处理 (本函数)
     * @param 数据
     * @param 宽度
     * @param 高度
     *
     */
    private fun luminanceOscilloscopeCalculate(
        data: ByteArray,
        width: Int,
        height: Int,
        view_width: Int,
        view_height: Int,
        isARBG: Boolean = true
    ):Bitmap? {
        isSkip2 ++
        if ( isSkip2 < 4) return null
        isSkip2 = 0
        var pixels = calculateBitmapPixelsByRawData(data,width,height,isARBG)

        var indexAndCount:HashMap<Int,Int> = HashMap()
        // Column-major grid [x][y] of colors; cells that no pixel lands in stay 0, which is fully
        // transparent.
        var indexAndColor:Array<IntArray> = Array(view_width, {IntArray(0)})
        for (i in 0 until view_width) {
            indexAndColor[i] = IntArray(view_height)
        }
        for (i in pixels.indices) {
            var pixel = pixels[i]
            var red = ((pixel shr 16) and 0xFF).toDouble()
            var green = ((pixel shr 8) and 0xFF).toDouble()
            var blue = (pixel and 0xFF).toDouble()
            var luminance = luminaceCalculate(red, green, blue).toFloat()
            // Only the source column matters, scaled proportionally: column 960 of 1920 on a
            // 256-wide view lands at x 128, whatever its row.
            var x = (i%width).toFloat() / width * view_width
            var y_long = luminance / N * view_height.toFloat()
            // Brighter pixels go higher: luminance 255 gives row 0, while luminance 0 gives
            // view_height, which is clamped to the last row.
            var y = (view_height.toFloat() - y_long).toInt()
            if (y == view_height) {
                y -= 1
            }
            //亮度   argb //不设置透明度 则显示不出颜色
            var color = Color.argb(luminance / N, 1f, 1f, 1f)
            indexAndColor[x.toInt()][y] = color
        }
        var pixelsColor = IntArray(view_width * view_height)
        var index = 0
        // Transposes the column-major grid into the row-major array that setPixels reads with
        // stride view_width.
        for (i in 0 until view_height) {
            for (j in 0 until view_width) {
                pixelsColor[index] = indexAndColor[j][i]
                index ++
            }
        }
        var bitmap = Bitmap.createBitmap(view_width ,view_height ,Bitmap.Config.ARGB_8888) // red green blue
        bitmap.setPixels(pixelsColor,0,view_width,0,0,view_width,view_height)
        return bitmap
    }

    /**
     * 亮度计算  RGB
     * tip 本计算方法不针对图片方向预期处理 (本函数)
     * @param 数据
     * @param 宽度
     * @param 高度
     *
     */
    private fun luminanceRGBCalculate(
        data: ByteArray,
        width: Int,
        height: Int,
        view_width: Int,
        view_height: Int,
        isARBG: Boolean = true
    ):Bitmap? {
        isSkip3 ++
        if ( isSkip3 < 4) return null
        isSkip3 = 0
        var pixels = calculateBitmapPixelsByRawData(data,width,height,isARBG)

        var indexAndCount:HashMap<Int,Int> = HashMap()
        var indexAndColor:Array<IntArray> = Array(view_width, {IntArray(0)})
        for (i in 0 until view_width) {
            indexAndColor[i] = IntArray(view_height)
        }
        for (i in pixels.indices) {
            var pixel = pixels[i]

            //红色分量
            var red = ((pixel shr 16) and 0xFF).toDouble()
            // Red fills the left third: the scaled column is divided by 3, so on a 300-wide view
            // column 150 of 300 lands at 50, and green and blue add offsets of 100 and 200, giving
            // 150 and 250.
            var x = (((i%width).toFloat() / width * view_width)/3).toInt()
            var y_long = red / N * view_height
            // As in the oscilloscope, y is flipped, so a component value of 0 lands on the bottom
            // row.
            var y = (view_height - y_long).toInt()
            if (y == view_height) {
                y -= 1
            }
            //红色   argb //不设置透明度 则显示不出颜色
            var color = Color.RED
            indexAndColor[x][y] = color
        }

        // Green runs after red, and blue after green; each pass covers every pixel and draws
        // opaque colors into its own band.
        for (i in pixels.indices) {
            var pixel = pixels[i]

            //绿色分量
            var green = ((pixel shr 8) and 0xFF).toDouble()
            var x = (((i%width).toFloat() / width * view_width)/3).toInt() + (view_width/3)
            var y_long = green / N * view_height
            var y = (view_height - y_long).toInt()
            if (y == view_height) {
                y -= 1
            }
            //绿色   argb
            var color = Color.GREEN
            indexAndColor[x][y] = color
        }

        for (i in pixels.indices) {
            var pixel = pixels[i]

            //蓝色分量
            var blue = (pixel and 0xFF).toDouble()
            var x = (((i%width).toFloat() / width * view_width)/3).toInt() + (view_width/3*2)
            var y_long = blue / N * view_height
            var y = (view_height - y_long).toInt()
            if (y == view_height) {
                y -= 1
            }
            //蓝色   argb
            var color = Color.BLUE
            indexAndColor[x][y] = color
        }
        var pixelsColor = IntArray(view_width * view_height)
        var index = 0
        for (i in 0 until view_height) {
            for (j in 0 until view_width) {
                pixelsColor[index] = indexAndColor[j][i]
                index ++
            }
        }
        var bitmap = Bitmap.createBitmap(view_width ,view_height ,Bitmap.Config.ARGB_8888) // red green blue
        bitmap.setPixels(pixelsColor,0,view_width,0,0,view_width,view_height)
        return bitmap
    }
    /**
     * 计算rgba像素值
     * tip 本计算方法不针对图片方向预期处理
     * @param data :原始byteArray 数据
     * @param width:宽度
     * @param height:高度
     * @return rgba像素值
     *
     */
    private fun calculateBitmapPixelsByRawData(data:ByteArray,width:Int,height:Int,isARBG: Boolean): IntArray {
        // Holds one packed int per pixel of a width × height YUV frame; the callers read red from
        // bits 16–23, green from 8–15 and blue from 0–7.
        var rgbaData = IntBuffer.allocate(width * height)
        // isARBG picks which native conversion fills the buffer, and that decides the channel
        // order the callers' shifts read.
        if (isARBG) {
            GPUImageNativeLibrary.YUVtoARBG(data,width,height,rgbaData.array())
        }else {
            GPUImageNativeLibrary.YUVtoRBGA(data,width,height,rgbaData.array())
        }
        return rgbaData.array()
    }

    /**
     * 亮度计算
     */
    fun luminaceCalculate(red:Double, green:Double, blue:Double): Double{
        // The weights sum to 1, so channels in 0..255 give luminance in 0..255: pure red gives
        // 76.245, which falls in bucket 76.
        return 0.299 * red + 0.587 * green + 0.114 * blue
    }
}
