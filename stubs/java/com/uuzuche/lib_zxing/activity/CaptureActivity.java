// Stand-in for the zxing-library QR scanner screen: there is no camera here, so it closes at once
// with RESULT_CANCELED and no data (no "result_type"/"result_string" extras).
package com.uuzuche.lib_zxing.activity;

import android.app.Activity;
import android.os.Bundle;

public class CaptureActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
