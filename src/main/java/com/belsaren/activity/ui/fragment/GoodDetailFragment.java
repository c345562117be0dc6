/*
 * Shows the web page for one item of goods, built from the server address and the goods id held by
 * the hosting GoodDetailActivity.
 */
package com.belsaren.activity.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.belsaren.activity.data.source.RxService;
import com.belsaren.activity.ui.activity.GoodDetailActivity;

/**
 * The goods detail tab of GoodDetailActivity: the server's detail page of the goods.
 */
public class GoodDetailFragment extends Fragment {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        WebView webView = new WebView(getContext());
        // With a WebViewClient set, links open inside this view rather than being handed to
        // another app.
        webView.setWebViewClient(new WebViewClient());
        Integer goodId = ((GoodDetailActivity) getActivity()).getGoodId();
        webView.loadUrl("http://" + RxService.SERVER + "/page/good/" + goodId);
        return webView;
    }
}
