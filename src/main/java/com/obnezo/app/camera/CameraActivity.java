package com.obnezo.app.camera;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;

import com.obnezo.app.R;
import com.obnezo.sdk.app.AppManager;

import java.io.File;

/**
 * The chat's camera (ChatFragment.handleAddAttachment type 1, extra "conversationid"): a
 * CameraView; the picture or video taken is sent to the conversation and the screen closes.
 */
public class CameraActivity extends AppCompatActivity implements CameraView.PictureListener {
    private CameraView cameraView;
    private String conversationId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        conversationId = getIntent().getStringExtra("conversationid");
        setContentView(R.layout.camera_activity);
        cameraView = (CameraView) findViewById(R.id.camera_view);
        cameraView.onCreated(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        cameraView.onResume();
    }

    @Override
    protected void onPause() {
        cameraView.onPause();
        super.onPause();
    }

    @Override
    public void onPictureTaken(MediaItem picture) {
        if (!TextUtils.isEmpty(conversationId) && picture.path != null) {
            AppManager.getConversationManager().sendDataAttachment(conversationId, picture.mimetype,
                    Uri.fromFile(new File(picture.path)), null);
        }
        finish();
    }
}
