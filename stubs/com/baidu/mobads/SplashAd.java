/*
 * Stand-in for the Baidu ad SDK's splash ad (com.baidu.mobads.SplashAd). No ad can be had here:
 * like the SDK when it has no ad, it reports onAdFailed to the listener once the constructor has
 * returned.
 */
package com.baidu.mobads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

public class SplashAd {

    public SplashAd(Context context, ViewGroup adContainer, final SplashAdListener listener,
            String adPlaceId, boolean canClick) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onAdFailed("no ad");
            }
        });
    }
}
