/*
 * Loads one picture URL into a single ImageView through the shared Universal Image Loader
 * instance; 返回 closes the page.
 */
package com.PrileTix.View;

import adrt.ADRTLogCatReader;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;

import com.PrileTix.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * Shows one of a post's pictures. Every caller passes its URL under the key "tp".
 */
public class ShowImageActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ADRTLogCatReader.onContext(this, "com.aide.ui");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_image);
        ImageView 图片 = (ImageView)findViewById(R.id.show_tp);
        ImageLoader imageLoader = ImageLoader.getInstance();
        // The loader is a process-wide singleton. It is initialised only when not yet set up, so
        // any configuration another screen gave it is kept, and the library defaults apply
        // otherwise.
        if (!imageLoader.isInited()) {
            imageLoader.init(ImageLoaderConfiguration.createDefault(this));
        }
        // A null or empty URL shows ic_zxc and a failed load shows ic_error. Caching in memory and
        // on disk lets the same picture reopen without another download.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.ic_zxc)
                .showImageOnFail(R.drawable.ic_error)
                .cacheInMemory(true).cacheOnDisk(true)
                .build();
        imageLoader.displayImage(getIntent().getStringExtra("tp"), 图片, options);
    }

    public void 返回(View view) {
        finish();
    }
}
