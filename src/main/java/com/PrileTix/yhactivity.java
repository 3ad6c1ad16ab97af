/*
 * Shows another user's page. The nickname and sex come straight from the launching intent's "user"
 * and "性别" extras. The avatar is fetched from the "icon" extra through Universal Image Loader's
 * shared singleton, which this screen gives a default configuration only if it has none yet.
 */
package com.PrileTix;

import adrt.ADRTLogCatReader;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.PrileTix.View.imageview;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * The author's page, opened from a post's avatar with the "user", "icon" and "性别" extras.
 */
public class yhactivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ADRTLogCatReader.onContext(this, "com.aide.ui");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yh);
        Intent 接收 = getIntent();
        ImageView 头像 = (imageview)findViewById(R.id.yh_tx);
        TextView 昵称 = (TextView)findViewById(R.id.yh_nz);
        TextView 性别 = (TextView)findViewById(R.id.yh_xb);
        昵称.setText(接收.getStringExtra("user"));
        // A missing extra gives null, which a TextView shows as empty text.
        性别.setText(接收.getStringExtra("性别"));
        ImageLoader imageLoader = ImageLoader.getInstance();
        // The loader is one instance for the whole process and must be configured before
        // displayImage; configuring only when needed keeps any existing configuration in place.
        if (!imageLoader.isInited()) {
            imageLoader.init(ImageLoaderConfiguration.createDefault(this));
        }
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.ic_account_circle_black_48dp)
                .showImageForEmptyUri(R.drawable.ic_zxc)
                .showImageOnFail(R.drawable.ic_error)
                .cacheInMemory(true).cacheOnDisk(true)
                .build();
        // A null or empty "icon" shows the empty-URI drawable without loading anything; fetched
        // images are kept in the memory and disk caches set above.
        imageLoader.displayImage(接收.getStringExtra("icon"), 头像, options);
    }

    public void 返回(View view) {
        finish();
    }
}
