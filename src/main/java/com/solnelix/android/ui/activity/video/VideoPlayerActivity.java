/*
 * Plays the URL in the "path" extra in a VideoView with a MediaController, starting as soon as the
 * screen is created. Leaving the screen pauses playback, and destroying it stops playback before
 * the activity is torn down.
 */
package com.solnelix.android.ui.activity.video;

import android.net.Uri;
import android.os.Bundle;
import android.widget.MediaController;
import android.widget.VideoView;

import com.solnelix.android.ui.activity.common.Base;
import com.zilunwangluo.education.student.R;

/**
 * Plays the video of a chat message: the URL in the "path" extra, with the system's play controls.
 */
public class VideoPlayerActivity extends Base {

    private VideoView videoView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_player);
        setActionBarTitle("视频");
        videoView = (VideoView) findViewById(R.id.video);
        videoView.setMediaController(new MediaController(this));
        videoView.setVideoURI(Uri.parse(getIntent().getStringExtra("path")));
        videoView.start();
    }

    @Override
    protected void onPause() {
        super.onPause();
        videoView.pause();
    }

    @Override
    protected void onDestroy() {
        videoView.stopPlayback();
        super.onDestroy();
    }
}
