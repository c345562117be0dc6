/*
 * Shows the page named by the "ul" intent extra in a WebView and routes its GET requests through
 * HTTPDNS, so hosts are reached by a resolved IP address instead of system DNS. The WebViewClient
 * hands each http or https GET to recursiveRequest, which connects by IP, keeps the original Host
 * header and hostname check, and follows redirects itself. The content type of the returned
 * connection is split by getMime and getCharset to build a WebResourceResponse. Whenever a step
 * returns null or the content type cannot be used, the request falls back to the WebView's own
 * loading. The HTTPDNS service sits in a static field that is reassigned on each onCreate.
 */
package com.belsaren.activity.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alibaba.sdk.android.httpdns.HttpDns;
import com.alibaba.sdk.android.httpdns.HttpDnsService;
import com.belsaren.activity.R;
import com.belsaren.activity.base.BaseActivity;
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

public class LoginHtmlActivity  extends BaseActivity {
    private String Url;
    private static HttpDnsService httpdns;
    /** Redirects followed through HTTPDNS for one request before it is left to the WebView. */
    private static final int MAX_REDIRECTS = 20;
    private WebView webView;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ScreenManager.getInstance().pushActivity(this);
        setContentView(R.layout.activity_login_html);
        // The service is fetched with the application context and one host is queued for
        // pre-resolution, so its address can already be cached when the page's first request asks
        // for it.
        httpdns= HttpDns.getService(getApplicationContext(), "YOUR_HTTPDNS_ACCOUNT_ID");
        httpdns.setPreResolveHosts(new ArrayList<>(Arrays.asList("h5.demo-app.example")));
        Intent i=getIntent();
        webView=(WebView)findViewById(R.id.loginhtml);
        // The page address comes only from this extra, and it is loaded at the end of onCreate,
        // after the client has been installed.
        Url=i.getStringExtra("ul");
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient(){
            @Override
            @SuppressLint("NewApi")
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                String scheme = request.getUrl().getScheme().trim();
                String method = request.getMethod();
                Map<String,String> headerFields = request.getRequestHeaders();
                String url =  request.getUrl().toString();
                // Only http and https GETs are intercepted; other methods and schemes keep the
                // default handling, since WebResourceRequest gives no access to a request body.
                if ((scheme.equalsIgnoreCase("http")
                        ||scheme.equalsIgnoreCase("https"))
                        &&method.equalsIgnoreCase("get")) {
                    try{
                        URLConnection connection = recursiveRequest(url, headerFields, null, 0);
                        if(connection == null) {
                            //returning null directly would cause webView to load url from network again
                            return super.shouldInterceptRequest(view, request);
                        }
                        String mime = getMime(connection.getContentType());
                        String charset = getCharset(connection.getContentType());
                        // For example, "text/html; charset=utf-8" is served directly with mime
                        // "text/html" and charset "utf-8". "image/png" has no charset but is
                        // binary, so it is served with a null charset. "text/css" with no charset
                        // falls back to the WebView.
                        if (TextUtils.isEmpty(mime)) {
                            return super.shouldInterceptRequest(view, request);
                        }else if(!TextUtils.isEmpty(charset)){
                            return new WebResourceResponse(mime,charset,connection.getInputStream());
                        } else{
                            if(isBinaryRes(mime)){
                                //images,audio,video. no need to get charset
                                return new WebResourceResponse(mime,charset,connection.getInputStream());
                            }else {
                                return super.shouldInterceptRequest(view, request);
                            }
                        }
                    } catch (MalformedURLException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                // URL and IO errors from reading the stream are only printed and end up here, so
                // the WebView fetches the resource itself.
                return super.shouldInterceptRequest(view, request);
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                // The older callback, which takes only a URL string, adds nothing and keeps the
                // default behaviour.
                return super.shouldInterceptRequest(view, url);
            }
        });

        webView.loadUrl(Url);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ScreenManager.getInstance().popActivity(this);

    }
    /**
     * Returns the part before the first semicolon, such as "text/html" from "text/html;
     * charset=utf-8", or the whole value when there is no semicolon.
     */
    private String getMime(String conentType) {
        if (null == conentType) {
            return null;
        } else {
            String[] fields = conentType.split(";");
            return fields[0];
        }
    }

    private String getCharset(String conentType) {
        if(null == conentType) {
            return null;
        } else {
            String[] fields = conentType.split(";");
            // Only the segment right after the first semicolon is examined; a value without that
            // segment, or a segment without "=", yields null.
            if(fields.length <= 1) {
                return null;
            } else {
                String charset = fields[1];
                if (charset.contains("=")) {
                    // Taking everything after the first "=" also drops the leading space, so "
                    // charset=utf-8" becomes "utf-8".
                    charset = charset.substring(charset.indexOf("=")+1);
                    return charset;
                }
                return null;
            }
        }
    }

    private boolean isBinaryRes(String mime) {
        // The test matches only the top-level type prefix, so "image/png", "audio/mpeg" and
        // "video/mp4" all count as binary.
        if(mime.startsWith("image") || mime.startsWith("audio") || mime.startsWith("video")) {
            return true;
        } else {
            return false;
        }
    }
    private boolean containCookie(Map<String, String> headers) {
        boolean containCookie = false;
        for (Map.Entry<String, String> field : headers.entrySet()) {
            // The key test is a case-sensitive substring check, so "Cookie" matches but "cookie"
            // does not.
            if (field.getKey().contains("Cookie")) {
                containCookie = true;
                break;
            }
        }
        return containCookie;
    }
    /**
     * Returns a connection opened against the resolved IP and holding a non-redirect response. It
     * returns null when the host has no resolved address yet, when a redirect is not followed
     * here, or when any exception occurs, and null tells the caller to let the WebView load the
     * URL itself. Each followed redirect recurses with redirects increased by one.
     */
    public URLConnection recursiveRequest(final String path, Map<String, String> headers, String reffer, int redirects) {
        try{
            URL url = null;
            try {
                url = new URL(path);
            } catch (MalformedURLException exception) {
                return null;
            }
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            //get ip address
            String ip = httpdns.getIpByHostAsync(url.getHost());
            if (ip!= null) {
                //replace with ip address
                String newUrl = path.replaceFirst(url.getHost(),ip);
                HttpURLConnection conn2 = (HttpURLConnection) new URL(newUrl).openConnection();
                // The certificate is for the host, not the IP: check it against the host's name.
                if (conn2 instanceof HttpsURLConnection) {
                    // The original URL is captured so that the verifier checks the certificate
                    // against the real host name, not the IP that is now in the connection URL.
                    URL host = url;
                    ((HttpsURLConnection) conn2).setHostnameVerifier((hostname, session) ->
                            HttpsURLConnection.getDefaultHostnameVerifier().verify(host.getHost(), session));
                }
                if (null != headers) {
                    for (Map.Entry<String, String> field : headers.entrySet()) {
                        conn2.setRequestProperty(field.getKey(), field.getValue());
                    }
                }
                // The Host header is set after the copied WebView headers, so it always carries
                // the original host name even though the connection goes to an IP.
                conn2.setRequestProperty("Host", url.getHost());
                conn2.setConnectTimeout(30000);
                conn2.setReadTimeout(30000);
                // Automatic redirects are off, so each 3xx response comes back here and the next
                // hop is also resolved through HTTPDNS.
                conn2.setInstanceFollowRedirects(false);
                int responseCode = conn2.getResponseCode();
                if (needRedirect(responseCode)) {
                    // A redirect is abandoned when any header name contains "Cookie", or once
                    // MAX_REDIRECTS hops have been followed. The first call starts at 0, so the
                    // twenty-first 3xx in a chain returns null.
                    if (containCookie(headers) || redirects >= MAX_REDIRECTS) {
                        return null;
                    }
                    String location = conn2.getHeaderField("Location");
                    // If no "Location" value is found, the lower-case header name is tried as a
                    // second lookup.
                    if (location == null) {
                        location = conn2.getHeaderField("location");
                    }
                    if (location != null) {
                        if (!(location.startsWith("http://") || location
                                .startsWith("https://"))) {
                            //some redirected url is "/", which means     host + "/"
                            URL originalUrl = new URL(path);
                            location = originalUrl.getProtocol() + "://"
                                    + originalUrl.getHost() + location;
                        }
                        return recursiveRequest(location, headers, path, redirects + 1);
                    } else {
                        return null;
                    }
                }
                return conn2;
            } else {
                return null;
            }
        } catch (MalformedURLException e) {
            // Every failure, including timeouts after the 30-second limits set above, ends as
            // null, so the WebView loads the resource itself.
            return null;
        } catch (IOException e) {
            return null;
        } catch (Exception e) {
            return null;
        }

    }
    private boolean needRedirect(int code) {
        // Any 3xx code counts: 301 and 302 are redirects, while 200 and 400 are not.
        return code >= 300 && code < 400;
    }
}
