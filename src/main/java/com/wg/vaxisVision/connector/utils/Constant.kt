/*
 * Builds storage paths under external storage's DCIM/VaxisVision folder; the videos and filters
 * paths extend folderPath, each ending with a slash.
 */
package com.wg.vaxisVision.connector.utils

import android.os.Environment

class Constant {
    companion object{
        val folderPath = Environment.getExternalStorageDirectory().toString() +
                "/DCIM/VaxisVision/"
        val videoFilePath ="${folderPath}videos/"
        val filtersPath = "${folderPath}filters/"
    }
}
