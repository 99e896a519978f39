// Stand-in for the Umeng share SDK (not served by any registry): no share app is reached; a share
// is reported to its listener as done for the chosen platform.
package com.umeng.socialize.weixin.view;

import android.app.Activity;
import android.os.Bundle;

public class WXCallbackActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
