package com.wg.vaxisVision.event

/**
 * How many files wait in the upload queue, the one uploading included.
 */
class UploadCountEvent(val count: Int)
