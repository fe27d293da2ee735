/*
 * A TextView with no behaviour of its own; its two-argument constructor lets layouts inflate it.
 */
package com.evnelio.onetapfreevpn.activity;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * TextView of the disconnect summary.
 */
public class FontTextView extends TextView {

    public FontTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
