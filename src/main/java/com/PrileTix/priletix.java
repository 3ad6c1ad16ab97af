/*
 * Splash screen that shows a splash ad and then opens MainActivity with a zoom transition and
 * finishes. canJumpImmediately stops it from leaving while it is in the background. onPause clears
 * the flag and onResume either sets it or jumps. When the ad is dismissed, it jumps only if the
 * flag is set; otherwise it sets the flag so the next onResume does the jump. A failed ad jumps at
 * once.
 */
package com.PrileTix;

import adrt.ADRTLogCatReader;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.baidu.mobads.SplashAd;
import com.baidu.mobads.SplashAdListener;

public class priletix extends AppCompatActivity {

    public boolean canJumpImmediately = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
		ADRTLogCatReader.onContext(this, "com.aide.ui"); 
        super.onCreate(savedInstanceState);
		Window window = getWindow();
		// A translucent status bar lets the splash layout draw underneath it.
		window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        setContentView(R.layout.activity_qd);
        LinearLayout adView = (LinearLayout) findViewById(R.id.bcv);
        SplashListener listener = new SplashListener();
        new SplashAd(this, adView, listener, "YOUR_SPLASH_AD_PLACE_ID", true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The first resume after onCreate only sets the flag. A later resume jumps if the ad was
        // dismissed while the screen was paused, for example after the user opened the ad.
        if (canJumpImmediately) {
            jumpWhenCanClick();
        } else {
            canJumpImmediately = true;
        }
    }

    /**
     * 设置一个变量来控制当前开屏页面是否可以跳转
     */
    private Handler handler = new Handler();
    private void jumpWhenCanClick() {
        Log.d("test", "this.hasWindowFocus():" + this.hasWindowFocus());
        if (canJumpImmediately) {
			jump();
        } else {
            canJumpImmediately = true;
        }
    }

    private void LoadAc() {
        // DelayedJumpTask runs 888 ms later on handler and opens the same target that jump does.
        handler.postDelayed(new DelayedJumpTask(), 888);
    }

    /***
     * 开屏广告事件监听
     */
    class SplashListener implements SplashAdListener {

        @Override
        public void onAdDismissed() {
            Log.i("RSplashActivity", "onAdDismissed");
            jumpWhenCanClick();
        }

        @Override
        public void onAdFailed(String arg0) {
            Log.i("RSplashActivity", "onAdFailed");
            // A failed ad skips the flag check and leaves right away.
            jump();
        }

        @Override
        public void onAdPresent() {
            Log.i("RSplashActivity", "onAdPresent");
        }

        @Override
        public void onAdClick() {
            Log.i("RSplashActivity", "onAdClick");
        }

    }

    class DelayedJumpTask implements Runnable {
        @Override
        public void run() {
            priletix.this.startActivity(new Intent(priletix.this, MainActivity.class));
            priletix.this.overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
            priletix.this.finish();
        }
    }

    private void jump() {
        startActivity(new Intent(this, MainActivity.class));
        overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
        finish();
    }

    @Override
    protected void onPause() {
        super.onPause();
        canJumpImmediately = false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back presses skip the superclass handler, so the back key does not close the splash.
        if (keyCode == android.view.KeyEvent.KEYCODE_BACK) {
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

}
