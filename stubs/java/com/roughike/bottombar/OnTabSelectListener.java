// Stand-in for roughike BottomBar: told of the selected tab's id.
package com.roughike.bottombar;

public interface OnTabSelectListener {
    void onTabSelected(int tabId);
}
