/*
 * Hosts the news screen: a tab strip over a pager of channel pages, plus a search button and a
 * QR-scan button. Scanning first asks for camera permission, then opens the scanner with request
 * code 1. onActivityResult reads the scanned string and uses judge to sort it into login JSON, a
 * URL or plain text. Each kind opens a different activity. The permission helper is created in
 * initViews, so the scan button only works after onCreateView has run.
 */
package com.belsaren.activity.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.tbruyelle.rxpermissions.RxPermissions;
import com.uuzuche.lib_zxing.activity.CaptureActivity;
import com.belsaren.activity.R;
import com.belsaren.activity.YoungApp;
import com.belsaren.activity.base.BaseFragment;
import com.belsaren.activity.ui.activity.LoginActivity;
import com.belsaren.activity.ui.activity.LoginHtmlActivity;
import com.belsaren.activity.ui.activity.LogintextActivity;
import com.belsaren.activity.ui.activity.SaomaActivity;
import com.belsaren.activity.ui.activity.SearchActivity;
import com.belsaren.activity.ui.adapter.NewsAdapter;

import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 新闻
 */

public class NewsFragment extends BaseFragment {

    /**
     * Filled by ButterKnife.bind in onCreateView; it is null before then.
     */
    @BindView(R.id.tab_layout)
    TabLayout tabLayout;

    @BindView(R.id.view_pager)
    ViewPager viewPager;

    /**
     * Created in initViews and used only by the scan button's click handler.
     */
    private RxPermissions mPermissions;

    public static NewsFragment newInstance(){
        return new NewsFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_news,container,false);
        // Binding must come before initViews, which reads tabLayout and viewPager straight away.
        ButterKnife.bind(this,view);
        initViews();
        return view;
    }

    private void initViews() {
        // A limit of 7 on each side is more than the six tabs, so once laid out every channel page
        // stays alive instead of being destroyed and recreated on swipe.
        viewPager.setOffscreenPageLimit(7);
        setupViewPager(viewPager);
        // Tabs are built from the adapter set by setupViewPager, so that call has to come first.
        tabLayout.setupWithViewPager(viewPager);
        mPermissions = new RxPermissions(getActivity());
    }
    private void setupViewPager(ViewPager mViewPager) {
        // The child fragment manager is used because the pages are nested inside this fragment.
        NewsAdapter newsAdapter = new NewsAdapter(getChildFragmentManager());
        // The order of the addFragment calls is the tab order, and each number is the channel id
        // the page is created with.
        newsAdapter.addFragment(NewsTabFragment.newInstance(1),"头条");
        newsAdapter.addFragment(NewsTabFragment.newInstance(4),"活动");
        newsAdapter.addFragment(NewsTabFragment.newInstance(2),"名师");
        newsAdapter.addFragment(NewsTabFragment.newInstance(3),"小记者");
        newsAdapter.addFragment(PainterTabFragment.newInstance(7),"小画家");
        newsAdapter.addFragment(NewsTabFragment.newInstance(5),"家长");
        mViewPager.setAdapter(newsAdapter);
    }
    @OnClick({R.id.search,R.id.sao})
    public void onClick(View view){
        switch (view.getId()){
            case R.id.search:
                SearchActivity.start(getActivity());
                break;
            case R.id.sao:
                // The request emits true only when the permission is granted; true opens the
                // scanner and false shows a toast.
                mPermissions.request("android.permission.CAMERA").subscribe(aBoolean -> {
                    if(aBoolean){
                        Intent intent = new Intent(getActivity(), CaptureActivity.class);
                        // onActivityResult accepts results only for this request code.
                        startActivityForResult(intent,1 );}
                     else {
                        Toast.makeText(getActivity(), "请打开相机权限", Toast.LENGTH_SHORT).show();
                    }
                });


                break;
        }
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Results for other request codes are ignored, and so is a result that comes back with no
        // intent or no extras.
        if (requestCode == 1) {
            if (data != null) {
                Bundle bundle = data.getExtras();
                if (bundle == null) {
                    return;
                }
                // A result_type of 1 carries the decoded text in result_string, 2 shows a failure
                // toast, and any other value does nothing.
                if (bundle.getInt("result_type") == 1) {
                    String result = bundle.getString("result_string");
                    int code = judge(result);
                    if(code==1){
                        //是登录二维码
                        try {
                            JSONObject json = new JSONObject(result);
                            // judge returns 1 for any JSON that has the four keys, so TYPE is
                            // checked again here; any value other than SCANLOGIN shows the upgrade
                            // toast.
                            if(json.getString("TYPE").equals("SCANLOGIN")){
                                if (YoungApp.getCurrentUser() != null)//登陆过了的话就去扫码登陆
                                {
                                    // HOST is required by judge but not used; the key is HOSTCODE
                                    // followed directly by SESSIONKEY, so "ab" and "cd" give "ab"
                                    // + "cd" = "abcd".
                                    String key=json.getString("HOSTCODE")+json.getString("SESSIONKEY");
                                    Intent intent = new Intent();
                                    intent.putExtra("key",key);
                                    intent.setClass(getActivity(),SaomaActivity.class);
                                    getActivity().startActivity(intent);
                                }else LoginActivity.start(getActivity());
                            }else Toast.makeText(getActivity(),"请升级app版本",Toast.LENGTH_SHORT).show();
                        } catch (JSONException e) {
                            // A parse failure here is only printed; nothing is shown to the user.
                            e.printStackTrace();
                        }
                    }else if(code==2){
                        //网址
                        Intent intent = new Intent();
                        // A URL result is passed under the extra name "ul".
                        intent.putExtra("ul",result);
                        intent.setClass(getActivity(),LoginHtmlActivity.class);
                        getActivity().startActivity(intent);
                    }
                    else if(code==3){
                        //文本
                        Intent intent = new Intent();
                        intent.putExtra("contextText",result);
                        intent.setClass(getActivity(),LogintextActivity.class);
                        getActivity().startActivity(intent);
                    }

                } else if (bundle.getInt("result_type") == 2) {
                    Toast.makeText(getActivity(), "解析二维码失败", Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    public int judge(String result){
        int type=0;
        try{
            JSONObject json = new JSONObject(result);
            if(json.has("TYPE") && json.has("HOST") && json.has("HOSTCODE") && json.has("SESSIONKEY")) type=1;
        }catch (Exception e){

        }
        if(type==0 ){
            try{
                URL url = new URL(result);
                type=2;
            }catch (Exception e){

            }
        }
        // The fallback makes the result always 1, 2 or 3; 0 never escapes.
        if(type==0) type=3;
        return type;
    }
}
