/*
 * Shows one activity's detail page in a WebView and lets the user go on to sign up. onCreate reads
 * the activityId and onlyReport extras, sets up the WebView and asks LivingRepository for the
 * detail. The result fills mObj and discountPayMoney, sets whether the buy section shows, then
 * loads the content URL with the user id appended; each later onResume loads the detail again.
 * NewWebViewClient intercepts page GETs over http or https and calls recursiveRequest to fetch
 * them through an IP from HTTPDNS, handing back the body, or returns the default result so the
 * WebView loads the resource itself.
 */
package com.belsaren.activity.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.alibaba.sdk.android.httpdns.HttpDns;
import com.alibaba.sdk.android.httpdns.HttpDnsService;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.belsaren.activity.R;
import com.belsaren.activity.YoungApp;
import com.belsaren.activity.base.BaseActivity;
import com.belsaren.activity.data.entity.ActivityDetailEntity;
import com.belsaren.activity.data.source.repository.LivingRepository;
import com.belsaren.activity.util.Base64Util;
import com.belsaren.activity.util.ScreenManager;

import es.dmoral.toasty.Toasty;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class ActivityEventRegister extends BaseActivity {

    @BindView(R.id.back)
    ImageView imgBack;
    @BindView(R.id.tv_sign_up)
    TextView tvSignUp;


    @BindView(R.id.fl_wv)
    FrameLayout frameLayout;
    @BindView(R.id.ll_buy_event)
    LinearLayout llBuyEvent;

    /**
     * Detail from the last successful load; it is null until the first response with opResult 0
     * arrives, and the sign-up click reads it.
     */
    private ActivityDetailEntity.OpResultObjBean mObj;


    private WebView mWebView;
    private LivingRepository mLivingRepository;
    private CompositeSubscription subscriptions;

    /**
     * Discount sent to the payment screen; stays 0, or at the last loaded value, when the detail
     * carries no discount.
     */
    private int discountPayMoney = 0;

    /**
     * Static, so shared by all instances; set in onCreate, and recursiveRequest needs it set
     * before the WebView makes any request.
     */
    private static HttpDnsService httpdns;
    /** Redirects followed through HTTPDNS for one request before it is left to the WebView. */
    private static final int MAX_REDIRECTS = 20;

    private YoungApp mApp;
    /**
     * Id sent with the detail request: the logged-in user's id at creation, or 0 for a guest. It
     * is never updated after onCreate, so a later login reaches the page only through the
     * current-user check in getActivityDetail.
     */
    private Integer mUserId;
    private Unbinder mBind;
    /**
     * True until the first onResume, which is skipped because onCreate has already started the
     * first load.
     */
    private boolean isFirst = true ;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with popActivity in onDestroy.
        ScreenManager.getInstance().pushActivity(this);
        setContentView(R.layout.activity_event_register);
        mBind = ButterKnife.bind(this);
        Intent intent = getIntent();
        subscriptions = new CompositeSubscription();
        mLivingRepository = new LivingRepository();
        mApp = (YoungApp) getApplication();
        // Missing extras give activityId 0 and onlyReport 1, and a non-zero onlyReport lets any
        // logged-in user reach payment.
        int activityId = intent.getIntExtra("activityId", 0);
        int onlyReport = intent.getIntExtra("onlyReport", 1);

        if(mApp.getCurrentUser() != null ){
            mUserId = mApp.getCurrentUser().getUserId();
        }else{
            mUserId = 0 ;
        }

        // 获取HttpDnsService对象实例
        httpdns = HttpDns.getService(getApplicationContext(), "YOUR_HTTPDNS_ACCOUNT_ID");
        // Hosts listed here are resolved ahead of the first intercepted request.
        ArrayList<String> hostList = new ArrayList<>();
        hostList.add("activity-host.example");
        httpdns.setPreResolveHosts(hostList);

        // Built in code and added to fl_wv; the client is set here, before the first loadUrl in
        // getActivityDetail, so interception covers the first page.
        mWebView = new BridgeWebView(this);
        frameLayout.addView(mWebView);
        mWebView.setWebViewClient(new NewWebViewClient());
        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        //设置自适应屏幕，两者合用
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        settings.setUseWideViewPort(true);
        settings.setDisplayZoomControls(false);
        settings.setLoadWithOverviewMode(true);

        getActivityDetail(activityId, mUserId);


        imgBack.setOnClickListener(view -> {
            finish();
        });

        // Guests go to login. Logged-in users go to payment when onlyReport is non-zero or their
        // user type is 2, and anyone else gets a warning. The payment extras come from mObj, the
        // last loaded detail.
        tvSignUp.setOnClickListener(view -> {
            if (mApp.getCurrentUser() == null) {
                startActivity(new Intent(this, LoginActivity.class));
            } else if (onlyReport != 0 || mApp.getCurrentUser().getUserType() == 2) {
                Intent i = new Intent(this, ActivityPaying.class);
                i.putExtra("userId", mApp.getCurrentUser().getUserId());
                i.putExtra("activityId", activityId);
                i.putExtra("discountPayMoney", discountPayMoney);
                i.putExtra("titlename", mObj.getActivityName());
                i.putExtra("isNeedId",mObj.getIsNeedIdentity());
                startActivity(i);
            }else{
                Toasty.warning(this, "该活动只允许小记者参加,请先成为小记者").show();
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        int activityId = getIntent().getIntExtra("activityId", 0);
        // The first resume follows onCreate's own load, so only later resumes, such as a return
        // from login or payment, fetch the detail again.
        if(isFirst){
            isFirst = false;
        }else{
            getActivityDetail(activityId,mUserId);
        }
    }

    /**
     * Fetches on an io thread and handles the result on the main thread. A response with opResult
     * other than 0 changes nothing, and a failure only prints and toasts. The subscription goes
     * into subscriptions so onDestroy can cancel it.
     */
    private void getActivityDetail(Integer activityId, Integer userId) {
        Subscription subscribe = mLivingRepository.getActivityDeatil(userId, activityId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(activityDetailObj -> {
                    if (activityDetailObj.getOpResult() == 0) {
                        mObj = activityDetailObj.getOpResultObj();
                        if (mObj.getDiscountPayMoney() != null) {
                            discountPayMoney = mObj.getDiscountPayMoney();
                        }
                        // The buy section shows only when the detail lists no persons, whether the
                        // list is null or empty.
                        if (mObj.getPersonInfos() == null || mObj.getPersonInfos().size() == 0) {
                            llBuyEvent.setVisibility(View.VISIBLE);
                        } else {
                            llBuyEvent.setVisibility(View.GONE);
                        }
                        // Prefers the user logged in now over mUserId, so a reload after login
                        // sends the new id; the id string, such as "0" for a guest, goes through
                        // Base64Util.getDes before being appended as user_id.
                        Integer currentUserId = mApp.getCurrentUser() != null ? mApp.getCurrentUser().getUserId() : mUserId;
                        // Appends with "?", so the content URL is expected to have no query string
                        // of its own.
                        mWebView.loadUrl(mObj.getContentUrl() + "?user_id=" + Base64Util.getDes(currentUserId.toString()));
                    }
                }, throwable -> {
                    throwable.printStackTrace();
                    Toast.makeText(mApp, "网络错误", Toast.LENGTH_SHORT).show();
                });
        subscriptions.add(subscribe);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ScreenManager.getInstance().popActivity(this);
        // Cancels any detail request still in flight so its callback cannot touch views after the
        // unbind below.
        if (subscriptions != null) {
            if (!subscriptions.isUnsubscribed()) {
                subscriptions.unsubscribe();
            }
        }
        mBind.unbind();
    }

    /**
     * Text before the first ';', e.g. "text/html; charset=utf-8" gives "text/html"; a value with
     * no ';' comes back whole.
     */
    private String getMime(String contentType) {
        if (contentType == null) {
            return null;
        }
        String s[] = contentType.split(";");
        return s[0];
    }

    /**
     * Value after the first '=' in the second ';' part, e.g. "text/html; charset=utf-8" gives
     * "utf-8"; null when there is no second part or it has no '='.
     */
    private String getCharset(String contentType) {
        if (contentType == null) {
            return null;
        }

        String s[] = contentType.split(";");
        if (s.length <= 1) {
            return null;
        }

        String charset = s[1];
        if (!charset.contains("=")) {
            return null;
        }

        return charset.substring(charset.indexOf("=") + 1);
    }

    /**
     * These types are served from the connection even when the response names no charset.
     */
    private boolean isBinaryRes(String mime) {
        return mime.startsWith("image")
                || mime.startsWith("audio")
                || mime.startsWith("video");
    }

    /**
     * Matches any header name containing "Cookie" case-sensitively, so "Cookie" matches and
     * "cookie" does not.
     */
    private boolean containCookie(Map<String, String> headers) {
        boolean isContain = false;
        for (Map.Entry<String, String> field : headers.entrySet()) {
            if (field.getKey().contains("Cookie")) {
                isContain = true;
                break;
            }
        }
        return isContain;
    }

    /**
     * Any 3xx status, 300 through 399, counts as a redirect.
     */
    private boolean needRedirect(int code) {
        return code >= 300 && code < 400;
    }

    /**
     * Fetches path from the IP that HTTPDNS gives for its host, follows redirects itself, and
     * returns the connection holding the first non-redirect response. Null means the WebView
     * should load the request itself: no IP from HTTPDNS, a redirect while the headers carry a
     * cookie, too many redirects, a redirect with no Location, or any exception. redirects counts
     * hops so far, starting at 0.
     */
    public URLConnection recursiveRequest(String path, Map<String, String> headers, String reffer, int redirects) {
        URL url = null;
        URLConnection finalConnection = null;
        try {
            url = new URL(path);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            String ip = httpdns.getIpByHostAsync(url.getHost());
            if (ip != null) {
                // Only the first occurrence of the host is swapped for the IP, so the connection
                // goes to that address while scheme and path stay the same.
                String newUrl = path.replaceFirst(url.getHost(), ip);
                HttpURLConnection finalConn = (HttpURLConnection) new URL(newUrl).openConnection();
                // The certificate is for the host, not the IP: check it against the host's name.
                if (finalConn instanceof HttpsURLConnection) {
                    URL host = url;
                    ((HttpsURLConnection) finalConn).setHostnameVerifier((hostname, session) ->
                            HttpsURLConnection.getDefaultHostnameVerifier().verify(host.getHost(), session));
                }
                finalConnection = finalConn;
                if (headers != null) {
                    for (Map.Entry<String, String> field : headers.entrySet()) {
                        finalConn.setRequestProperty(field.getKey(), field.getValue());
                    }
                }
                // The Host header carries the original name, since the URL now holds only the IP.
                finalConn.setRequestProperty("Host", url.getHost());
                finalConn.setConnectTimeout(30000);
                finalConn.setReadTimeout(30000);
                // The connection does not follow redirects itself, so each hop goes back through
                // HTTPDNS in the recursive call below.
                finalConn.setInstanceFollowRedirects(false);
                // Sends the request; a network failure lands in the IOException catch and yields
                // null.
                int code = finalConn.getResponseCode();
                if (needRedirect(code)) {
                    // With redirects at MAX_REDIRECTS, i.e. 20 hops already followed, the request
                    // is left to the WebView.
                    if (containCookie(headers) || redirects >= MAX_REDIRECTS){
                        return null;
                    }
                    //location头可能是小写形式
                    String location = finalConn.getHeaderField("Location");
                    if (location == null) {
                        location = finalConn.getHeaderField("location");
                    }
                    if (location != null) {
                        if ((!(location.startsWith("http://") || location
                                .startsWith("https://")))) {
                            //某些时候会省略host，只返回后面的path，所以需要补全url
                            URL originalUrl = new URL(path);
                            location = originalUrl.getProtocol() + "://"
                                    + originalUrl.getHost() + location;
                        }
                        // The previous URL goes in as the referrer argument and the hop count
                        // rises by one.
                        return recursiveRequest(location, headers, path, redirects + 1);
                    }
                    return null;
                } else {
                    return finalConnection;
                }
            }
        } catch (MalformedURLException e) {
            // 请求失败时返回null，交由WebView自行加载
        } catch (IOException e) {
        } catch (Exception e) {
        }
        return null;
    }

    private class NewWebViewClient extends WebViewClient {
        /**
         * Runs for each resource the WebView loads. Only http or https GETs are fetched here;
         * anything else, or any case where recursiveRequest gives null, returns the default result
         * so the WebView loads it.
         */
        @SuppressLint("NewApi")
        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            String scheme = request.getUrl().getScheme().trim();
            String method = request.getMethod();
            Map<String, String> headerFields = request.getRequestHeaders();
            String url = request.getUrl().toString();
            //仅对http或者https的GET请求进行拦截
            if ((scheme.equalsIgnoreCase("http")
                    || scheme.equalsIgnoreCase("https"))
                    && method.equalsIgnoreCase("get")) {
                try {
                    URLConnection connection = recursiveRequest(url, headerFields, null, 0);
                    if (connection == null) return super.shouldInterceptRequest(view, request);

                    String contentType = connection.getContentType();
                    String mime = getMime(contentType);
                    String charset = getCharset(contentType);

                    // No Content-Type means no MIME, so the WebView loads the resource itself.
                    if (TextUtils.isEmpty(mime)) {
                        return super.shouldInterceptRequest(view, request);
                    }

                    // With a charset the body is served for any MIME type, text included.
                    if (!TextUtils.isEmpty(charset)) {
                        return new WebResourceResponse(mime, charset, connection.getInputStream());
                    }

                    // Without a charset only image, audio and video bodies are served from the
                    // connection, with a null charset; other types go back to the WebView.
                    if (!isBinaryRes(mime)) {
                        return super.shouldInterceptRequest(view, request);
                    } else {
                        return new WebResourceResponse(mime, charset, connection.getInputStream());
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
         * Only the WebResourceRequest overload routes through HTTPDNS; this one keeps the default
         * behaviour.
         */
        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            return super.shouldInterceptRequest(view, url);
        }
    }
}
