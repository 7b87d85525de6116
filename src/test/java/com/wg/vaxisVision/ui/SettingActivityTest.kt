/*
 * Checks SettingActivity's switches, shoot binding, unbinding and upload queue against what
 * SharedPreHelper and LocalFileDBManager store. bindShoot writes a token and a shoot/placement
 * pair before the activity is built. Each test then clicks, restarts or confirms a dialog and
 * reads the stored values back.
 */
package com.wg.vaxisVision.ui

import android.view.View
import android.widget.LinearLayout
import android.widget.Switch
import android.widget.TextView
import org.robolectric.RuntimeEnvironment
import com.wg.vaxisVision.R
import com.wg.vaxisVision.connector.utils.Constant
import com.wg.vaxisVision.database.LocalFileDBManager
import com.wg.vaxisVision.ui.activity.SettingActivity
import com.wg.vaxisVision.utils.SharedPreHelper
import com.wg.vaxisVision.utils.Utils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class SettingActivityTest {
    private val app = RuntimeEnvironment.getApplication()

    /**
     * Token plus shootId makes a bound shoot. The second test sets the token alone and so has an
     * account without a shoot.
     */
    private fun bindShoot() = SharedPreHelper().apply {
        token = "token-1"; shootId = "S100"; shootName = "Shoot"; placementName = "Cam A"; placementId = 7
    }

    private fun SettingActivity.switch(id: Int) = findViewById<Switch>(id)
    private fun SettingActivity.text(id: Int) = findViewById<TextView>(id).text.toString()

    @Test
    fun changedSwitchesAreKeptWhenComingBack() {
        bindShoot()
        val first = Robolectric.buildActivity(SettingActivity::class.java).setup()
        val a = first.get()
        assertEquals(app.getString(R.string.bound), a.text(R.id.setting_bind_yueliu))
        // The shoot row joins shootName and placementName with a hyphen.
        assertEquals("Shoot-Cam A", a.text(R.id.setting_shoot_placement))
        // The first start stored every switch on but the auto-upload one (autoAdd).
        assertTrue(a.switch(R.id.setting_volume_control).isChecked)
        assertFalse(a.switch(R.id.setting_auto_upload_file).isChecked)

        // Each click turns one of the four switches off.
        for (id in listOf(R.id.setting_volume_control, R.id.setting_portrait_shoot, R.id.setting_record_tip,
                R.id.setting_auto_push_yueliu)) a.switch(id).performClick()
        // The first instance is fully torn down, so the second can only show what was stored.
        first.pause().stop().destroy()

        val b = Robolectric.buildActivity(SettingActivity::class.java).setup().get()
        for (id in listOf(R.id.setting_volume_control, R.id.setting_portrait_shoot, R.id.setting_record_tip,
                R.id.setting_auto_push_yueliu)) assertFalse(b.switch(id).isChecked)
        // The record-tip switch is stored as recHint.
        assertEquals(false, SharedPreHelper().recHint)
    }

    @Test
    fun withoutAShootTheCloudSwitchesAreOffAndUploadHistoryIsRefused() {
        SharedPreHelper().token = "token-1"
        // autoAdd is true, yet without a shoot the upload switch is still shown off.
        SharedPreHelper().autoAdd = true
        val a = Robolectric.buildActivity(SettingActivity::class.java).setup().get()
        // "- -" stands where the shoot and placement names would be.
        assertEquals("- -", a.text(R.id.setting_shoot_placement))
        for (id in listOf(R.id.setting_auto_upload_file, R.id.setting_auto_push_yueliu)) {
            assertFalse(a.switch(id).isChecked)
            // Both cloud switches are also made unclickable.
            assertFalse(a.switch(id).isClickable)
        }
        a.findViewById<View>(R.id.setting_upload_history).performClick()
        assertNull(shadowOf(a).nextStartedActivity)
        // This toast text is compared as a literal, not read from the string resources.
        assertEquals("请先绑定机位", toastText())
        Utils.cancelToast() // within its second: the pending hide then finds no toast
        // Runs the pending hide inside this test, after cancelToast has removed the toast.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
    }

    @Test
    fun unbindAsksFirstAndConfirmClearsTheAccount() {
        bindShoot()
        val a = Robolectric.buildActivity(SettingActivity::class.java).setup().get()
        a.findViewById<View>(R.id.setting_unbind_bt).performClick()
        // Cancel in the unbind dialog leaves the token stored.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.dialog_unbind_account_cancel).performClick()
        assertEquals("token-1", SharedPreHelper().token)

        a.findViewById<View>(R.id.setting_unbind_bt).performClick()
        val dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<View>(R.id.dialog_unbind_account_confirm).performClick()
        // Idles so the dialog dismissal has run before it is checked.
        ShadowLooper.idleMainLooper()
        assertFalse(dialog.isShowing)
        // Unbinding stores empty strings, not null.
        assertEquals("", SharedPreHelper().token)
        assertEquals("", SharedPreHelper().shootId)
        assertEquals(app.getString(R.string.unbound), a.text(R.id.setting_bind_yueliu))
        // The shoot row is hidden once unbound.
        assertEquals(View.GONE, a.findViewById<LinearLayout>(R.id.setting_has_shoot_ly).visibility)
    }

    @Test
    fun turningAutoUploadOnQueuesTheRecordingsFound() {
        bindShoot()
        // The folder path is fixed once per run, so recordings of earlier tests may stand there.
        File(Constant.videoFilePath).deleteRecursively()
        // One recording sits at the top of the folder and one in a subfolder, so the scan must
        // descend into subfolders.
        val dir = File(Constant.videoFilePath, "2024")
        dir.mkdirs()
        File(Constant.videoFilePath, "take1.mp4").writeBytes(ByteArray(10))
        File(dir, "take2.mp4").writeBytes(ByteArray(20))
        val a = Robolectric.buildActivity(SettingActivity::class.java).setup().get()
        // Turning the switch on stores autoUpload and queues every recording found under the
        // folder.
        a.switch(R.id.setting_auto_upload_file).performClick()

        assertEquals(true, SharedPreHelper().autoUpload)
        // Only entries for shoot S100, the one bindShoot stored, are checked.
        val queued = LocalFileDBManager.getInstance().getFileList(1)!!.filter { it.shootId == "S100" }
        // Sorted because the queue order is not part of what is checked.
        assertEquals(listOf("take1.mp4", "take2.mp4"), queued.map { it.name }.sorted())
        // The stored size is the file's byte length: 20 bytes written, 20 recorded.
        assertEquals(20L, queued.first { it.name == "take2.mp4" }.size)
    }

    /**
     * Assumes the same custom toast layout, a LinearLayout whose first child is a TextView.
     */
    private fun toastText(): String =
        ((ShadowToast.getLatestToast().view as LinearLayout).getChildAt(0) as TextView).text.toString()
}
