package com.PrileTix.View;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The TextView the layouts use for the text of a post or a comment.
 */
public class TextEditorView extends TextView {

    public TextEditorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
