package com.huawei.videocloud.framework.widget;

import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Replacement for the host's empty-list placeholder: a centred "No data" text.
 */
public class NoDataView extends FrameLayout {
    public NoDataView(Context context) {
        super(context);
        TextView text = new TextView(context);
        text.setText("No data");
        addView(text, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }
}
