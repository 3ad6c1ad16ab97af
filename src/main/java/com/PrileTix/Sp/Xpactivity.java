/*
 * Video detail page. It copies the title, text and time extras from the launching intent into its
 * views and starts playing the video URL as soon as it is created.
 */
package com.PrileTix.Sp;

import adrt.ADRTLogCatReader;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;
import android.widget.VideoView;

import com.PrileTix.R;
import com.PrileTix.View.TextEditorView;

/**
 * The video page opened from Spactivity: the entry's title, text and time, and its video played
 * from the "链接" extra.
 */
public class Xpactivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ADRTLogCatReader.onContext(this, "com.aide.ui");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xp);
        Intent 接收 = getIntent();
        TextView 标题 = (TextView)findViewById(R.id.xp_bt);
        // xp_js is a TextEditorView in the layout; holding it as a TextView is enough because only
        // setText is used.
        TextView 内容 = (TextEditorView)findViewById(R.id.xp_js);
        TextView 时间 = (TextView)findViewById(R.id.xp_sj);
        VideoView 视频 = (VideoView)findViewById(R.id.xp_sp);
        标题.setText(接收.getStringExtra("title"));
        内容.setText(接收.getStringExtra("message"));
        时间.setText(接收.getStringExtra("time"));
        视频.setVideoURI(Uri.parse(接收.getStringExtra("链接")));
        视频.start();
    }

    /**
     * The View parameter gives this the signature a layout onClick handler needs; it only closes
     * the page.
     */
    public void 返回(View view) {
        finish();
    }
}
