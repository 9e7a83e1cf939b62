/*
 * Adds no behaviour: each constructor passes straight to AppCompatTextView, and the two-argument
 * one is what layout inflation calls, so attributes written in XML reach the text view.
 */
package com.fenvero.common.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Text button whose look (gradient background) comes from its layout.
 */
public class GradientView extends AppCompatTextView {

    public GradientView(Context context) {
        super(context);
    }

    public GradientView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GradientView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
