package com.huawei.videocloud.ui.content.secondary.search;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/**
 * Stand-in for the host's search page: shows its name.
 */
public class SearchActivityNow extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView name = new TextView(this);
        name.setText("SearchActivityNow");
        setContentView(name);
    }
}
