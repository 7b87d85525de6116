package com.wg.vaxisVision

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.net.wifi.WifiManager
import android.os.BatteryManager
import android.os.Environment
import android.os.Looper
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowStatFs
import java.io.File
import java.time.Duration

/**
 * The app's start (not part of the test run): Robolectric creates the application from the
 * manifest and launches the manifest's launcher activity (or -Dstart.activity=VideoActivity),
 * taps the views named in -Dstart.click (resource id names, comma-separated; "id=text" types the
 * text into that field instead), following the screens they open, lets the app run
 * -Dstart.seconds, then prints the texts on screen and writes the window to target/screen.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w400dp-h800dp")
class AppStart {
    @Test
    fun start() {
        StandIns.pointAtThisMachine()
        val app = RuntimeEnvironment.getApplication()
        // The phone's sticky broadcasts: Wi-Fi on (VideoActivity connects to the device on it) and
        // the battery level; its storage is this machine's.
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
            val next = shadowOf(activity).nextStartedActivity
            if (next != null) {
                @Suppress("UNCHECKED_CAST")
                val nextCls = Class.forName(next.component!!.className) as Class<Activity>
                activity = Robolectric.buildActivity(nextCls, next).setup().get()
                run(1.0)
            }
        }
        val shown = windows(activity)
        println("Screen: ${activity.javaClass.simpleName}")
        shown.forEach { printTexts(it) }
        val out = File("target/screen.png")
        out.parentFile.mkdirs()
        out.outputStream().use { draw(shown).compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Window written to ${out.absolutePath}")
    }

    private fun run(seconds: Double) {
        val end = System.nanoTime() + (seconds * 1e9).toLong()
        do {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(20)
        } while (System.nanoTime() < end)
    }

    private fun windows(activity: Activity): List<View> {
        val dialog = ShadowDialog.getLatestDialog()
        val views = mutableListOf(activity.window.decorView)
        if (dialog != null && dialog.isShowing) views.add(dialog.window!!.decorView)
        return views
    }

    private fun printTexts(view: View) {
        if (view.visibility != View.VISIBLE) return
        if (view is TextView && view.text.isNotBlank()) println("  " + view.text)
        if (view is ViewGroup) for (i in 0 until view.childCount) printTexts(view.getChildAt(i))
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
