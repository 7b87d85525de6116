/*
 * Mutable snapshot of the recording screen: menu visibility, UI flags, rotation, recording time,
 * and focus and zebra settings.
 */
package com.wg.vaxisVision.entity

class RecordStatusBean(
    var shootMenuVisibility: Boolean,
    var markMenuVisibility: Boolean,
    var lutMenuVisibility: Boolean?,
    var clearUi: Boolean,
    var bright: Boolean,
    var scaleRotation: Float,
    var isRecordIng: Boolean,
    var recordTime:Long,
    var isOpenFocus: Boolean,
    var isOpenZebra: Boolean,
    var focusColor: Int,
    var focusProgress:Int,
    var zebraProgress:Int
){

    /**
     * The text leaves out the focus and zebra fields, so logs built from it never show them.
     */
    override fun toString(): String {
        return "RecordStatusBean(shootMenuVisibility=$shootMenuVisibility, markMenuVisibility=$markMenuVisibility, lutMenuVisibility=$lutMenuVisibility, " +
                "clearUi=$clearUi, bright=$bright, scaleRotation=$scaleRotation, isRecordIng=$isRecordIng, recordTime=$recordTime)"
    }


}
