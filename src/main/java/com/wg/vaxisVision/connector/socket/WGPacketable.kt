/*
 * Field contract for a frame; description renders fullData as hex for logging.
 */
package com.wg.vaxisVision.connector.socket

import com.wg.vaxisVision.connector.utils.ByteUtils

internal interface WGPacketable {
    var length: Int
    var fullData: ByteArray
    var frameHead : ArrayList<UShort>
    var machineID : ArrayList<UShort>
    var localAddress: String
    var destinationAddress: String
    var commandType: WGCommandType
    var command: WGCommand
    var dataLength: ArrayList<UShort>
    var data: ArrayList<UShort>
    var CRC: ArrayList<UShort>
    var frameTrail: ArrayList<UShort>

    /**
     * Stays empty until parse has filled fullData, and does not reflect field changes made after
     * parse.
     */
    val description: String get() {
        return ByteUtils.bytesToHexString(fullData)
    }
}
