/*
 * Tests choosing and creating shoots and placements, each test with a new AppServer and a newly
 * logged-in user. The selection screen is opened from Settings and loads its lists from the
 * server. In its joined list, tapping a shoot row shows that shoot's placements in a nested
 * RecyclerView. The user's choice is checked in SharedPreHelper and in the Settings label, and
 * what is created is checked on the server. After a create screen finishes, the selection screen
 * is paused and resumed so that it reloads its lists.
 */
package com.wg.vaxisVision

import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.flyco.tablayout.CommonTabLayout
import com.wg.vaxisVision.CloudTestSupport.clickRow
import com.wg.vaxisVision.CloudTestSupport.fromSettings
import com.wg.vaxisVision.CloudTestSupport.layOut
import com.wg.vaxisVision.CloudTestSupport.loginToCompanyList
import com.wg.vaxisVision.CloudTestSupport.waitFor
import com.wg.vaxisVision.ui.activity.CreatePlacementActivity
import com.wg.vaxisVision.ui.activity.CreateShootActivity
import com.wg.vaxisVision.ui.activity.SelectShootActivity
import com.wg.vaxisVision.ui.activity.SettingActivity
import com.wg.vaxisVision.utils.SharedPreHelper
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.AppServer

/** Choose or create a shoot and a placement. */
@RunWith(RobolectricTestRunner::class)
class ShootPlacementTest {
    private lateinit var server: AppServer

    @Before
    fun setUp() {
        server = CloudTestSupport.startAppServer()
    }

    @After
    fun tearDown() {
        server.stop()
    }

    /** The "joined" list after loading, with the tab switched to it. */
    private fun joinedList(select: SelectShootActivity): RecyclerView {
        // Waits until the joined list holds the two shoots the server returns for a new user.
        val join = select.findViewById<RecyclerView>(R.id.select_shoot_join_recycler)
        waitFor("the shoot list") { join.adapter!!.itemCount == 2 }
        // The tab views sit in the tab layout's first child; clicking its second tab view switches
        // to the joined list, which the next check confirms is visible.
        val tab = select.findViewById<CommonTabLayout>(R.id.select_shoot_tab)
        (tab.getChildAt(0) as ViewGroup).getChildAt(1).performClick()
        assertEquals(View.VISIBLE, join.visibility)
        return join
    }

    /** Settings → "shoot/placement". */
    private fun openSelectShoot() =
        Robolectric.buildActivity(SelectShootActivity::class.java, fromSettings(R.id.setting_shoot_placement)).setup()

    /**
     * The placement list is nested inside a shoot row, so that row must be laid out before this is
     * called.
     */
    private fun placementsOf(list: RecyclerView, position: Int): RecyclerView =
        list.findViewHolderForAdapterPosition(position)!!.itemView
            .findViewById(R.id.adapter_select_shoot_placement_recycler)

    @Test
    fun choosingPlacementBindsIt() {
        // The returned intent is unused; the login matters only for the token it stores.
        loginToCompanyList(server, "dan@example.com")
        val select = openSelectShoot().get()
        val join = joinedList(select)
        // Clicking a shoot row expands it; laying the list out again binds the nested placement
        // list.
        clickRow(join, 0)
        layOut(join)
        clickRow(placementsOf(join, 0), 0)
        // Confirming binds the selected shoot and placement and closes the screen.
        select.findViewById<View>(R.id.select_shoot_bt).performClick()

        val sp = SharedPreHelper()
        assertTrue(select.isFinishing)
        assertEquals(server.shootNumber("Stand-in Managed Shoot"), sp.shootId)
        assertEquals(server.placements(sp.shootId).keys.first(), sp.placementId)
        // Choosing a placement also turns auto-upload, auto-push and auto-add on.
        assertTrue(sp.autoUpload && sp.autoPush && sp.autoAdd)
        val setting = Robolectric.buildActivity(SettingActivity::class.java).setup().get()
        // Settings shows the shoot name and the placement name joined by a hyphen.
        assertEquals("Stand-in Managed Shoot-Camera A",
            setting.findViewById<TextView>(R.id.setting_shoot_placement).text.toString())
    }

    @Test
    fun createShootCreatesShootAndFirstPlacement() {
        loginToCompanyList(server, "eve@example.com")
        val controller = openSelectShoot()
        val select = controller.get()
        select.findViewById<View>(R.id.select_shoot_create_shoot).performClick()
        // Opens the create screen from the intent the selection screen started.
        val create = Robolectric.buildActivity(CreateShootActivity::class.java, shadowOf(select).nextStartedActivity)
            .setup().get()
        val bt = create.findViewById<TextView>(R.id.create_shoot_bt)
        create.findViewById<TextView>(R.id.create_shoot_et).text = "Test Shoot"
        // The button stays half-transparent white while only the shoot name is filled in, and
        // turns white once the placement name is filled in too.
        assertEquals(Color.parseColor("#80FFFFFF"), bt.currentTextColor)
        create.findViewById<TextView>(R.id.create_shoot_placement_et).text = "Camera 1"
        assertEquals(Color.WHITE, bt.currentTextColor)
        bt.performClick()
        waitFor("the shoot and its placement") { create.isFinishing }
        // The new shoot has exactly one placement, the one typed in.
        assertEquals(listOf("Camera 1"), server.placements(server.shootNumber("Test Shoot")).values.toList())

        // Pausing and resuming makes the selection screen reload its lists; the "mine" list then
        // holds the new shoot.
        controller.pause().resume()
        val mine = select.findViewById<RecyclerView>(R.id.select_shoot_mine_recycler)
        waitFor("the refreshed list") { mine.adapter!!.itemCount == 1 }
    }

    @Test
    fun createPlacementAddsItToTheShoot() {
        loginToCompanyList(server, "fay@example.com")
        val controller = openSelectShoot()
        val select = controller.get()
        val join = joinedList(select)
        clickRow(join, 0)
        // Clicking a placement row's view opens the create-placement screen for that shoot.
        clickRow(join, 0, R.id.adapter_select_shoot_placement_ly)
        val intent = shadowOf(select).nextStartedActivity
        val shootId = server.shootNumber("Stand-in Managed Shoot")
        // The shoot id is passed as a string extra.
        assertEquals(shootId, intent.getStringExtra("shootId"))

        val create = Robolectric.buildActivity(CreatePlacementActivity::class.java, intent).setup().get()
        create.findViewById<TextView>(R.id.create_placement_et).text = "Camera Z"
        create.findViewById<View>(R.id.create_placement_bt).performClick()
        waitFor("the new placement") { create.isFinishing }
        assertTrue(server.placements(shootId).containsValue("Camera Z"))

        // After the reload, the first shoot shows two placements: its original one and the new
        // one.
        controller.pause().resume()
        waitFor("the refreshed list") {
            layOut(join)
            placementsOf(join, 0).adapter?.itemCount == 2
        }
    }
}
