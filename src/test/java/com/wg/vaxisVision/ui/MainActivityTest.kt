/*
 * Checks the first start of the app and of MainActivity: the seeded LUT entries, the stored flags,
 * and the agreement dialog that gates the controls. State is read through SharedPreHelper and
 * LutDBManager, and dialog buttons are found on ShadowDialog's latest dialog.
 */
package com.wg.vaxisVision.ui

import android.graphics.Color
import android.view.View
import com.wg.vaxisVision.R
import com.wg.vaxisVision.application.VarlensApplication
import com.wg.vaxisVision.database.LutDBManager
import com.wg.vaxisVision.ui.activity.MainActivity
import com.wg.vaxisVision.utils.SharedPreHelper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    private fun dialogView(id: Int): View = ShadowDialog.getLatestDialog().findViewById(id)

    @Test
    fun firstStartSeedsOnceAndAcceptingTheAgreementEnablesTheControls() {
        // The application has already started before the test body runs, so the seeding is done:
        // 14 entries in list 2, isFirstOpen false and autoUpload true.
        assertEquals(14, LutDBManager.getInstance().getList(2)!!.size)
        assertEquals(false, SharedPreHelper().isFirstOpen)
        assertEquals(true, SharedPreHelper().autoUpload)

        val first = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        val connect = first.findViewById<android.widget.TextView>(R.id.main_connect_bt)
        // Until the agreement is accepted, the connect button's text is half-transparent white.
        assertEquals(Color.parseColor("#80FFFFFF"), connect.currentTextColor)

        // Accepting, then idling, closes the dialog, stores accProtocol, ticks the checkbox and
        // turns the button text fully white.
        dialogView(R.id.dialog_service_protocol_acc).performClick()
        ShadowLooper.idleMainLooper()
        assertFalse(dialog.isShowing)
        assertEquals(true, SharedPreHelper().accProtocol)
        assertTrue(first.findViewById<android.widget.CheckBox>(R.id.main_protocol_check).isChecked)
        assertEquals(Color.WHITE, connect.currentTextColor)

        // The seeding runs once: a second init finds isFirstOpen false and adds nothing.
        VarlensApplication.context!!.onCreate()
        assertEquals(14, LutDBManager.getInstance().getList(2)!!.size)

        // Clears the record of dialogs, so a null latest dialog proves the second start showed
        // none once the agreement was stored.
        ShadowDialog.reset()
        Robolectric.buildActivity(MainActivity::class.java).setup()
        assertNull(ShadowDialog.getLatestDialog())
    }

    @Test
    fun decliningClosesTheScreenAndStoresNothing() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Cancel finishes the screen and accProtocol stays false.
        dialogView(R.id.dialog_service_protocol_cancel).performClick()
        assertTrue(activity.isFinishing)
        assertEquals(false, SharedPreHelper().accProtocol)
    }
}
