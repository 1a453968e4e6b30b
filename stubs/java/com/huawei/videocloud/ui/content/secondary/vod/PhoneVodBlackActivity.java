package com.huawei.videocloud.ui.content.secondary.vod;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.huawei.videocloud.sdk.mem.bean.Vod;
import com.huawei.videocloud.util.ObjectContainer;

/**
 * Stand-in for the host's VOD detail page: shows its name and the id of the Vod that the "mvod"
 * extra keys in ObjectContainer.
 */
public class PhoneVodBlackActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Object vod = ObjectContainer.get(getIntent().getLongExtra("mvod", 0L));
        TextView name = new TextView(this);
        name.setText(vod instanceof Vod
                ? "PhoneVodBlackActivity " + ((Vod) vod).getId() : "PhoneVodBlackActivity");
        setContentView(name);
    }
}
