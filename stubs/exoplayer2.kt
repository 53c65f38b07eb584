// Plain stand-in for ExoPlayer 2: keeps what the app hands it and plays nothing.
package com.google.android.exoplayer2

import android.content.Context
import com.google.android.exoplayer2.source.hls.HlsMediaSource
import com.google.android.exoplayer2.trackselection.TrackSelector

object ExoPlayerFactory {
    fun newSimpleInstance(context: Context, trackSelector: TrackSelector) = SimpleExoPlayer(trackSelector)
}

class SimpleExoPlayer(val trackSelector: TrackSelector) {
    var playWhenReady = false
    var mediaSource: HlsMediaSource? = null
    var released = false

    /**
     * Only stores it; ExoPlayer loads it.
     */
    fun prepare(mediaSource: HlsMediaSource) { this.mediaSource = mediaSource }

    fun release() { released = true }
}
