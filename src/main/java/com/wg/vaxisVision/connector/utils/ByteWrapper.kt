package com.wg.vaxisVision.connector.utils

import java.util.concurrent.ArrayBlockingQueue

class ByteWrapper {
    //缓冲包数量
    private val maxCapacity = 10
    private val byteArrayList = ArrayBlockingQueue<ByteArray>(maxCapacity)

    fun append(byteArray: ByteArray?) {

        if (byteArray == null) return
        // When the queue already holds 10 packets, the oldest is dropped to make room.
        if(byteArrayList.size >= maxCapacity) byteArrayList.poll()
        try {
            byteArrayList.add(byteArray)
        }catch (e:IllegalStateException) {

        }
    }

    /**
     * 从byteArrayList中取出一个byteArray
     */
    fun readByte(): ByteArray? {
        // Returns null when there is nothing buffered.
        if (byteArrayList.isEmpty()){
            return null
        }
        return byteArrayList.poll()
    }

    //剔除所有当前存储的包
    fun removeOldData() {
        byteArrayList.clear()
    }

    //返回当前存储的包数量
    fun size(): Int {
        return byteArrayList.size
    }
}
