/*
 * Finds the lesson's raw video by name at runtime, points the VideoView at its android.resource
 * URI and starts playback at once.
 */
package com.lorrivan.fish

import android.net.Uri
import android.os.Bundle
import android.widget.VideoView

import androidx.appcompat.app.AppCompatActivity

/**
 * Plays the video of one lesson: the raw resource z_vid<lesNum>, with "lesNum" one-based.
 */
class VideoActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_video)

        // A missing "lesNum" extra falls back to 1, so z_vid1 plays; for lesNum 2 the name is
        // z_vid2, and getIdentifier returns 0 if no such resource exists.
        val videoId = resources.getIdentifier("z_vid" + intent.getIntExtra("lesNum", 1), "raw", packageName)
        val videoView = findViewById<VideoView>(R.id.videoView)
        videoView.setVideoURI(Uri.parse("android.resource://" + packageName + "/" + videoId))
        videoView.start()
    }
}
