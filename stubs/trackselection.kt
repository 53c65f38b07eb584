// Plain stand-in for ExoPlayer 2's track selection.
package com.google.android.exoplayer2.trackselection

abstract class TrackSelector

class DefaultTrackSelector : TrackSelector() {
    var maxVideoSize = Int.MAX_VALUE to Int.MAX_VALUE

    fun buildUponParameters() = ParametersBuilder(maxVideoSize)

    /**
     * Keeps only the size limit; ExoPlayer's stores every parameter.
     */
    fun setParameters(builder: ParametersBuilder) { maxVideoSize = builder.maxVideoSize }

    class ParametersBuilder(var maxVideoSize: Pair<Int, Int>) {
        fun setMaxVideoSizeSd() = apply { maxVideoSize = 1279 to 719 } // below 1280x720
    }
}
