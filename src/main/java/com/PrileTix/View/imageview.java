package com.PrileTix.View;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * The ImageView the layouts use for avatars.
 */
public class imageview extends ImageView {

    public imageview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
