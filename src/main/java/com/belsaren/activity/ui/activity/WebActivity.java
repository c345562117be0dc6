/*
 * Shows a web page whose address comes from the intent's url extra, under a fixed title. Each GET
 * request over http or https is fetched by recursiveRequest. It looks the host up through the
 * HTTPDNS service, sends the request to that IP with the original Host header, and follows
 * redirects by calling itself again. The connection it returns is wrapped in a WebResourceResponse
 * when getMime, getCharset and isBinaryRes accept its content type. Any other outcome hands the
 * request back to the WebView's own loading.
 */
package com.belsaren.activity.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.sdk.android.httpdns.HttpDns;
import com.alibaba.sdk.android.httpdns.HttpDnsService;
import com.belsaren.activity.R;
import com.belsaren.activity.util.ScreenManager;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

public class WebActivity extends AppCompatActivity {

    @BindView(R.id.title)
    TextView tvTitle;

    @BindView(R.id.iv_back)
    ImageView ivBack;

    @BindView(R.id.webView)
    WebView webView;

    /**
     * Static and reassigned by each onCreate; recursiveRequest reads it, so it must be set before
     * the first request is intercepted.
     */
    private static HttpDnsService httpdns;
    /** Redirects followed through HTTPDNS for one request before it is left to the WebView. */
    private static final int MAX_REDIRECTS = 20;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ScreenManager.getInstance().pushActivity(this);
        setContentView(R.layout.activity_web);
        ButterKnife.bind(this);
        //设置预解析域名
        httpdns = HttpDns.getService(getApplicationContext(), "YOUR_HTTPDNS_ACCOUNT_ID");
        // Asks the service to resolve this one host ahead of the first page request.
        ArrayList<String> list = new ArrayList<>(Arrays.asList("web.host.example"));
        httpdns.setPreResolveHosts(list);
        Intent intent = getIntent();
        String webUrl = intent.getStringExtra("url");
        String title = intent.getStringExtra("title");
        ivBack.setOnClickListener(view -> this.finish());
        tvTitle.setText("常见问题");
        WebSettings webSetting = this.webView.getSettings();
        webSetting.setJavaScriptEnabled(true);
        webView.loadUrl(webUrl);
        this.webView.setWebViewClient(new NewWebViewClient());

        webSetting.setUseWideViewPort(true);
        webSetting.setLoadWithOverviewMode(true);
        webSetting.setBuiltInZoomControls(true);
        webSetting.setSupportZoom(true);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean keyDown = false;
        // Back always finishes the activity, whether or not there is history; any other key
        // returns false and skips the default handler.
        if (keyCode == KeyEvent.KEYCODE_BACK && this.webView.canGoBack()) {
            this.webView.goBack();
            this.finish();
            keyDown = true;
        } else if (keyCode == KeyEvent.KEYCODE_BACK && !this.webView.canGoBack()) {
            this.finish();
            keyDown = true;
        }
        return keyDown;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ScreenManager.getInstance().popActivity(this);
    }

    private class NewWebViewClient extends WebViewClient {

        @SuppressLint("NewApi")
        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            String scheme = request.getUrl().getScheme().trim();
            String method = request.getMethod();
            Map<String, String> headerFields = request.getRequestHeaders();
            String url = request.getUrl().toString();

            // Only GET requests over http or https are rerouted; other methods, other schemes and
            // any exception fall through to the default handling at the end. WebView calls this
            // off the UI thread, so the blocking network call is allowed here.
            if ((scheme.equalsIgnoreCase("http") || scheme.equalsIgnoreCase("https")) && method.equalsIgnoreCase("get")) {
                try {
                    URLConnection urlConnection = recursiveRequest(url, headerFields, null, 0);
                    // null means there was no IP, a redirect with cookies, a redirect without a
                    // Location, too many redirects, or an error. In each case the WebView then
                    // loads the request normally.
                    if (urlConnection == null) {
                        return super.shouldInterceptRequest(view, request);
                    }
                    String contentType = urlConnection.getContentType();

                    // For text/html; charset=utf-8, getMime gives text/html and getCharset gives
                    // utf-8.
                    String mime = getMime(contentType);
                    String charset = getCharset(contentType);

                    if (TextUtils.isEmpty(mime)) {
                        //交给系统去处理
                        return super.shouldInterceptRequest(view, request);
                    }
                    // A charset marks a text resource, which is served with that encoding.
                    if (!TextUtils.isEmpty(charset)) {
                        //文本请求
                        return new WebResourceResponse(mime, charset, urlConnection.getInputStream());
                    } else {
                        // Without a charset only image, audio and video types are served from the
                        // connection, e.g. image/png; application/json without a charset goes back
                        // to the WebView.
                        if (isBinaryRes(mime)) {
                            // 二进制资源
                            return new WebResourceResponse(mime, charset, urlConnection.getInputStream());
                        }
                        //其他情况交给系统处理
                        return super.shouldInterceptRequest(view, request);
                    }
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            return super.shouldInterceptRequest(view, request);
        }

        /**
         * The older URL-only callback is not rerouted and simply delegates.
         */
        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            return super.shouldInterceptRequest(view, url);
        }
    }

    /*
     * 递归请求，处理重定向并返回连接
     */
    public URLConnection recursiveRequest(String path, Map<String, String> headers, String reffer, int redirects) {
        // Returns an open connection to the IP-substituted URL for any non-3xx answer, or null
        // whenever the HTTPDNS path cannot be used. A 3xx answer is followed by calling this
        // method again with the Location target, at most MAX_REDIRECTS times in a row.
        URLConnection conn = null;
        try {
            URL url = new URL(path);
            HttpURLConnection oriConn = (HttpURLConnection) url.openConnection();

            // 通过HTTPDNS获取IP
            String ip = httpdns.getIpByHostAsync(url.getHost());
            // With no IP from the service this block is skipped and the method ends by returning
            // null.
            if (ip != null) {

                // 通过HTTPDNS获取IP成功，进行URL替换和HOST头设置
                String newUrl = path.replaceFirst(url.getHost(), ip);
                HttpURLConnection tempHttpURLConnection = (HttpURLConnection) new URL(newUrl).openConnection();
                conn = tempHttpURLConnection;
                // The certificate is for the host, not the IP: check it against the host's name.
                if (tempHttpURLConnection instanceof HttpsURLConnection) {
                    ((HttpsURLConnection) tempHttpURLConnection).setHostnameVerifier((hostname, session) ->
                            HttpsURLConnection.getDefaultHostnameVerifier().verify(url.getHost(), session));
                }

                // 复制原请求头
                if (headers != null) {
                    // Copies every header the WebView supplied onto the IP connection.
                    for (Map.Entry<String, String> field : headers.entrySet()) {
                        tempHttpURLConnection.setRequestProperty(field.getKey(), field.getValue());
                    }
                }
                // 设置HTTP请求头Host域
                tempHttpURLConnection.setRequestProperty("Host", url.getHost());
                // Connect and read each time out after 30 seconds.
                tempHttpURLConnection.setConnectTimeout(30000);
                tempHttpURLConnection.setReadTimeout(30000);
                // The connection does not follow redirects itself, so each 3xx comes back here and
                // the next hop also goes through HTTPDNS and the header copy.
                tempHttpURLConnection.setInstanceFollowRedirects(false);
                // 获得结果码
                int responseCode = tempHttpURLConnection.getResponseCode();

                //我们这里只是示范了处理重定向
                if (this.needRedirect(responseCode)) {
                    // 只对GET的重定向做处理
                    if (containCookie(headers) || redirects >= MAX_REDIRECTS) {
                        //带cookie重定向处理，放弃HTTPDNS处理，使用原流程
                        return null;
                    }
                    //3xx重定向
                    String location = tempHttpURLConnection.getHeaderField("Location");
                    // The Location header is tried under both spellings before giving up.
                    if (location == null) {
                        location = tempHttpURLConnection.getHeaderField("location");
                    }
                    if (location != null) {
                        //Location字段可能是完整URL，也可能是相对路径，需要区别处理
                        if (!(location.startsWith("http://") || location
                                .startsWith("https://"))) {

                            //某些时候会省略host
                            URL oriUrl = new URL(path);
                            location = oriUrl.getProtocol() + "://"
                                    + oriUrl.getHost() + location;
                        }
                    } else {
                        //取不到新地址，无法处理
                        return null;
                    }

                    // The current path is passed as reffer and the count grows by one, so the call
                    // at depth 20 that meets another 3xx returns null.
                    return this.recursiveRequest(location, headers, path, redirects + 1);

                } else {
                    //不是重定向，正常返回
                    return conn;
                }
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    private boolean needRedirect(int code) {
        // Covers 300 to 399, so 304 counts too; without a Location it leads to null and the
        // default loading.
        return code >= 300 && code < 400;
    }

    private boolean containCookie(Map<String, String> headers) {
        boolean containCookie = false;
        // Headers must be non-null here; a key matches when it contains Cookie with that exact
        // casing, e.g. Cookie or X-Cookie-Id.
        for (Map.Entry<String, String> headerField : headers.entrySet()) {
            if (headerField.getKey().contains("Cookie")) {
                containCookie = true;
                break;
            }
        }
        return containCookie;
    }

    /**
     * 返回mime 类型
     */
    private String getMime(String contentType) {
        if (contentType == null) {
            return null;
        }
        String[] fields = contentType.split(";");
        // With no semicolon the whole value is the MIME type, e.g. image/png stays image/png.
        return fields[0];
    }

    /**
     * 返回字符编码
     */
    private String getCharset(String contentType) {
        if (contentType == null) {
            return null;
        }
        String[] fields = contentType.split(";");
        // Only the second semicolon-separated field is read, e.g. text/html; charset=utf-8 gives a
        // field of charset=utf-8 with its leading space.
        if (fields.length <= 1) {
            return null;
        }
        String charset = fields[1];
        if (charset.contains("=")) {
            // Everything after the first equals sign is kept, giving utf-8 in that example; a
            // field without one yields null.
            charset = charset.substring(charset.indexOf("=") + 1);
            return charset;
        }
        return null;
    }

    /**
     * 判断是否为二进制请求
     */
    private boolean isBinaryRes(String type) {
        // Matches by prefix of the MIME type, e.g. image/png and video/mp4 are binary while
        // text/css is not.
        if (type.startsWith("image") || type.startsWith("audio") || type.startsWith("video")) {
            return true;
        }
        return false;
    }
}
