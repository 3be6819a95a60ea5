package com.obnezo.app.chat;

import android.os.Bundle;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.squareup.picasso.Picasso;

/**
 * The in-app image viewer of a chat's image attachment (extras "url", and "title": the
 * conversation's title).
 */
public class ImageActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getIntent().getStringExtra("title"));
        ImageView image = new ImageView(this);
        image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        setContentView(image);
        String url = getIntent().getStringExtra("url");
        if (url != null) {
            Picasso.with(this).load(url).into(image);
        }
    }
}
