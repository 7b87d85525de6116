package com.wg.vaxisVision

import android.net.wifi.WifiManager
import android.os.Environment
import com.wg.vaxisVision.standin.StandInCodecs
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import sun.misc.Unsafe
import java.io.File

/** Test-side set-up shared by the tests and the start: points the app at this machine's stand-ins. */
object StandIns {
    fun pointAtThisMachine() {
        if (System.getProperty("vaxis.apiBaseUrl") == null) System.setProperty("vaxis.apiBaseUrl", "http://127.0.0.1:8090/")
        System.setProperty("vaxis.deviceHost", System.getProperty("vaxis.deviceHost") ?: "127.0.0.1")
        StandInCodecs.register()
        androidCallbacks()
    }

    /**
     * Sets the host up as a phone is: the external storage has its DCIM folder, and a Wi-Fi scan
     * answers a list (empty until a run or test sets results).
     */
    fun actAsPhone() {
        File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_DCIM).mkdirs()
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app.getSystemService(WifiManager::class.java)).setScanResults(emptyList())
    }

    /**
     * Retrofit hands its answers to the main thread only when it sees an Android VM (as on a phone);
     * the host JVM is not one, so this makes it take its Android platform before first use.
     */
    private fun androidCallbacks() {
        val vm = System.getProperty("java.vm.name")
        System.setProperty("java.vm.name", "Dalvik")
        val platform = try {
            Class.forName("retrofit2.Platform")
        } finally {
            System.setProperty("java.vm.name", vm)
        }
        val field = platform.getDeclaredField("PLATFORM")
        field.isAccessible = true
        if (field.get(null).javaClass.simpleName != "Android") {
            // Retrofit was already used in this sandbox before: replace its platform.
            val ctor = Class.forName("retrofit2.Platform\$Android").getDeclaredConstructor()
            ctor.isAccessible = true
            val unsafeField = Unsafe::class.java.getDeclaredField("theUnsafe")
            unsafeField.isAccessible = true
            val unsafe = unsafeField.get(null) as Unsafe
            unsafe.putObject(unsafe.staticFieldBase(field), unsafe.staticFieldOffset(field), ctor.newInstance())
        }
    }
}
