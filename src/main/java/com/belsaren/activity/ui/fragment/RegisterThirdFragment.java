/*
 * Final step of a phone-based flow that either registers a new account or resets a forgotten
 * password, depending on the type argument. newInstance packs the phone, SMS code, user id and
 * type into the fragment arguments, and onCreateView unpacks them in init before building the
 * progress dialog. Tapping finish checks the password length, then sends the register request when
 * type is 0 and the password-reset request for any other type. Both requests run on an IO thread,
 * report back on the main thread and are held in one CompositeSubscription that onDestroy clears.
 * The eye icon only toggles whether the password text is visible.
 */
package com.belsaren.activity.ui.fragment;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belsaren.activity.R;
import com.belsaren.activity.base.BaseFragment;
import com.belsaren.activity.data.entity.ResultEntity;
import com.belsaren.activity.data.source.repository.UserRepository;
import com.belsaren.activity.util.TimeUtil;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class RegisterThirdFragment extends BaseFragment {

    private String phone;
    private String smsCode;
    /**
     * Passed only to the register request; the password-reset request sends just the phone,
     * password and SMS code.
     */
    private int userId;
    /**
     * 0 selects registration in onClick; every other value selects the password reset.
     */
    private int type;
    /**
     * Tracks whether the password shows as plain text; starts false to match a masked field.
     */
    private boolean isShow = false;
    @BindView(R.id.pwd)
    EditText pwdEt;
    @BindView(R.id.show)
    ImageView showPwdIv;
    private ProgressDialog progressDialog;

    private CompositeSubscription subscriptions;
    private UserRepository userRepository;

    /**
     * The argument keys written here must match the ones init reads back; the SMS code is stored
     * under "code", not "smsCode".
     */
    public static RegisterThirdFragment newInstance(String phone, String smsCode, int userId, int type) {
        RegisterThirdFragment fragment = new RegisterThirdFragment();
        Bundle args = new Bundle();
        args.putString("phone", phone);
        args.putString("code", smsCode);
        args.putInt("userId", userId);
        args.putInt("type", type);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_register_third, container, false);
        ButterKnife.bind(this, view);
        init();
        initViews();
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unsubscribes pending requests so their callbacks do not run against a destroyed
        // fragment; this call and the dismiss below rely on onCreateView having created both
        // fields.
        subscriptions.clear();
        // dismiss, unlike the hide used by setLoadingIndicator, removes the dialog window for
        // good.
        progressDialog.dismiss();
    }

    private void init() {
        Bundle args = getArguments();
        phone = args.getString("phone");
        smsCode = args.getString("code");
        userId = args.getInt("userId");
        type = args.getInt("type");
        // Created on each view build; every request started later adds its subscription here so
        // onDestroy can cancel it.
        subscriptions = new CompositeSubscription();
        userRepository = new UserRepository();
    }

    private void initViews() {
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage(getString(R.string.wait));
    }

    /**
     * Sends the current time from TimeUtil with the phone, password, the SMS code the user typed
     * (checked by the server) and userId. On success, the hosting activity is finished.
     */
    private void userRegister(String userPass) {
        // The dialog stays up until one of the two callbacks below hides it.
        setLoadingIndicator(true);
        String nowDate = TimeUtil.getNowTime();
        // The request runs on the IO scheduler and both callbacks run on the main thread, because
        // they touch the dialog, show toasts and finish the activity.
        Subscription subscription = userRepository.userRegister(phone, userPass, smsCode, userId, nowDate)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<ResultEntity>() {
                    @Override
                    public void call(ResultEntity resultEntity) {
                        setLoadingIndicator(false);
                        Toast.makeText(getActivity(), "注册成功", Toast.LENGTH_SHORT).show();
                        getActivity().finish();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                        setLoadingIndicator(false);
                        // On failure the activity stays open, so the user can edit the password
                        // and tap finish again.
                        Toast.makeText(getActivity(), R.string.error, Toast.LENGTH_SHORT).show();
                    }
                });
        subscriptions.add(subscription);
    }

    private void forgetPwd(String userPass) {
        setLoadingIndicator(true);
        // Same flow as userRegister but without a user id or timestamp; success also finishes the
        // hosting activity.
        Subscription subscription = userRepository.forgetPwd(phone, userPass, smsCode)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<ResultEntity>() {
                    @Override
                    public void call(ResultEntity resultEntity) {
                        setLoadingIndicator(false);
                        Toast.makeText(getActivity(), "密码修改成功", Toast.LENGTH_SHORT).show();
                        getActivity().finish();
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
     * Uses hide rather than dismiss so the same dialog can be shown again on a retry.
     */
    public void setLoadingIndicator(boolean loading) {
        if (loading) {
            progressDialog.show();
        } else {
            progressDialog.hide();
        }
    }

    @OnClick({R.id.show, R.id.finish})
    public void onClick(View view) {
        // Read before the switch because both branches need it: the toggle for the cursor
        // position, finish for validation.
        String pwd = pwdEt.getText().toString();
        switch (view.getId()) {
            case R.id.show:
                isShow = !isShow;
                if (isShow) {
                    showPwdIv.setImageResource(R.drawable.redeye_03);
                    // Swapping the transformation method shows the raw text; the selection call
                    // below puts the cursor back after the last character.
                    pwdEt.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    pwdEt.setSelection(pwd.length());
                } else {
                    showPwdIv.setImageResource(R.drawable.blackeye_03);
                    pwdEt.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    pwdEt.setSelection(pwd.length());
                }
                break;
            case R.id.finish:
                // Accepts 6 to 20 characters inclusive: "abcde" (5) is rejected with a toast, a
                // 20-character password is sent, and a 21-character one is rejected.
                if (pwd.length() < 6 || pwd.length() > 20) {
                    Toast.makeText(getActivity(), "密码长度不符合要求", Toast.LENGTH_SHORT).show();
                } else {
                    if (type == 0) {
                        userRegister(pwd);
                    } else {
                        forgetPwd(pwd);
                    }
                }
                break;
        }
    }
}
