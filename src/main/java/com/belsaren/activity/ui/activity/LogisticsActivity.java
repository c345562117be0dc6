/*
 * Shows the tracking history of a shipment. onCreate reads the item image URL and the company and
 * tracking numbers from the intent, and getLogistic requests the record with the current user's
 * token. On success the list is built in one pass: a header with the status, carrier details and
 * image, a second header saying whether any trace exists, then one row per trace through
 * QuickAdapter. The progress dialog is shown before the request and hidden on both success and
 * failure, and onDestroy clears the subscription so a late response is dropped.
 */
package com.belsaren.activity.ui.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belsaren.activity.R;
import com.belsaren.activity.YoungApp;
import com.belsaren.activity.data.entity.LogisticsEntity;
import com.belsaren.activity.data.source.repository.UserRepository;

import java.util.Collections;
import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class LogisticsActivity extends AppCompatActivity {

    @BindView(R.id.back)
    ImageView img;

    @BindView(R.id.rv)
    RecyclerView mRecyclerView;

    private String mImgUrl;
    private CompositeSubscription subscriptions;
    private UserRepository userRepository;
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_logistics);
        ButterKnife.bind(this);
        // The back image simply closes the screen.
        img.setOnClickListener(view -> {
            finish();
        });
        subscriptions = new CompositeSubscription();
        userRepository = new UserRepository();

        Intent intent = getIntent();
        // The image URL is kept in a field because it is used only later, when the response
        // callback builds the header.
        mImgUrl = intent.getStringExtra("imgUrl");
        String companyNumber = intent.getStringExtra("companyNumber");//公司编码
        String logisticsNumber = intent.getStringExtra("logisticsNumber");//物流编码

        System.out.println(companyNumber);
        System.out.println(logisticsNumber);

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.wait));

        getLogistic(companyNumber, logisticsNumber);

    }

    private void getLogistic(String companyNumber, String logisticsNumber) {
        progressDialog.show();
        // A logged-in user is required, since the token comes from YoungApp's current user. The
        // call runs on the io scheduler, and its result arrives on the main thread, where views
        // are touched.
        Subscription subscription = userRepository.getLogistics(companyNumber, logisticsNumber, YoungApp.getCurrentUser().getUserToken())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(httpResponse -> {
                    progressDialog.hide();
                    // opResult 0 marks success; any other value shows the server's description and
                    // leaves the list empty.
                    if (httpResponse.getOpResult() == 0) {
                        LogisticsEntity logisticsEntity = httpResponse.getOpResultObj();

                        // The header is inflated with no parent, so the adapter supplies its
                        // layout params when it is added.
                        View view = LayoutInflater.from(this).inflate(R.layout.item_logitics_header, null);
                        TextView tvStatus = (TextView) view.findViewById(R.id.tv_status);
                        TextView tvCompany = (TextView) view.findViewById(R.id.tv_logitics_company);
                        TextView tvNumber = (TextView) view.findViewById(R.id.tv_logitics_number);
                        TextView tvPhone = (TextView) view.findViewById(R.id.tv_logitics_phone);
                        ImageView img = (ImageView) view.findViewById(R.id.img);

                        Glide.with(this).load(mImgUrl).into(img);
                        tvCompany.setText("承运来源:" + logisticsEntity.getLogisticCompanyName());
                        tvNumber.setText("运单编号:" + logisticsEntity.getOrderCode());
                        tvPhone.setText("官方电话:" + logisticsEntity.getLogisticCompanyPhone());

                        // States other than 2, 3 and 4 leave the status text as the layout set it.
                        switch (logisticsEntity.getState()) {
                            case 2://物流状态： 2-在途中 3-签收 4-问题件
                                tvStatus.setText("在途中");
                                break;
                            case 3:
                                tvStatus.setText("已签收");
                                break;
                            case 4:
                                tvStatus.setText("问题件");
                                break;
                        }

                        List<LogisticsEntity.TracesBean> traces = logisticsEntity.getTraces();
                        // The traces list is reversed in place, so the adapter shows the traces in
                        // the opposite order to the one the server sent, and the entity's own list
                        // is changed as well.
                        Collections.reverse(traces);
                        QuickAdapter adapter = new QuickAdapter(R.layout.item_logistics, traces);
                        adapter.addHeaderView(view);

                        View view1 = LayoutInflater.from(this).inflate(R.layout.item_logistics_header_second, null);
                        TextView type = (TextView) view1.findViewById(R.id.tv_type);
                        if (traces.size() == 0) {
                            type.setText("暂无物流，请稍后查询");
                        } else {
                            type.setText("物流信息");
                        }
                        // Index 1 places this header after the status header, which was added
                        // first at index 0.
                        adapter.addHeaderView(view1, 1);

                        // The layout manager and adapter are set only after a successful response,
                        // so the list stays blank until then.
                        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
                        mRecyclerView.setAdapter(adapter);


                    } else {
                        Toast.makeText(this, httpResponse.getOpResultDes(), Toast.LENGTH_SHORT).show();
                    }
                }, throwable -> {
                    // A failure only hides the dialog and prints the error; no message is shown to
                    // the user.
                    progressDialog.hide();
                    throwable.printStackTrace();
                });
        subscriptions.add(subscription);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        subscriptions.clear();
    }

    /**
     * Binds each trace row by filling the time and station text views from the trace; the two
     * header views are not passed through convert.
     */
    class QuickAdapter extends BaseQuickAdapter<LogisticsEntity.TracesBean> {


        public QuickAdapter(int layoutResId, List<LogisticsEntity.TracesBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder baseViewHolder, LogisticsEntity.TracesBean tracesBean) {
            baseViewHolder
                    .setText(R.id.tv_time, tracesBean.getAcceptTime())
                    .setText(R.id.tv_acceptStation, tracesBean.getAcceptStation());
        }
    }
}
