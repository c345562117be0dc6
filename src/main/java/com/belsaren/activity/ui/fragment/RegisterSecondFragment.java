/*
 * Runs the second registration step. It receives the phone, the expected SMS code and the type,
 * and it checks the user's entry against that code. On a match, an empty invite code goes straight
 * to RegisterThirdFragment with the fixed id 11164. Otherwise queryInvite looks up the invite code
 * and passes the returned user id on. A resend generates a new code, overwrites code when the
 * request succeeds, and starts a countdown. The countdown shows layout1 while it runs and swaps
 * back to layout2 when it ends. The code and count fields are shared between the click handler and
 * these asynchronous callbacks.
 */
package com.belsaren.activity.ui.fragment;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belsaren.activity.R;
import com.belsaren.activity.base.BaseFragment;
import com.belsaren.activity.data.entity.InviteEntity;
import com.belsaren.activity.data.entity.ResultEntity;
import com.belsaren.activity.data.source.repository.UserRepository;
import com.belsaren.activity.ui.activity.RegisterActivity;
import com.belsaren.activity.view.MyEditText;

import java.security.SecureRandom;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class RegisterSecondFragment extends BaseFragment {

    private CompositeSubscription subscriptions;
    private UserRepository userRepository;
    @BindView(R.id.layout1)
    LinearLayout layout1;
    @BindView(R.id.layout2)
    LinearLayout layout2;
    private String phone;
    /**
     * Expected SMS code: first from the arguments, later replaced by each successful resend, so
     * only the latest code is accepted.
     */
    private String code;
    @BindView(R.id.time)
    TextView timeTv;
    @BindView(R.id.code)
    MyEditText smsCodeEt;
    @BindView(R.id.invite_code)
    MyEditText inviteCodeET;
    private ProgressDialog progressDialog;
    /**
     * Countdown length in seconds, read by waitForCode and restored to 60 when a countdown
     * completes.
     */
    private int count = 60;
    private int type;

    public static RegisterSecondFragment newInstance(String phone,String code, int type) {

        RegisterSecondFragment fragment = new RegisterSecondFragment();
        Bundle bundle = new Bundle();
        bundle.putString("phone",phone);
        bundle.putString("code",code);
        bundle.putInt("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_register_second, container, false);
        ButterKnife.bind(this, view);
        init();
        initViews();
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        subscriptions.clear();
        progressDialog.dismiss();
    }


    private void init() {
        Bundle bundle = getArguments();
        phone = bundle.getString("phone");
        code = bundle.getString("code");
        type = bundle.getInt("type");
        subscriptions = new CompositeSubscription();
        userRepository = new UserRepository();
    }

    private void initViews() {
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage(getString(R.string.wait));
        // For type 1 the invite field is hidden; since it starts empty, submit then takes the
        // fixed-id branch.
        if(type==1){
            inviteCodeET.setVisibility(View.GONE);
        }
    }

    private void addSmsInfo(String phoneNumber, int verificationCode) {
        Subscription subscription = userRepository.addSmsInfo(phoneNumber, verificationCode, type)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<ResultEntity>() {
                    @Override
                    public void call(ResultEntity resultEntity) {
                        setLoadingIndicator(false);
                        // Replaces the expected code with the server's reply; until this arrives,
                        // the previous code still matches.
                        code = (String) resultEntity.getAjaxObject();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                        setLoadingIndicator(false);
                        Toast.makeText(getActivity(), R.string.error, Toast.LENGTH_SHORT).show();
                    }
                });
        subscriptions.add(subscription);
    }

    private void queryInvite(String inviteCode, String smsCode) {
        Subscription subscription = userRepository.queryInvite(inviteCode)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<InviteEntity>() {
                    @Override
                    public void call(InviteEntity inviteEntity) {
                        setLoadingIndicator(false);
                        // The reply carries the inviting user's id as an int, which becomes the id
                        // passed to the third step in place of 11164.
                        int userId = inviteEntity.getAjaxObject();
                        // Uses the phone field and the code the user just entered, which equalled
                        // code at submit time.
                        RegisterThirdFragment fragment = RegisterThirdFragment.newInstance(phone, smsCode, userId, type);
                        ((RegisterActivity) getActivity()).startToFragment(fragment);

                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                        setLoadingIndicator(false);
                        Toast.makeText(getActivity(), R.string.error, Toast.LENGTH_SHORT).show();
                    }
                });
        subscriptions.add(subscription);
    }

    public void setLoadingIndicator(boolean isLoading) {
        if (isLoading) {
            progressDialog.show();
        } else {
            progressDialog.hide();
        }
    }

    @OnClick({R.id.submit_code, R.id.get_code_again})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.submit_code:
                String smsCode = smsCodeEt.getText().toString();
                String inviteCode = inviteCodeET.getText().toString();
                // equals on the entered text means a null code never matches, and an empty entry
                // fails unless code is itself empty.
                if(smsCode.equals(code)) {
                    if (TextUtils.isEmpty(inviteCode)) {
                        // With no invite code, the third step receives the fixed user id 11164.
                        RegisterThirdFragment fragment = RegisterThirdFragment.newInstance(phone, smsCode, 11164, type);
                        ((RegisterActivity) getActivity()).startToFragment(fragment);
                    } else {
                        queryInvite(inviteCode, smsCode);
                    }
                } else {
                    Toast.makeText(getActivity(), "验证码错误", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.get_code_again:
                setLoadingIndicator(true);
                // six-digit verification code, 100000..999999
                int randomNum = 100000 + new SecureRandom().nextInt(900000);
                addSmsInfo(phone, randomNum);
                // The countdown starts at once, without waiting for the resend request to finish.
                waitForCode();
                break;
            default:
                break;
        }
    }

    private void waitForCode() {
        // layout1 holds the countdown while layout2 is hidden; onCompleted swaps them back.
        layout1.setVisibility(View.VISIBLE);
        layout2.setVisibility(View.GONE);
        timeTv.setText(String.valueOf(count));
        // interval emits 0, 1, 2 … one per second and take(count) keeps 60 of them; the map turns
        // them into 60, 59 … 1. The label, set to 60 just above, therefore shows 60 again after
        // the first second and 1 at the end. Ticks are moved to the main thread because they touch
        // views.
        Subscription subscription = Observable.interval(1, TimeUnit.SECONDS)
                .take(count)
                .map(new Func1<Long, Integer>() {
                    @Override
                    public Integer call(Long increaseTime) {
                        return count - increaseTime.intValue();
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Integer>() {
                    @Override
                    public void onCompleted() {
                        layout1.setVisibility(View.GONE);
                        layout2.setVisibility(View.VISIBLE);
                        // Restores the full 60 seconds so the next resend starts a fresh
                        // countdown.
                        count = 60;
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(Integer integer) {
                        timeTv.setText(String.valueOf(integer));
                    }
                });
        // Added to subscriptions so onDestroy stops the ticking before views are gone.
        subscriptions.add(subscription);
    }
}
