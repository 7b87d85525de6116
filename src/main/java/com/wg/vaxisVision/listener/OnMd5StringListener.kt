/*
 * Callback that delivers an MD5 string or reports that the file was not found.
 */
package com.wg.vaxisVision.listener

interface OnMd5StringListener {
    fun onMd5StringCallBack(md5: String)
    fun onFileNotFound()
}
