package com.belsaren.activity.util;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The shake screen's on/off switch, the library switch under this package's name.
 */
public class SwitchButton extends com.kyleduo.switchbutton.SwitchButton {

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
