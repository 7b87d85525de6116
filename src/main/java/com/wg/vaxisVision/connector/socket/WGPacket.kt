/*
 * Holds the fields of one outgoing frame and flattens them into bytes in a fixed order: head,
 * machine ID, local and destination IPv4 addresses, type, command, length, data, CRC and trailer.
 * Subclasses set the varying fields in init and then call parse, which stores the result in
 * fullData and length.
 */
package com.wg.vaxisVision.connector.socket

internal open class WGPacket(localAddress: String) : WGPacketable {
    override var length: Int = 0
    override var fullData: ByteArray= byteArrayOf()
    override var frameHead = arrayListOf<UShort>(0xFFu, 0x00u, 0x00u, 0x0Eu)
    override var machineID = arrayListOf<UShort>(0x00u, 0x00u, 0x00u, 0x00u)
    final override var localAddress: String = localAddress
    override var destinationAddress: String = "192.168.1.213"
    override var commandType: WGCommandType = WGCommandType.type1
    override var command: WGCommand = WGCommand.heartbeat
    override var dataLength = arrayListOf<UShort>()
    override var data = arrayListOf<UShort>()
    override var CRC = arrayListOf<UShort>(0x00u, 0x00u, 0x00u, 0x00u)
    override var frameTrail = arrayListOf<UShort>(0xAAu, 0x00u, 0x00u, 0x55u)

    // 组包
    internal fun parse(): ByteArray {

        var array = ArrayList<Byte>()
        // 包头+机器码
        (frameHead + machineID).forEach {
            array.add(it.toByte())
        }

        // ip地址
        localAddress.split(".").apply {
            forEach {
                // Each dotted-decimal part is parsed as an unsigned number and cut to its low
                // byte, so an address needs four numeric parts to give four bytes; a non-numeric
                // part throws.
                array.add(it.toUInt().toByte())
            }
        }
        destinationAddress.split(".").apply {
            forEach {
                array.add(it.toUInt().toByte())
            }

        }

        // 一级指令
        listOf(commandType.rawValue, command.rawValue).forEach {
            // Each value is cut to one byte, so command 0x0003 goes out as 0x03; with four-byte
            // head, machine ID and dotted-quad addresses, the type byte sits at offset 16.
            array.add(it.toByte())
        }

        // data
        (dataLength + data + CRC + frameTrail).forEach {
            array.add(it.toByte())
        }
        // Heartbeat example: 4+4+4+4+1+1+1+8+4+4 gives 35 bytes.
        length = array.size
        fullData = ByteArray(length).apply {
            array.forEachIndexed { index, b ->
                this[index] = b
            }
        }
        return fullData
    }
}
