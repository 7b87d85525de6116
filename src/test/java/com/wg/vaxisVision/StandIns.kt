package com.wg.vaxisVision

import com.wg.vaxisVision.standin.StandInCodecs

/** Test-side set-up shared by the tests and the start: points the app at this machine's stand-ins. */
object StandIns {
    fun pointAtThisMachine() {
        if (System.getProperty("vaxis.apiBaseUrl") == null) System.setProperty("vaxis.apiBaseUrl", "http://127.0.0.1:8090/")
        System.setProperty("vaxis.deviceHost", System.getProperty("vaxis.deviceHost") ?: "127.0.0.1")
        StandInCodecs.register()
    }
}
