/*
 * Plays one local video: a VideoView built in code becomes the whole content view, gets play
 * controls from a MediaController, and starts on the path passed in the extra.
 */
package com.valtavo.freevideodownloader.vpn_Activity;

import android.os.Bundle;
import android.widget.MediaController;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Plays the status video whose path comes in the extra "videoposition".
 */
public class vpn_ShowVideoWhtsappActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        VideoView videoView = new VideoView(this);
        setContentView(videoView);
        videoView.setMediaController(new MediaController(this));
        videoView.setVideoPath(getIntent().getStringExtra("videoposition"));
        videoView.start();
    }
}
