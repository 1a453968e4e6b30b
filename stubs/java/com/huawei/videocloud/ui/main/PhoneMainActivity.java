package com.huawei.videocloud.ui.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

/**
 * Stand-in for the host's main page: shows its name, opens the VOD detail page it is given and
 * closes it again.
 */
public class PhoneMainActivity extends Activity {
    private static final int REQUEST_VOD_DETAIL = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView name = new TextView(this);
        name.setText("PhoneMainActivity");
        setContentView(name);
    }

    public void showPhoneVodDetailView(Intent intent) {
        startActivityForResult(intent, REQUEST_VOD_DETAIL);
    }

    public void doVodDetailViewDestroy() {
        finishActivity(REQUEST_VOD_DETAIL);
    }
}
