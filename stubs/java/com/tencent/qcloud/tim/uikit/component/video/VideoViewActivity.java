// Stand-in for Tencent TUIKit (host: Tencent IM, not available here): plays a chat video.
package com.tencent.qcloud.tim.uikit.component.video;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.widget.VideoView;

public class VideoViewActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        VideoView videoView = new VideoView(this);
        setContentView(videoView);
        Uri uri = getIntent().getParcelableExtra("camera_video_path");
        if (uri != null) {
            videoView.setVideoURI(uri);
            videoView.setOnCompletionListener(mp -> finish());
            videoView.start();
        }
    }
}
