package com.belsaren.activity.util;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;

/**
 * A grid that, with auto-measure on, takes the full height of its content inside an enclosing
 * layout.
 */
public class FullyGridLayoutManager extends GridLayoutManager {

    public FullyGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }
}
