/*
 * Builds a new BitArray by appending each given element in order; the list form requires every
 * element to be non-null.
 */
package com.wg.vaxisVision.connector.utils

/**
 * 模仿kotlin 风格 bitArrayOf()
 */
fun bitArrayOf(vararg elements:Short):BitArray{
    val array = BitArray()
    for (i in elements) {
        array.add(i)
    }
    return array
}
fun bitArrayOf(array: List<Short?>):BitArray{
    val bitArray = BitArray()
    for (i in array) {
        bitArray.add(i!!)
    }
    return bitArray
}
