// Stand-in for HtmlText: shows an HTML string in a TextView through Html.fromHtml.
package me.wcy.htmltext;

import android.text.Html;
import android.widget.TextView;

public class HtmlText {
    private final String html;

    private HtmlText(String html) {
        this.html = html;
    }

    public static HtmlText from(String html) {
        return new HtmlText(html);
    }

    @SuppressWarnings("deprecation")
    public void into(TextView textView) {
        textView.setText(html == null ? "" : Html.fromHtml(html));
    }
}
