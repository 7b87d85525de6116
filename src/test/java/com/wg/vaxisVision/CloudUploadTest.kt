/*
 * Tests background upload of recordings and the upload history screen. The tests run against a
 * local AppServer and, when a test needs one, an OssServer object store that keeps its files in a
 * temporary folder. Before each test a new account logs in up to the company list. The stored
 * shoot and placement are then set to ones the server knows, auto-upload is turned on, and both
 * the FileUploadManager queue and the local file database are emptied, so only the recordings a
 * test adds exist. Each recording is a LocalFileDBManager row whose uploadState the tests poll: 0
 * is shown as success and 2 as failure, and recordings meant to upload start at 1. An upload
 * starts from the Wi-Fi broadcast, from startTask, or from a history row's restart button.
 */
package com.wg.vaxisVision

import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.NetworkInfo
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import org.robolectric.RuntimeEnvironment
import com.wg.vaxisVision.CloudTestSupport.clickRow
import com.wg.vaxisVision.CloudTestSupport.fromSettings
import com.wg.vaxisVision.CloudTestSupport.layOut
import com.wg.vaxisVision.CloudTestSupport.loginToCompanyList
import com.wg.vaxisVision.CloudTestSupport.waitFor
import com.wg.vaxisVision.database.LocalFileDBManager
import com.wg.vaxisVision.entity.LocalFileBean
import com.wg.vaxisVision.receiver.WifiBroadcastReceiver
import com.wg.vaxisVision.ui.activity.UploadHistoryActivity
import com.wg.vaxisVision.utils.SharedPreHelper
import com.wg.vaxisVision.work.FileUploadManager
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowNetworkInfo
import standin.AppServer
import standin.OssServer
import java.io.File
import java.net.ServerSocket
import kotlin.random.Random

/** Recordings upload to the cloud store in the background; upload history shows and controls them. */
@RunWith(RobolectricTestRunner::class)
class CloudUploadTest {
    /**
     * Holds the recording files and the store's folder; JUnit deletes it after each test.
     */
    @get:Rule
    val tmp = TemporaryFolder()

    private lateinit var server: AppServer
    /**
     * Nullable because only some tests start a store; tearDown stops it only when one was started.
     */
    private var oss: OssServer? = null
    /**
     * Getters, so every use fetches the database singleton and a new SharedPreHelper instead of
     * keeping one across tests.
     */
    private val db get() = LocalFileDBManager.getInstance()
    private val sp get() = SharedPreHelper()

    @Before
    fun setUp() {
        server = CloudTestSupport.startAppServer()
        // The returned intent is unused. The login matters only for the token and user id it
        // stores.
        loginToCompanyList(server, "gus@example.com")
        // Bound to the shoot the new user manages, with auto-upload on; nothing queued from before.
        sp.shootId = server.shootNumber("Stand-in Managed Shoot")
        sp.shootName = "Stand-in Managed Shoot"
        // Takes the first placement key of that shoot; its name is stored locally as "Camera A".
        sp.placementId = server.placements(sp.shootId).keys.first()
        sp.placementName = "Camera A"
        sp.autoUpload = true
        // Leftover queue entries and database rows from earlier tests would otherwise be uploaded
        // or listed too.
        FileUploadManager.getInstance().removeAll()
        db.getFileList()?.forEach { db.delFile(it.name) }
    }

    @After
    fun tearDown() {
        oss?.stop()
        server.stop()
    }

    private fun startStore() {
        // Port 0 makes the store take a free port; it keeps uploaded objects under a new folder.
        oss = OssServer.start(0, tmp.newFolder("oss").toPath())
        // The app server hands this endpoint to the app, so uploads go to this store.
        server.ossEndpoint(oss!!.endpoint())
    }

    /** A recording of the given size in the local file database, in the given state. */
    private fun recording(name: String, size: Int, state: Int): File {
        val file = File(tmp.root, name)
        // Random content, so the byte-for-byte comparison with the stored copy proves the whole
        // file arrived.
        file.writeBytes(Random.nextBytes(size))
        // The row carries the bound shoot and placement, which decide the object's path in the
        // store.
        db.addFile(LocalFileBean(name, file.path, file.length(), state, sp.shootName, sp.shootId, sp.placementName, sp.placementId))
        return file
    }

    /** Settings → upload history. */
    private fun openHistory() =
        Robolectric.buildActivity(UploadHistoryActivity::class.java, fromSettings(R.id.setting_upload_history)).setup()

    /**
     * Null when the database has no row with that name.
     */
    private fun stateOf(name: String) = db.getFile(name)?.uploadState

    /** Wi-Fi with internet comes up: the app's network receiver starts the queue. */
    private fun wifiWithInternet() {
        val context: Context = RuntimeEnvironment.getApplication()
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // Reports the active network as connected Wi-Fi.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
            ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED))
        val caps = ShadowNetworkCapabilities.newInstance()
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        // Attaches internet capability to the active network, so the receiver sees Wi-Fi that can
        // reach the internet.
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, caps)
        // The receiver is called directly with a connectivity broadcast rather than through the
        // system.
        WifiBroadcastReceiver().onReceive(context, Intent(ConnectivityManager.CONNECTIVITY_ACTION))
    }

    @Test
    fun queuedRecordingsUploadOneAfterAnother() {
        startStore()
        val first = recording("VX_0001.mp4", 300 * 1024, 1)
        val second = recording("VX_0002.mp4", 120 * 1024, 1)
        wifiWithInternet()
        // Polls the database until both rows reach state 0, allowing up to a minute for the two
        // files.
        waitFor("both uploads", 60_000) { stateOf(first.name) == 0 && stateOf(second.name) == 0 }

        for (file in listOf(first, second)) {
            // Each object is stored under shootId/placementId/filename.
            val stored = oss!!.objectPath("${sp.shootId}/${sp.placementId}/${file.name}").toFile()
            assertArrayEquals(file.readBytes(), stored.readBytes())
        }
        // The server lists the files in the order it registered them, first before second,
        // matching the queue order.
        assertEquals(listOf(first.name, second.name), server.files(sp.shootId).map { it.filename() })
    }

    @Test
    fun uploadFailsWhenStoreIsDownAndARestartUploadsIt() {
        // Binds a free port and closes it at once, so nothing listens there and every connection
        // is refused.
        val closedPort = ServerSocket(0).use { it.localPort }
        server.ossEndpoint("http://127.0.0.1:$closedPort")
        val file = recording("VX_0003.mp4", 50 * 1024, 1)
        val next = recording("VX_0008.mp4", 50 * 1024, 1)
        // The queue is started directly here, with no Wi-Fi broadcast.
        FileUploadManager.getInstance().startTask()
        // Both rows reach state 2, so the second upload is still attempted after the first fails.
        waitFor("both failed uploads", 60_000) { stateOf(file.name) == 2 && stateOf(next.name) == 2 }
        // No file was registered on the server for the shoot.
        assertTrue(server.files(sp.shootId).isEmpty())

        // The store is back; the last one that failed is restarted from the history.
        startStore()
        // The controller is kept so the screen can be paused, stopped and destroyed at the end.
        val controller = openHistory()
        val list = controller.get().findViewById<RecyclerView>(R.id.upload_history_recycler)
        layOut(list)
        // Row order is not assumed here; the row is found by the file name it shows.
        val row = (0..1).first { list.findViewHolderForAdapterPosition(it)!!.itemView
            .findViewById<TextView>(R.id.adapter_upload_history_name).text == next.name }
        // Clicks the restart button inside that row, not the row itself.
        clickRow(list, row, R.id.adapter_upload_history_restart)
        waitFor("the restarted upload", 60_000) { stateOf(next.name) == 0 }
        // Ends the history screen's lifecycle before the test ends.
        controller.pause().stop().destroy()
    }

    @Test
    fun uploadHistoryListsNewestFirstAndToggles() {
        // State 0 should read as success and state 2 as failure, with the restart button shown.
        recording("VX_0004.mp4", 1024, 0)
        recording("VX_0005.mp4", 1024, 2)
        val controller = openHistory()
        val history = controller.get()
        val list = history.findViewById<RecyclerView>(R.id.upload_history_recycler)
        layOut(list)
        val rows = (0..1).map { list.findViewHolderForAdapterPosition(it)!!.itemView }
        // VX_0005 was added last and is listed first.
        assertEquals("VX_0005.mp4", rows[0].findViewById<TextView>(R.id.adapter_upload_history_name).text.toString())
        assertEquals(history.getString(R.string.upload_fail), rows[0].findViewById<TextView>(R.id.adapter_upload_history_des).text.toString())
        assertEquals(View.VISIBLE, rows[0].findViewById<View>(R.id.adapter_upload_history_restart).visibility)
        assertEquals(history.getString(R.string.upload_success), rows[1].findViewById<TextView>(R.id.adapter_upload_history_des).text.toString())

        val button = history.findViewById<TextView>(R.id.upload_history_upload_bt)
        // With auto-upload on, the button offers to stop.
        assertEquals(history.getString(R.string.stop), button.text.toString())
        // Each click flips autoUpload in SharedPreHelper and the button text with it.
        button.performClick()
        assertEquals(history.getString(R.string.start), button.text.toString())
        assertFalse(sp.autoUpload)
        button.performClick()
        assertEquals(history.getString(R.string.stop), button.text.toString())
        assertTrue(sp.autoUpload)
        controller.pause().stop().destroy()
    }

    @Test
    fun failedRecordingCanBeRestartedOrDeleted() {
        startStore()
        recording("VX_0006.mp4", 2048, 2)
        recording("VX_0007.mp4", 2048, 2)
        val controller = openHistory()
        val list = controller.get().findViewById<RecyclerView>(R.id.upload_history_recycler)

        // Deleting row 0 removes VX_0007, the later-added recording, and leaves one row.
        clickRow(list, 0, R.id.adapter_upload_history_del)
        assertNull(db.getFile("VX_0007.mp4"))
        assertEquals(1, list.adapter!!.itemCount)

        // Row 0 is now VX_0006, which is restarted against the running store.
        clickRow(list, 0, R.id.adapter_upload_history_restart)
        waitFor("the restarted upload", 60_000) { stateOf("VX_0006.mp4") == 0 }
        // Lays the list out on every pass, so the row is rebound to the adapter's updated data
        // until its label reads success.
        waitFor("the refreshed row") {
            layOut(list)
            list.findViewHolderForAdapterPosition(0)!!.itemView
                .findViewById<TextView>(R.id.adapter_upload_history_des).text == controller.get().getString(R.string.upload_success)
        }
        // Ends the history screen's lifecycle before the test ends.
        controller.pause().stop().destroy()
    }
}
