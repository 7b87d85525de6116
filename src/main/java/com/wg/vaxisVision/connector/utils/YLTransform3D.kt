package com.wg.vaxisVision.connector.utils

/**
 * Every field defaults to 0, so YLTransform3D() is all zeros, not identity.
 */
data class YLTransform3D(
    var m11: Float=0f,
    var m12: Float=0f,
    var m13: Float=0f,
    var m14: Float=0f,
    var m21: Float=0f,
    var m22: Float=0f,
    var m23: Float=0f,
    var m24: Float=0f,
    var m31: Float=0f,
    var m32: Float=0f,
    var m33: Float=0f,
    var m34: Float=0f,
    var m41: Float=0f,
    var m42: Float=0f,
    var m43: Float=0f,
    var m44: Float=0f
)

/**
 * A transform that scales y by sy and leaves x and z as they are (the identity when sy is 1).
 */
fun YLTransform3DMakeScaleY(sy: Float): YLTransform3D =
    YLTransform3D(m11 = 1f, m22 = sy, m33 = 1f, m44 = 1f)
