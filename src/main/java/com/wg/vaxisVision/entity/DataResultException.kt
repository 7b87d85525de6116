package com.wg.vaxisVision.entity

import java.io.IOException

/**
 * A well-formed answer whose code is not 1000. Thrown while the body is converted, so Retrofit
 * hands it to the callback's onFailure, where msg is shown.
 */
class DataResultException(val code: Int, val msg: String?) : IOException(msg)
