/*
 * Runs the first registration step: it validates the entered phone number, generates a six-digit
 * code and sends both, with the registration type, through UserRepository. An "isExist" reply
 * shows a toast; any other reply is taken as the code string. That code, the phone and the type
 * are then handed to RegisterSecondFragment through RegisterActivity. Requests run on the IO
 * scheduler, results arrive on the main thread, and subscriptions are collected so onDestroy can
 * cancel them.
 */
package com.belsaren.activity.ui.fragment;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belsaren.activity.R;
import com.belsaren.activity.base.BaseFragment;
import com.belsaren.activity.data.entity.ResultEntity;
import com.belsaren.activity.data.source.repository.UserRepository;
import com.belsaren.activity.ui.activity.RegisterActivity;
import com.belsaren.activity.view.MyEditText;

import java.security.SecureRandom;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class RegisterFirstFragment extends BaseFragment {

    private CompositeSubscription subscriptions;
    private UserRepository userRepository;
    /**
     * Registration type read from the arguments; it is forwarded unchanged to the repository and
     * the next step.
     */
    private int type;
    private ProgressDialog progressDialog;
    @BindView(R.id.phone)
    MyEditText phoneEt;

    /**
     * Stores the type in the arguments Bundle so it survives fragment recreation.
     */
    public static RegisterFirstFragment newInstance(int type) {

        RegisterFirstFragment fragment = new RegisterFirstFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_register_first, container, false);
        ButterKnife.bind(this, view);
        init();
        initViews();
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Depends on onCreateView having run init and initViews, which create both of these
        // fields.
        subscriptions.clear();
        progressDialog.dismiss();
    }

    private void init() {
        type = getArguments().getInt("type");
        userRepository = new UserRepository();
        subscriptions = new CompositeSubscription();
    }

    private void initViews() {
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage(getString(R.string.error));
    }

    private void addSmsInfo(String phoneNumber, int verificationCode) {
        Subscription subscription = userRepository.addSmsInfo(phoneNumber, verificationCode, type)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<ResultEntity>() {
                    @Override
                    public void call(ResultEntity resultEntity) {
                        setLoadingIndicator(false);
                        // The "isExist" comparison is written with the literal first, so a null
                        // result takes the else branch instead of throwing.
                        if ("isExist".equals(resultEntity.getAjaxObject())) {
                            Toast.makeText(getActivity(), "该手机号码已被注册", Toast.LENGTH_SHORT).show();
                        } else {
                            // Outside the "isExist" case the result object must be a String
                            // holding the code, and the host activity must be a RegisterActivity,
                            // or these casts throw.
                            String smsCode = (String) resultEntity.getAjaxObject();
                            RegisterSecondFragment fragment = RegisterSecondFragment.newInstance(phoneNumber, smsCode, type);
                            ((RegisterActivity) getActivity()).startToFragment(fragment);
                        }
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

    /**
     * @return 验证手机号码
     */

    public boolean isMobileNum(String Phone) {
        // The whole input must match, so only 11 digits pass, for example 1 then 3 then nine more
        // digits; a 10-digit input or a second digit of 6 fails.
        String telRegex = "[1][34578]\\d{9}";//"[1]"代表第1位为数字1，"[34578]"代表第二位可以为3、4、5、7、8或，"\\d{9}"代表后面是可以是0~9的数字，有9位。
        // Null and empty input return false before matches is called.
        if (TextUtils.isEmpty(Phone))
            return false;
        else
            return Phone.matches(telRegex);
    }

    /**
     * @return 手机号码验证
     */

    private boolean judgePhoneNums(String Phone) {
        // Accepts exactly what isMobileNum accepts.
        if (isMobileNum(Phone)) {
            return true;
        }
        return false;
    }

    public void setLoadingIndicator(boolean isLoading) {
        if (isLoading) {
            progressDialog.show();
        } else {
            // hide keeps the dialog for reuse; onDestroy dismisses it for good.
            progressDialog.hide();
        }
    }

    @OnClick(R.id.submit_code)
    public void onClick() {
        // The code is generated on every click but is only sent when the phone number passes
        // validation.
        String phone = phoneEt.getText().toString();
        // six-digit verification code, 100000..999999
        int randomNum = 100000 + new SecureRandom().nextInt(900000);
        if (judgePhoneNums(phone)) {
            addSmsInfo(phone, randomNum);
        } else {
            Toast.makeText(getActivity(), "请输入正确的手机号码", Toast.LENGTH_SHORT).show();
        }
    }
}
