// Stand-in for JsBridge's BridgeWebView: the app uses it only as a WebView.
package com.github.lzyzsd.jsbridge;

import android.content.Context;
import android.webkit.WebView;

public class BridgeWebView extends WebView {
    public BridgeWebView(Context context) {
        super(context);
    }
}
