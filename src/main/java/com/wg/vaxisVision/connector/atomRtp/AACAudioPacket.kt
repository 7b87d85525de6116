package com.wg.vaxisVision.connector.atomRtp

import com.wg.vaxisVision.connector.utils.BitArray
import com.wg.vaxisVision.connector.utils.description

class AACAudioPacket(data:ByteArray): RTPPacket(data) {

    private val TAG = "com.wg.wgsocket.AACAudioPacket"

    private var aDTSHeader = ADTSHeader()
    private var aDTSHeaderLength = 7
    private var WGCustomAACDataLength=4
    private var WGCustomAACData = rtpBody.sliceArray(WGCustomAACDataLength..rtpBody.size-1)
    var aacData: ByteArray

    override fun toString(): String {
        var dataRaw = ""
        for (item in aacData) {
            dataRaw += "${item},"
        }
        return "\n{\nlength:  ${aacData.size}\n"+
                "profile: ${aDTSHeader.aDTSFixedHeader.profile.toUByte()}\n" +
                "channel: ${aDTSHeader.aDTSFixedHeader.channel_configuration.toUByte()}\n"+
                "sampling:${aDTSHeader.aDTSFixedHeader.sampling_frequency_index.toUByte()}\n"+
                "rtpBody: ${rtpBody.description()}\n"+
                "dataHex: [${aacData.description()}]\n" +
                "dataRaw: [$dataRaw]\n"+
                "}"
    }

    class ADTSHeader {
        var aDTSFixedHeader = ADTSFixedHeader()
        var aDTSVariableHeader = ADTSVariableHeader()
        fun parse(header:ByteArray) {
            val bitArray = BitArray().valueOf(header)
            val aDTSFixedByte = bitArray.bitRangeFor(0,27)
            val aDTSVariableByte = bitArray.bitRangeFor(28,55)
            aDTSFixedHeader.parse(aDTSFixedByte)
            aDTSVariableHeader.parse(aDTSVariableByte)
        }

        class ADTSFixedHeader {
            internal var syncword                       :UShort = 4095u                        // 12	syncword	0xFFF, all bits must be 1
            internal var ID                             :UByte = 0u // 1	MPEG Version: 0 for MPEG-4, 1 for MPEG-2
            internal var layer                          :UByte = 0u // 2	Layer: always 0
            internal var protection_absent              :UByte = 0u // 1	protection absent, Warning, set to 1 if there is no CRC and 0 if there is CRC
            internal var profile                        :UByte = 0u // 2	profile, the MPEG-4 Audio Object Type minus 1
            internal var sampling_frequency_index       :UByte = 0u // 4	MPEG-4 Sampling Frequency Index (15 is forbidden)
            internal var private_bit                    :UByte = 0u // 1	private bit, guaranteed never to be used by MPEG, set to 0 when encoding, ignore when decoding
            internal var channel_configuration          :UByte = 0u // 3	MPEG-4 Channel Configuration (in the case of 0, the channel configuration is sent via an in-band PCE)
            internal var original_copy                  :UByte = 0u // 1	original/copy set to 0 when encoding, ignore when decoding
            internal var home                           :UByte = 0u // 1	home	 set to 0 when encoding, ignore when decoding
            fun parse(bitArray: BitArray) {
                syncword            = bitArray.bitRange(0 ,11).toUShort()
                ID                  = bitArray.bitRange(12).toUByte()
                layer               = bitArray.bitRange(13,14).toUByte()
                protection_absent   = bitArray.bitRange(15).toUByte()
                profile             = bitArray.bitRange(16,17).toUByte()
                sampling_frequency_index = bitArray.bitRange(18,21).toUByte()
                private_bit         = bitArray.bitRange(22).toUByte()
                channel_configuration  = bitArray.bitRange(23,25).toUByte()
                original_copy       = bitArray.bitRange(26).toUByte()
                home                = bitArray.bitRange(27).toUByte()
            }
        }

        class ADTSVariableHeader {
            internal var copyrighted_id_bit        :UByte = 0u    // 1	copyright identification bit, the next bit of a 72-bit copyright ID (the first 8 bits are always 0xFF)
            internal var copyrighted_id_start      :UByte = 0u    // 1	copyright identification start, signals that this frame's copyright ID bit is the first bit of the copyright ID. Set to a 0 when encoding, ignore when decoding.
            internal var aac_frame_length          :UShort = 0u   //13	ADTS全部长度（头+数据）frame length, this value must include 7 bytes of header length. aac_frame_length = (protection_absent == 1 ? 7 : 9) + size(AACFrame)
            internal var adts_buffer_fullness      :UShort = 2047u   //11	adts_buffer_fullness	0x7FF indicates VBR
            internal var number_of_raw_data_blocks_in_frame :UByte = 0u    // 2	number of raw data blocks in the frame, 0 means there is 1 AAC per ADTS frame
            fun parse(bitArray: BitArray) {
                copyrighted_id_bit       = bitArray.bitRange( 0    ).toUByte()
                copyrighted_id_start     = bitArray.bitRange( 1    ).toUByte()
                aac_frame_length         = bitArray.bitRange( 2,14 ).toUShort()
                adts_buffer_fullness     = bitArray.bitRange(15,25 ).toUShort()
                number_of_raw_data_blocks_in_frame = bitArray.bitRange(26,27).toUByte()
            }
        }
    }
    init {
        aDTSHeader.parse(WGCustomAACData.sliceArray(0..aDTSHeaderLength-1))

        // No CRC-> 7 bytes
        // With CRC-> 9 bytes
        if ( (aDTSHeader.aDTSFixedHeader.protection_absent.toInt() and  0xff) == 0){
            aDTSHeaderLength = 9
        }
        aacData = WGCustomAACData.sliceArray(aDTSHeaderLength..WGCustomAACData.size-1 )

    }
}
