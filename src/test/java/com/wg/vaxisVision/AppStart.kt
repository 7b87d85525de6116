package com.wg.vaxisVision

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.net.wifi.WifiManager
import android.os.BatteryManager
import android.os.Environment
import android.os.Looper
import android.os.SystemClock
import android.widget.Toast
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.shadows.ShadowStatFs
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.time.Duration

/**
 * The app's start (not part of the test run): Robolectric creates the application from the
 * manifest and launches the manifest's launcher activity (or -Dstart.activity=VideoActivity),
 * taps the views named in -Dstart.click (resource id names, comma-separated; "id=text" types the
 * text into that field instead), following the screens they open, lets the app run
 * -Dstart.seconds, then prints the texts on screen and writes the window to target/screen.png.
 * It answers for the user as a phone would: a permission request is allowed, a screen that is not
 * the app's (a document picker) is printed as "Outside: <action>" and left, and a toast that is
 * showing is printed with the texts.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w400dp-h800dp")
class AppStart {
    @Test
    fun start() {
        StandIns.pointAtThisMachine()
        // The phone's storage is target/storage, so that what the app writes there stays after the run.
        ShadowEnvironment.setExternalStorageDirectory(File("target/storage").absoluteFile.toPath())
        StandIns.actAsPhone()
        val app = RuntimeEnvironment.getApplication()
        // The phone's sticky broadcasts: Wi-Fi on (VideoActivity connects to the device on it) and
        // the battery level; its storage's size is this machine's.
        app.sendStickyBroadcast(Intent(WifiManager.WIFI_STATE_CHANGED_ACTION)
            .putExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_ENABLED))
        app.sendStickyBroadcast(Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 80))
        val disk = File("/")
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), (disk.totalSpace / 4096).toInt(),
            (disk.freeSpace / 4096).toInt(), (disk.usableSpace / 4096).toInt())
        val name = System.getProperty("start.activity")
        val intent = if (name.isNullOrEmpty()) app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        else Intent().setClassName(app, "com.wg.vaxisVision.ui.activity.$name")
        @Suppress("UNCHECKED_CAST")
        val cls = Class.forName(intent.component!!.className) as Class<Activity>
        var activity = Robolectric.buildActivity(cls, intent).setup().get()
        run(System.getProperty("start.seconds", "1").toDouble())
        for (step in System.getProperty("start.click", "").split(',').filter { it.isNotBlank() }) {
            val id = step.substringBefore('=').trim()
            val res = app.resources.getIdentifier(id, "id", app.packageName)
            val view = windows(activity).firstNotNullOfOrNull { it.findViewById<View>(res) }
            if (step.contains('=')) (view as? TextView)?.text = step.substringAfter('=')
            println("$step: " + (if (step.contains('=')) view != null else view?.performClick() ?: "no such view"))
            run(1.0)
            var next = shadowOf(activity).nextStartedActivity
            while (next != null) {
                if (next.action == PackageManager.ACTION_REQUEST_PERMISSIONS) {
                    // The user taps Allow, and the app gets its result.
                    val asked = shadowOf(activity).lastRequestedPermission
                    shadowOf(app).grantPermissions(*asked.requestedPermissions)
                    println("Allowed: " + asked.requestedPermissions.joinToString())
                    activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                        IntArray(asked.requestedPermissions.size) { PackageManager.PERMISSION_GRANTED })
                } else if (next.component?.packageName != app.packageName) {
                    println("Outside: ${next.action}")
                } else {
                    @Suppress("UNCHECKED_CAST")
                    val nextCls = Class.forName(next.component!!.className) as Class<Activity>
                    activity = Robolectric.buildActivity(nextCls, next).setup().get()
                }
                run(1.0)
                next = shadowOf(activity).nextStartedActivity
            }
        }
        val shown = windows(activity)
        println("Screen: ${activity.javaClass.simpleName}")
        shown.forEach { printTexts(it) }
        val toast = ShadowToast.getLatestToast()
        if (toast != null && SystemClock.uptimeMillis() - toastShownAt < if (toast.duration == Toast.LENGTH_LONG) 3500 else 2000) {
            println("  Toast: " + (toast.view?.let { texts(it).joinToString(" ") } ?: ShadowToast.getTextOfLatestToast()))
        }
        val out = File("target/screen.png")
        out.parentFile.mkdirs()
        out.outputStream().use { draw(shown).compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Window written to ${out.absolutePath}")
    }

    private var toastsSeen = 0
    private var toastShownAt = 0L

    private fun run(seconds: Double) {
        val end = System.nanoTime() + (seconds * 1e9).toLong()
        do {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            if (ShadowToast.shownToastCount() != toastsSeen) {
                toastsSeen = ShadowToast.shownToastCount()
                toastShownAt = SystemClock.uptimeMillis()
            }
            Thread.sleep(20)
        } while (System.nanoTime() < end)
    }

    private fun windows(activity: Activity): List<View> {
        val dialog = ShadowDialog.getLatestDialog()
        val views = mutableListOf(activity.window.decorView)
        if (dialog != null && dialog.isShowing) views.add(dialog.window!!.decorView)
        return views
    }

    private fun printTexts(view: View) = texts(view).forEach { println("  $it") }

    private fun texts(view: View): List<String> {
        if (view.visibility != View.VISIBLE) return emptyList()
        val own = if (view is TextView && view.text.isNotBlank()) listOf(view.text.toString()) else emptyList()
        return own + if (view is ViewGroup) (0 until view.childCount).flatMap { texts(view.getChildAt(it)) } else emptyList()
    }

    private fun draw(views: List<View>): Bitmap {
        val root = views[0]
        val bitmap = Bitmap.createBitmap(maxOf(root.width, 1), maxOf(root.height, 1), Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        root.draw(canvas)
        for (view in views.drop(1)) {
            canvas.save()
            canvas.translate((root.width - view.width) / 2f, (root.height - view.height) / 2f)
            view.draw(canvas)
            canvas.restore()
        }
        return bitmap
    }
}
