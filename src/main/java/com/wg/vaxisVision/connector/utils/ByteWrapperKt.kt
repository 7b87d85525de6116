/*
 * Declares a file-private log tag; the JVM facade class is ByteWrapperKt.
 */
@file:JvmName("ByteWrapperKt")

package com.wg.vaxisVision.connector.utils

private const val TAG = "com.wg.wgsocket.VideoDecodeC"
