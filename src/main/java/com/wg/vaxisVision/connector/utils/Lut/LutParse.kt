/*
 * Turns a .cube colour lookup table into a 512×512 lookup image and an optional recoloured cover
 * picture, saves both as JPEG files and returns them. The public entry point starts a new thread
 * and parses the file into a Lut. It then samples that table by trilinear interpolation at every
 * point of a 64-level RGB grid and lays the results out as an 8×8 mosaic of 64×64 tiles. After
 * flipping the image, it recolours a bundled cover picture with the table and saves both files.
 * Every outcome is posted to the UI thread, so the caller's callbacks run there.
 */
package com.wg.vaxisVision.connector.utils.Lut

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.Matrix
import android.util.Log
import com.blankj.utilcode.util.FileIOUtils
import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.ImageUtils
import com.blankj.utilcode.util.ThreadUtils
import com.wg.vaxisVision.connector.R
import com.wg.vaxisVision.connector.utils.Constant
import java.io.File
import java.nio.ByteBuffer
import kotlin.math.floor
import kotlin.math.roundToInt

/**
 * Holds only two constants, but save paths depend only on the LUT name, so two conversions of
 * files with the same name write to the same paths.
 */
class LutParse {

    /// lut 错误类型
    enum class LutError {
        /**
         * Sent when importFileForPath returns null.
         */
        formatError, //格式错误
        /**
         * Sent when conversion throws or a save reports failure.
         */
        ConversionFailure, //转换失败
    }

    /// Lut文件 后缀类型
    enum class LutFileType(val rawValue: String) {
        /**
         * The only extension importFileForPath accepts.
         */
        cube("cube")
    }

    private val TAG = "com.wg.wgsocket.Lut"

    /**
     * Edge of the square output: 512×512 = 262,144 pixels, exactly the 64³ grid samples, as 8×8
     * tiles of 64 pixels.
     */
    private val pixelSize = 512

     fun convertBitmapDataForLutFilePath(
    context: Context,
    filePath: String,
    success: ((LoadLutDataPayload) -> Unit)? = null,
    failure: ((LutError) -> Unit)? = null)  {

         // Parsing, interpolation and file writing all run off the UI thread; each callback is
         // re-posted through ThreadUtils.runOnUiThread.
         Thread {
             val lut = importFileForPath(filePath)
             // Null covers a wrong extension, a missing or empty file, an unparsable line and a
             // point count that doesn't match LUT_3D_SIZE cubed.
             if (lut == null) {
                  ThreadUtils.runOnUiThread {
                      failure?.invoke(LutError.formatError)
                  }
                 return@Thread
             }
             lutConvertBitmap(
                 context = context,
                 lut = lut ,
                 success = { bitmap, bitmapSavePath, filterCoverBitmap, bitmapCoverSavePath ->
                     ThreadUtils.runOnUiThread {
                         // The cover bitmap and its path are null when no cover could be made.
                         success?.invoke(
                             LoadLutDataPayload(
                                 lut.lutFileName,
                                 1,
                                 filterCoverBitmap, bitmapCoverSavePath,
                                 bitmap,bitmapSavePath))
                     }
                 },
                 failure = {
                     ThreadUtils.runOnUiThread {
                         failure?.invoke(LutError.ConversionFailure)
                     }
                 }
             )
         }.start()
    }

    // lut 数据 输出图片 并 加载生成图片的数据
    private  fun lutConvertBitmap(
        context: Context,
        lut: Lut,
        success: (Bitmap, String, Bitmap?, String?) -> Unit ,
        failure: () -> Unit,
        isAddLutFilter: Boolean = true) {

        var bitmap = Bitmap.createBitmap(pixelSize,
            pixelSize,
            Bitmap.Config.ARGB_8888,
            true)
        // ARGB_8888 uses 4 bytes per pixel, so this is 512*512*4 = 1,048,576 bytes, and the loops
        // below write every byte exactly once.
        val dataSize = bitmap.byteCount
        val buffer = ByteArray(dataSize)
        try {
            for (r in 0 until 64) {
                for (g in 0 until 64) {
                    for (b in 0 until 64) {

                        // Red picks the tile (r%8 across, r/8 down), green the column inside it
                        // and blue the row; e.g. r=9, g=5, b=3 gives x=64+5=69 and
                        // y=511-(3+64)=444, counted from the bottom until toHorizontalMirror flips
                        // rows back.
                        val x: Int = ((r % 8 * 64) + g)
                        val y: Int = 511 - (b + (floor((r / 8.0)) * 64)).roundToInt()

                        // Green goes in as bit0, the fastest-varying index in lookup, blue as bit1
                        // and red as bit2; level n maps to n/63, so 0 and 63 hit the table's ends.
                        val lutRgbData = lookupLinear(
                            lut,
                            g.toDouble() / 63.0,
                            b.toDouble() / 63.0,
                            r.toDouble() / 63.0)

                        // Bytes are written R, G, B, A per pixel, matching the ARGB_8888 byte
                        // order used by copyPixelsFromBuffer. Values outside 0..1 are clamped first.
                        buffer[((y * pixelSize) + x) * 4 + 0] = (Math.rint(lutRgbData[0].coerceIn(0.0, 1.0) * 255.0)).toInt().toByte()
                        buffer[((y * pixelSize) + x) * 4 + 1] = (Math.rint(lutRgbData[1].coerceIn(0.0, 1.0) * 255.0)).toInt().toByte()
                        buffer[((y * pixelSize) + x) * 4 + 2] = (Math.rint(lutRgbData[2].coerceIn(0.0, 1.0) * 255.0)).toInt().toByte()
                        buffer[((y * pixelSize) + x) * 4 + 3] = 255.toByte()
                    }
                }
            }

            bitmap.copyPixelsFromBuffer(ByteBuffer.wrap(buffer))
            // Reassigned so the flipped bitmap is the one saved and handed to success.
            bitmap = toHorizontalMirror(bitmap)
            val filterBitmap: Bitmap? = if (isAddLutFilter) {
                addlutToBitmap(
                    lut = lut,
                    defaultBitmap = BitmapFactory.decodeResource(context.resources,  R.drawable.default_lut_cover)
                )
            } else {
                null
            }
            save(
                bitmap = bitmap,
                filterCoverBitmap = filterBitmap,
                lutName = lut.lutFileName ,
                success = { bitmapSavePath, bitmapCoverSavePath ->
                    success.invoke(
                       bitmap,
                       bitmapSavePath,
                       filterBitmap, bitmapCoverSavePath)
                },
                failure = failure)

        } catch (e: Exception) {
            // Any exception from building, sampling, flipping, recolouring or saving reaches here
            // and is reported only as a plain failure call.
            failure.invoke()
        }
    }



    // 按三维坐标取出线性数组中对应的 RGB 三个值
    private fun lookup (lut: Lut, bit0: Double, bit1: Double, bit2: Double): List<Double> {
        // bit0 varies fastest and bit2 slowest, three values per point; e.g. lutSize 33 with
        // (2,1,0) gives 3*(2+33*1)=105 and returns entries 105..107.
        val lookupIndex = (3.0 * (bit0 + (lut.lutSize * (bit1 + (lut.lutSize * bit2)))))
        // Callers pass whole numbers from Math.floor, so rounding only turns the double into an
        // index.
        val s = lookupIndex.roundToInt()
        return lut.dataPointsLinearArray.slice(s..(s + 2))
    }

    //三线性插值
    private fun lookupLinear(lut: Lut, bit0: Double, bit1: Double, bit2: Double): MutableList<Double> {
        // Positions run over 0..lutSize-1, held just under the last entry so that floor+1 stays in
        // range: input 1.0 takes the last entry (all but 1e-9 of it), 0.5 the middle of the table.
        val bit0Position = minOf(bit0 * (lut.lutSize - 1), lut.lutSize - 1 - 1e-9)
        // The floor is the cell's lower corner; the caps keep floor+1 at most lutSize-1 while
        // lutSize is at least 2.
        val bit0PositionFloor = Math.floor(bit0Position)
        val bit1Position = minOf(bit1 * (lut.lutSize - 1), lut.lutSize - 1 - 1e-9)
        val bit1PositionFloor = Math.floor(bit1Position)
        val bit2Position = minOf(bit2 * (lut.lutSize - 1), lut.lutSize - 1 - 1e-9)
        val bit2PositionFloor = Math.floor(bit2Position)

        // Fraction from lower to upper corner, in 0..1 for inputs 0..1; e.g. 0.25 with lutSize 33
        // gives position 8.0, floor 8, mix 0.
        val bit0Mix = bit0Position % 1.0
        val bit1Mix = bit1Position % 1.0
        val bit2Mix = bit2Position % 1.0

        // Eight cell corners: c1, c3, c5, c7 take the upper bit2 neighbour, c2, c3, c6, c7 the
        // upper bit1, and c4 to c7 the upper bit0.
        val c0 = lookup(lut ,bit0PositionFloor, bit1PositionFloor, bit2PositionFloor)
        val c1 = lookup(lut ,bit0PositionFloor, bit1PositionFloor, bit2PositionFloor + 1)
        val c2 = lookup(lut ,bit0PositionFloor, bit1PositionFloor + 1, bit2PositionFloor)
        val c3 = lookup(lut ,bit0PositionFloor, bit1PositionFloor + 1, bit2PositionFloor + 1)
        val c4 = lookup(lut ,bit0PositionFloor + 1, bit1PositionFloor, bit2PositionFloor)
        val c5 = lookup(lut ,bit0PositionFloor + 1, bit1PositionFloor, bit2PositionFloor + 1)
        val c6 = lookup(lut ,bit0PositionFloor + 1, bit1PositionFloor + 1, bit2PositionFloor)
        val c7 = lookup(lut ,bit0PositionFloor + 1, bit1PositionFloor + 1, bit2PositionFloor + 1)

        // Per channel, blends along bit2 first, then bit1, then bit0, giving one value for each of
        // the three returned entries.
        return MutableList(c0.size) {
            lerp(
                lerp(
                    lerp(c0[it], c1[it], bit2Mix),
                    lerp(c2[it], c3[it], bit2Mix), bit1Mix),
                lerp(
                    lerp(c4[it], c5[it], bit2Mix),
                    lerp(c6[it], c7[it], bit2Mix), bit1Mix), bit0Mix)
        }
    }

    // 线性插值计算
    private fun lerp (value1: Double, value2: Double, amount: Double) : Double {
        // Amount 0 gives value1 and 1 gives value2; e.g. lerp(0.2, 0.6, 0.25) = 0.15 + 0.15 = 0.3.
        return (value1 * (1 - amount)) + (value2 * amount)
    }

    // 存储 图片数据和 文件追加 lut信息
    private fun save(bitmap: Bitmap, filterCoverBitmap: Bitmap? = null,lutName: String, success: (String, String?) -> Unit, failure: () -> Unit) {
        val filterSpicialName = "Lut_${lutName}_filter.jpg"
        val filterSpicialNamePath = Constant.filtersPath + filterSpicialName

        val filterCoverSpicialName = "Lut_${lutName}_filterCover.jpg"
        val filterCoverSpicialNamePath = Constant.filtersPath + filterCoverSpicialName

        if (filterCoverBitmap != null) {
            // Both saves are attempted even if the first fails; success needs both to return true.
            val isSaveFilter = ImageUtils.save(
                bitmap,
                filterSpicialNamePath,
                Bitmap.CompressFormat.JPEG)

            val isSaveCoverFilter = ImageUtils.save(
                filterCoverBitmap,
                filterCoverSpicialNamePath,
                Bitmap.CompressFormat.JPEG)

            if  (isSaveFilter && isSaveCoverFilter) {
                Log.d(TAG,"The picture is save to your phone!")

                success.invoke(filterSpicialNamePath,filterCoverSpicialNamePath)

            } else {
                failure.invoke()
            }

        } else {
            // Without a cover only the main image is written, and success receives null as the
            // cover path.
            val isSaveFilter = ImageUtils.save(
                bitmap,
                filterSpicialNamePath,
                Bitmap.CompressFormat.JPEG)

            if (isSaveFilter) {
                Log.d(TAG,"The picture is save to your phone!")

                success.invoke(filterSpicialNamePath,null)
            } else {
                failure.invoke()
            }
        }
    }

    // 镜像翻转
    private fun toHorizontalMirror(bmp: Bitmap): Bitmap {
        val w = bmp.width
        val h = bmp.height
        val matrix = Matrix()
        // Centre of the 512 output, which matches w and h because the only caller passes
        // lutConvertBitmap's bitmap.
        val pivot = (pixelSize / 2).toFloat()
        // Rotating 180° and then mirroring left-right nets a top-to-bottom flip: x stays and row y
        // becomes 511-y, undoing the 511-minus row mapping in lutConvertBitmap.
        matrix.setRotate(180f,pivot,pivot)
        matrix.postScale(-1f, 1f)   //镜像水平翻转
        return Bitmap.createBitmap(bmp, 0, 0, w, h, matrix, true)
    }

    //绘制图片并加载Lut 数据
    private fun addlutToBitmap(lut: Lut, defaultBitmap: Bitmap?): Bitmap? {

        if (defaultBitmap == null) {
            return null
        }

        // Reads come from defaultBitmap and writes go to this copy, so recoloured pixels are never
        // read again.
        val  bmCpy = defaultBitmap.copy(Bitmap.Config.ARGB_8888, true)

        val lutSize = lut.lutSize

        for (x in 0 until defaultBitmap.width) {
            for (y in 0 until defaultBitmap.height) {
                val pixel = defaultBitmap.getPixel(x, y)

                // Each channel becomes a table position in 0..lutSize-1; e.g. red 128 with lutSize
                // 33 gives 128/255*32 ≈ 16.06.
                val r = ((pixel shr 16) and 0xff) / 255.0 * (lutSize -1)
                val g = ((pixel shr 8) and 0xff) / 255.0 * (lutSize -1)
                val b = ((pixel) and 0xff) / 255.0 * (lutSize -1)

                // 16.06 is bracketed by 16 and 17; on a whole position ceil equals floor, so both
                // corners are the same point.
                val finalR = Math.ceil(r)
                val initialR = Math.floor(r)
                val finalG = Math.ceil(g)
                val initialG = Math.floor(g)
                val finalB = Math.ceil(b)
                val initialB = Math.floor(b)

                // Unlike lookup, red varies fastest here (r + g*size + b*size²); c0 rounds every
                // channel up and c1 rounds every channel down.
                val c0 = lut.dataPoints[(finalR + (finalG * lutSize) + (finalB * lutSize * lutSize)).toInt()]
                val c1 = lut.dataPoints[(initialR + (initialG * lutSize) + (initialB * lutSize * lutSize)).toInt()]

                // Each channel blends only between these two diagonal corners by its own fraction;
                // e.g. fraction 0.06 keeps 94% of c1.r.
                val calculateR = ((c0.r - c1.r) * fraction(r.toFloat())) + c1.r
                val calculateG = ((c0.g - c1.g) * fraction(g.toFloat())) + c1.g
                val calculateB = ((c0.b - c1.b) * fraction(b.toFloat())) + c1.b

                // Color.valueOf with three floats sets alpha to 1, so the cover becomes fully
                // opaque.
                val lutColor = Color.valueOf(
                    calculateR.coerceIn(0f, 1f),
                    calculateG.coerceIn(0f, 1f),
                    calculateB.coerceIn(0f, 1f)
                ).toArgb()
                bmCpy.setPixel(x,y,lutColor)
            }
        }

        return bmCpy
    }
    private fun fraction(value: Float) :Float {
        // Fractional part, e.g. 16.06 → 0.06; 0 on whole positions, where c0 and c1 coincide.
        return (value - floor(value))
    }

    private fun importFileForPath(filePath: String): Lut? {
        // The comparison is exact, so only the lowercase extension "cube" passes; anything else
        // yields null.
        val filePathEx = FileUtils.getFileExtension(filePath)
        if (filePathEx == LutFileType.cube.rawValue) {
          return  readCubeFileData(filePath)
        }
        return null
    }

    private fun readCubeFileData(filePath: String): Lut? {
        val file = File(filePath)
        val isFileExist = FileUtils.isFileExists(file)
        val readFileToList = FileIOUtils.readFile2List(file, "\n")
        if (isFileExist && !readFileToList.isNullOrEmpty()) {
            // 32 applies when no LUT_3D_SIZE line appears; domains default to all zeros and are
            // stored with the Lut.
            var lutSize = 32
            var domainMin = LutRgbData(0f,0f,0f)
            var domainMax = LutRgbData(0f,0f,0f)
            val dataPointsList: MutableList<LutRgbData> = mutableListOf()
            val dataPointsLinearArrayList : MutableList<Double> = mutableListOf()
            // Empty lines and lines containing '#' anywhere are skipped; keywords match by
            // contains, so the first matching branch below wins.
            readFileToList.forEach { fileToListRow ->
                if (fileToListRow.isNotEmpty() && !fileToListRow.contains("#")) {
                    // Because forEach is inline, return null in the catch exits readCubeFileData,
                    // so one bad number rejects the whole file.
                    try {
                        if (fileToListRow.contains("TITLE")) {
                            val data = fileToListRow.split(" ")
                            if (data.size > 1) {
                                val title = data[1].replace("\"", "")
                            }
                        } else if (fileToListRow.contains("LUT_3D_SIZE")) {
                            var data = fileToListRow.split(" ")
                            if (fileToListRow.contains("\t")) { //防止分析异常 通用性考虑
                                data = fileToListRow.split("\t")
                            }
                            if (data.size > 1) {
                                lutSize = data[1].toInt()
                            }
                        } else if (fileToListRow.contains("DOMAIN_MIN")) {
                            val data = fileToListRow.split(" ")
                            // Needs the keyword plus three numbers separated by single spaces;
                            // shorter lines keep the default.
                            if (data.size > 3) {
                                domainMin = LutRgbData(
                                    data[1].toFloat(),
                                    data[2].toFloat(),
                                    data[3].toFloat()
                                )
                            }
                        } else if (fileToListRow.contains("DOMAIN_MAX")) {
                            val data = fileToListRow.split(" ")
                            if (data.size > 3) {
                                domainMax = LutRgbData(
                                    data[1].toFloat(),
                                    data[2].toFloat(),
                                    data[3].toFloat()
                                )
                            }
                        } else {
                            // Any other line with at least three space-separated tokens is a data
                            // point, kept in file order; shorter lines are skipped, while three
                            // non-numeric tokens reject the file.
                            val data = fileToListRow.split(" ")
                            if (data.size > 2) {
                                val dataR = data[0].toFloat()
                                val dataG = data[1].toFloat()
                                val dataB = data[2].toFloat()

                                // Values are appended three at a time, so the flat list always
                                // holds three entries per point.
                                dataPointsLinearArrayList.add(dataR.toDouble())
                                dataPointsLinearArrayList.add(dataG.toDouble())
                                dataPointsLinearArrayList.add(dataB.toDouble())

                                dataPointsList.add(LutRgbData(dataR, dataG,dataB))
                            }
                        }
                    } catch (e: Exception) {
                        return null
                    }
                }
            }
            // The point count must equal lutSize cubed, e.g. 33 → 35,937 rows, which also keeps
            // lookup's indexes within the flat list.
            if (dataPointsList.isNotEmpty() && dataPointsList.size == lutSize * lutSize * lutSize) {
                val filenameNoExtension = FileUtils.getFileNameNoExtension(filePath)

                return Lut(filenameNoExtension, lutSize, Lut.LutDomain(domainMin, domainMax), ArrayList(dataPointsList), ArrayList(dataPointsLinearArrayList))
            }
        }
        return null
    }

}
