/*
 * Plays a live HLS stream full screen in an ExoPlayer view, keeping the screen on and hiding the
 * action bar. onCreate checks for an internet-capable network and either starts playback through
 * play or shows a dialog whose button closes the activity. play builds a new SD-limited player,
 * binds it to the view and prepares it from an HTTP source, and releasePlayer frees it. onResume
 * runs after onCreate and on each return to the foreground, so it releases the current player and
 * builds a fresh one, while onStop and onDestroy only release.
 */
package dranero.mythrimedia.abc

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.WindowManager

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity

import com.google.android.exoplayer2.ExoPlayerFactory
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.source.hls.HlsMediaSource
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.trackselection.TrackSelector
import com.google.android.exoplayer2.ui.PlayerView
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory
import com.google.android.exoplayer2.util.Util

class playlive : AppCompatActivity()
{

    /**
     * Null until the first play call, then replaced by a new instance on each call.
     */
    private var player: SimpleExoPlayer? = null
    private var playerView: PlayerView? = null
    /**
     * Never changed here, so every player starts playing as soon as it has buffered enough.
     */
    private var playWhenReady = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_playlive) //Android Layout XML File
        playerView = findViewById(R.id.player_view)
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        window.setFlags(
            WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
            WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
        )
        try
        {
            // With no action bar the !! throws, and the empty catch lets onCreate carry on.
            this.supportActionBar!!.hide()
        }
        catch (e: Exception)
        {
        }

        // With no network, only the dialog appears and no player is built here.
        if (isNetworkAvailable(this)) {
            play()

         } else {
            buildDialog(this).show()

        }


    }

    private fun play() {
        // 1. Create a default TrackSelector, limited to SD video
        val trackSelector: TrackSelector = DefaultTrackSelector().apply {
            // Caps track selection at standard-definition video, even when the stream offers
            // larger renditions.
            setParameters(buildUponParameters().setMaxVideoSizeSd())
        }

        // 2. Create the player
        player = ExoPlayerFactory.newSimpleInstance(this, trackSelector)
        // The view comes from onCreate's findViewById, which always runs before any play call.
        playerView!!.player = player

        // Produces DataSource instances through which media data is loaded.
        val dataSourceFactory = DefaultHttpDataSourceFactory(
            Util.getUserAgent(
                this, "app-name"
            )
        )

        val uri = Uri.parse("http://tvstream.example:1935/live/channel/index.m3u8")
        // Loads the playlist and its segments through the HTTP factory, which sends the user agent
        // built above.
        val mediaSource = HlsMediaSource.Factory(dataSourceFactory).createMediaSource(uri)

        player!!.playWhenReady = playWhenReady
        // Prepare the player with the source.
        player!!.prepare(mediaSource)


    }

    override fun onStop() {
        super.onStop()
        releasePlayer()
    }

    override fun onResume() {
        super.onResume()
        // Frees the player built in onCreate or before the pause, so two players never decode at
        // once.
        releasePlayer()
        resumePlayer()


    }

    override fun onDestroy() {
        super.onDestroy()
        releasePlayer()

    }

    private fun releasePlayer() {
        player?.release()
    }

    private fun resumePlayer() {
        play()
    }

    fun isNetworkAvailable(context: Context): Boolean {
        try {
            val conMgr = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            // On API 23 and above the active network's capabilities are checked; on API 22 the
            // older branch accepts only a connected Wi-Fi or mobile network.
            return if (Build.VERSION.SDK_INT > 22) {
                val nw = conMgr.activeNetwork ?: return false
                val actNw = conMgr.getNetworkCapabilities(nw) ?: return false
                actNw.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            } else {
                val netInfo = conMgr.activeNetworkInfo

                netInfo != null && netInfo.isConnected && (netInfo.type == ConnectivityManager.TYPE_WIFI || netInfo.type == ConnectivityManager.TYPE_MOBILE)
            }
        } catch (e: Exception) {
            // Any failure in the lookup falls through to the false return.
            e.printStackTrace()
        }

        return false
    }

    fun buildDialog(c: Context): AlertDialog.Builder {

        val builder = AlertDialog.Builder(c)
        builder.setTitle("No Internet Connection")
        builder.setMessage("You need to have Mobile Data or WiFi to Play this. Press CLOSE to Exit")

        builder.setPositiveButton("CLOSE") { dialog, which -> finish() }

        return builder
    }

}
