/*
 * Stores bits as shorts (0 or 1) in a growable list, fills it from bytes most significant bit
 * first, and reads bit ranges back either as a new BitArray or as a Long.
 */
package com.wg.vaxisVision.connector.utils

class BitArray {
    private var arrayList: ArrayList<Short?> = arrayListOf()

    fun getSize():Int {
        return arrayList.size
    }

    operator fun set(index: Int, value: Short) {
        // Writing past the end pads the gap with nulls, which get then reports as 0.
        while (index >= arrayList.size) arrayList.add(null)
        this.arrayList[index] = value
    }

    operator fun get(index: Int): Short {
        return arrayList[index] ?: 0
    }

    fun add(element: Short) {
        arrayList.add(element)
    }

    fun addAll(vararg elements:Short) {
        for (i in elements) {
            arrayList.add(i)
        }
    }

    /**
     * 使用bit索引依次取值并拼接，按二进制解析为Long
     */

    fun bitRange(fromIndex: Int, toIndex: Int = fromIndex): Long {
        // toIndex is inclusive, so the range holds toIndex − fromIndex + 1 bits; their digits are
        // joined in order, and the zeros prepended ahead of them leave the parsed value unchanged,
        // so bits 1,0,1 give 5.
        val ret: List<Short?> = arrayList.subList(fromIndex, toIndex + 1)
        var align: Int = ret.count()
        when (align){
            in 0..8 -> {align = 8 - align}
            in 9..16 -> {align = 16 - align}
            in 17..32 -> {align = 32 - align}
        }
        var string1 = ""
        for (i in ret) {
            string1 += i.toString()
        }
        var string0 = ""
        if (align != 0) for (i in 0..align) string0 += "0"
        string1 = string0 + string1
        return string1.toLong(2)
    }

    fun bitRangeFor(fromIndex: Int, toIndex: Int = fromIndex):BitArray {
        var ret: List<Short?> = arrayList.subList(fromIndex, toIndex+1)
        return bitArrayOf(ret)
    }

    /**
     * 每个byte 转换为8个bit(short类型)拼接为bitArray
     */
    fun valueOf(byteArray: ByteArray): BitArray {
        var list = arrayListOf<Short?>()
        byteArray.forEach {
            list.addAll(toBit8(it.toInt()))
        }
        // Replaces this instance's contents instead of appending to them, and returns the same
        // instance so the call can be chained.
        this.arrayList = list
        return this
    }

    /**
     * 按bit切割
     */
    private fun toBit8(value: Int):ArrayList<Short> {
        var v = value
        var ret = arrayListOf<Short>(0,0,0,0,0,0,0,0)
        var i = 7
        // Fills from index 7 down to 0, so index 0 holds the highest of the low 8 bits: byte 5
        // gives 0,0,0,0,0,1,0,1, and a negative byte's sign bits above bit 7 are never read.
        while (i > -1) {
            ret[i] = (v and 1).toShort()
            v = v shr 1
            i--
        }
        return ret
    }

    override fun toString(): String {
        var ret = ""
        arrayList.forEach {
            ret += it.toString()
        }
        return ret
    }
}
