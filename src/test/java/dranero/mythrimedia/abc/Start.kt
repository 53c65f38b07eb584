/*
 * Robolectric tests drive the playlive activity through its lifecycle while shadowing the
 * connectivity service, so each test fixes the network state before the screen starts. shown()
 * turns what is visible into text: the title and message of a showing dialog, or else the player's
 * stream, user agent, play flag and video size limit. Start prints that text for a manual run, and
 * PlayliveTest checks it against fixed expectations.
 */
package dranero.mythrimedia.abc

import android.content.DialogInterface.BUTTON_POSITIVE
import android.net.ConnectivityManager
import android.net.NetworkCapabilities.NET_CAPABILITY_INTERNET
import android.os.Looper.getMainLooper
import android.view.WindowManager.LayoutParams.*
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.ui.PlayerView
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog.getLatestDialog
import org.robolectric.shadows.ShadowNetworkCapabilities

/**
 * This is read afresh on every access, and every shadow call below acts on this same system
 * service.
 */
val connectivity get() = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)!!

// Gives the active network the internet capability, or takes it away.
fun connect(internet: Boolean) = ShadowNetworkCapabilities.newInstance().let {
    // With false, the new capabilities stay empty, so the active network loses internet.
    if (internet) shadowOf(it).addCapability(NET_CAPABILITY_INTERNET)
    shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, it)
}

/**
 * The controller starts uncreated; each test picks the lifecycle steps it needs.
 */
fun open() = Robolectric.buildActivity(playlive::class.java)

/**
 * This throws unless the activity has already handed the view a player, which needs at least
 * create().
 */
fun playerOf(screen: playlive) = screen.findViewById<PlayerView>(R.id.player_view)!!.player!!

// What the screen shows: the dialog where one shows, else what the player plays.
fun shown(screen: playlive) = getLatestDialog()?.takeIf { it.isShowing }?.run {
    "${findViewById<TextView>(androidx.appcompat.R.id.alertTitle)!!.text}\n${findViewById<TextView>(android.R.id.message)!!.text}"
} ?: playerOf(screen).run {
    "stream ${mediaSource!!.uri}\nuser agent ${mediaSource!!.dataSourceFactory.userAgent}\n" +
        "play when ready $playWhenReady\nvideo size limit ${(trackSelector as DefaultTrackSelector).maxVideoSize}"
}

// Starts playlive as Android does and prints what it shows (see README).
@RunWith(RobolectricTestRunner::class)
class Start {
    @Test
    fun start() {
        // Setting the property to "off" leaves no active default network; any other value makes
        // the network count as online.
        if (System.getProperty("network") == "off") shadowOf(connectivity).setDefaultNetworkActive(false) else connect(true)
        println(shown(open().setup().get()))
    }
}

@RunWith(RobolectricTestRunner::class)
class PlayliveTest {
    @Test
    fun withNetworkPlaysTheStreamFullScreen() {
        connect(true)
        val screen = open().setup().get()
        val flags = FLAG_FULLSCREEN or FLAG_KEEP_SCREEN_ON
        assertEquals(flags, screen.window.attributes.flags and flags)
        assertFalse(screen.supportActionBar!!.isShowing)
        // The 1279x719 limit comes from setMaxVideoSizeSd, and the user agent is built by Util
        // from the app name and Build.VERSION.RELEASE.
        assertEquals("stream http://tvstream.example:1935/live/channel/index.m3u8\nuser agent app-name (Linux;Android 15)\n" +
            "play when ready true\nvideo size limit (1279, 719)", shown(screen))
    }

    @Test
    fun withoutNetworkCloseOnTheDialogFinishesTheScreen() {
        shadowOf(connectivity).setDefaultNetworkActive(false)
        val screen = open().setup().get()
        assertEquals("No Internet Connection\nYou need to have Mobile Data or WiFi to Play this. Press CLOSE to Exit", shown(screen))
        (getLatestDialog() as AlertDialog).getButton(BUTTON_POSITIVE).performClick()
        // This runs pending main-looper tasks so the click's effects land before the check.
        shadowOf(getMainLooper()).idle()
        assertTrue(screen.isFinishing)
    }

    @Test
    fun resumeReplacesThePlayerAndStopReleasesIt() {
        connect(true)
        val controller = open()
        val first = playerOf(controller.create().get())
        // Resume puts a new player in the view, which is why the first one must already be
        // released.
        val next = playerOf(controller.start().resume().get())
        assertTrue(first.released)
        assertFalse(next.released)
        controller.pause().stop()
        assertTrue(next.released)
    }

    @Test
    fun networkCountsOnlyWithTheInternetCapability() {
        // The activity is never created, so only isNetworkAvailable runs.
        val screen = open().get()
        connect(false)
        assertFalse(screen.isNetworkAvailable(screen))
        connect(true)
        assertTrue(screen.isNetworkAvailable(screen))
    }
}
