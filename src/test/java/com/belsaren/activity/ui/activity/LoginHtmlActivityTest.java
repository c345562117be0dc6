/*
 * Opens the two screens a scan can lead to and checks what each shows. LoginHtmlActivity loads the
 * address from its "ul" extra into its WebView. LogintextActivity puts its "contextText" extra
 * into a TextView.
 */
package com.belsaren.activity.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.belsaren.activity.R;
import com.belsaren.activity.ServerRule;
import com.belsaren.activity.data.source.RxService;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The screens a scan opens besides the web login. */
@RunWith(RobolectricTestRunner.class)
public class LoginHtmlActivityTest {

    @Rule
    public ServerRule rule = new ServerRule();

    @Test
    public void opensAScannedAddressOrShowsScannedText() {
        String url = "http://" + RxService.SERVER + "/page/news/101";
        LoginHtmlActivity page = Robolectric.buildActivity(LoginHtmlActivity.class, new Intent().putExtra("ul", url))
                .setup().get();
        // Robolectric's shadow WebView records the last URL passed to loadUrl instead of fetching
        // it, so matching it to the extra shows the address went through unchanged.
        assertEquals(url, shadowOf(page.<WebView>findViewById(R.id.loginhtml)).getLastLoadedUrl());

        LogintextActivity text = Robolectric.buildActivity(LogintextActivity.class,
                new Intent().putExtra("contextText", "Class 4-2")).setup().get();
        assertEquals("Class 4-2", text.<TextView>findViewById(R.id.text).getText().toString());
    }
}
