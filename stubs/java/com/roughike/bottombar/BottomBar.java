// Stand-in for roughike BottomBar: a row of text tabs read from the XML resource named by the
// layout attribute bb_tabXmlResource (<tabs><tab id="@+id/..." title="..."/></tabs>). The first
// tab starts selected; a tab click selects it and tells the listener.
package com.roughike.bottombar;

import android.content.Context;
import android.content.res.TypedArray;
import android.content.res.XmlResourceParser;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.xmlpull.v1.XmlPullParser;

/**
 * Unlike the library's tabs, which carry an icon and take their colors from attributes, these tabs
 * are plain TextViews that show only the title and use two fixed colors.
 */
public class BottomBar extends LinearLayout implements View.OnClickListener {
    private static final int SELECTED_COLOR = Color.rgb(0x1E, 0x88, 0xE5);
    private static final int UNSELECTED_COLOR = Color.rgb(0x75, 0x75, 0x75);

    private int selectedTabId = View.NO_ID;
    private OnTabSelectListener listener;

    public BottomBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        int attr = getResources().getIdentifier("bb_tabXmlResource", "attr", context.getPackageName());
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{attr});
        int xmlRes = a.getResourceId(0, 0);
        a.recycle();
        if (xmlRes != 0) {
            addTabs(xmlRes);
        }
    }

    private void addTabs(int xmlRes) {
        XmlResourceParser parser = getResources().getXml(xmlRes);
        try {
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG && "tab".equals(parser.getName())) {
                    TextView tab = new TextView(getContext());
                    tab.setId(parser.getAttributeResourceValue(null, "id", View.NO_ID));
                    tab.setText(parser.getAttributeValue(null, "title"));
                    tab.setGravity(Gravity.CENTER);
                    tab.setOnClickListener(this);
                    addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
                    if (selectedTabId == View.NO_ID) {
                        selectedTabId = tab.getId();
                    }
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("Bad BottomBar tab resource", e);
        } finally {
            parser.close();
        }
        showSelection();
    }

    public View getTabWithId(int tabId) {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i).getId() == tabId) {
                return getChildAt(i);
            }
        }
        return null;
    }

    /** Selects the clicked tab (also when it already is) and tells the listener. */
    @Override
    public void onClick(View tab) {
        // In the library a click on the tab that is already selected goes to an
        // OnTabReselectListener and not to onTabSelected; here it reaches onTabSelected again.
        selectedTabId = tab.getId();
        showSelection();
        if (listener != null) {
            listener.onTabSelected(selectedTabId);
        }
    }

    /** The listener is told of the current tab at once, then of every selection. */
    public void setOnTabSelectListener(OnTabSelectListener listener) {
        this.listener = listener;
        if (listener != null && selectedTabId != View.NO_ID) {
            listener.onTabSelected(selectedTabId);
        }
    }

    private void showSelection() {
        for (int i = 0; i < getChildCount(); i++) {
            TextView tab = (TextView) getChildAt(i);
            tab.setSelected(tab.getId() == selectedTabId);
            tab.setTextColor(tab.isSelected() ? SELECTED_COLOR : UNSELECTED_COLOR);
        }
    }
}
