// Plain stand-in for ExoPlayer 2's HTTP data source factory.
package com.google.android.exoplayer2.upstream

class DefaultHttpDataSourceFactory(val userAgent: String)
