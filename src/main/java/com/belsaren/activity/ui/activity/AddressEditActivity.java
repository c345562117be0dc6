/*
 * Adds a shipping address or edits an existing one. A non-zero userAddressId extra loads that
 * address, fills the form and puts its area ids into mMap. Choosing an area starts
 * AreaSelectActivity with request 100, whose result replaces mMap and sets the area text. Saving
 * checks the form, sends the fields plus the ids from mMap turned into text by getString, and
 * closes the screen on success.
 */
package com.belsaren.activity.ui.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belsaren.activity.R;
import com.belsaren.activity.YoungApp;
import com.belsaren.activity.data.entity.AddressEntity;
import com.belsaren.activity.data.source.repository.UserRepository;

import es.dmoral.toasty.Toasty;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 添加\修改地址
 */
public class AddressEditActivity extends AppCompatActivity {


    @BindView(R.id.et_name)
    EditText etName;
    @BindView(R.id.et_telephone)
    EditText etTelephone;
    @BindView(R.id.tv_address_choice)
    TextView tvAddressChoice;
    @BindView(R.id.et_address)
    EditText etAddress;
    @BindView(R.id.cb_check)
    CheckBox cbCheck;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_finish)
    TextView tvFinish;

    /**
     * Area ids keyed provId, cityId, districtId and streetId, plus provName to streetName after a
     * pick; holding provId is what tells saveAddress that an area was chosen.
     */
    private Map mMap;

    private ProgressDialog mProgressDialog;
    private YoungApp mApp;

    UserRepository mUserRepository;
    /**
     * 0 means a new address; any other value is the address being edited.
     */
    private Long mUserAddressId;
    /**
     * Matches a whole number in plain notation, with or without a zero fraction, e.g. "12",
     * "12.0" or "-3.00".
     */
    private Pattern intPattern = Pattern.compile("^[-\\+]?[\\d]*(\\.0*)?$"); // 整数

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address_edit);
        mMap = new HashMap();
        ButterKnife.bind(this);
        mApp = (YoungApp) getApplication();
        mProgressDialog = new ProgressDialog(this);
        mProgressDialog.setMessage(getString(R.string.wait));
        mUserRepository = new UserRepository();
        Intent intent = getIntent();
        mUserAddressId = intent.getLongExtra("userAddressId", 0);
        //如果id不等于0，加载数据
        if (mUserAddressId != 0) {
            // Shown before the load and dismissed on both the result and error paths.
            mProgressDialog.show();
            // Expects a logged-in user, because getCurrentUser() is dereferenced directly here and in
            // saveAddress.
            mUserRepository.getAddress(mApp.getCurrentUser().getUserId(), false, mUserAddressId)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(listHttpResponse -> {
                        mProgressDialog.dismiss();
                        if (listHttpResponse.getOpResult() == 0) {
                            List<AddressEntity> addresses = listHttpResponse.getOpResultObj();
                            // Only the first address in the list is used; an empty list leaves the
                            // form blank and mMap empty, so saving then asks for an area.
                            if (addresses.size() > 0) {
                                AddressEntity addressEntity = addresses.get(0);
                                tvAddressChoice.setText(addressEntity.getDependency());
                                etName.setText(addressEntity.getName());
                                etAddress.setText(addressEntity.getAddress());
                                etTelephone.setText(addressEntity.getTelephone());
                                // isDefault 1 checks the box; any other value leaves it unchecked.
                                cbCheck.setChecked(addressEntity.getIsDefault() == 1);
                                // The ids go into mMap as returned, so getString later turns
                                // whole-number values into plain digits.
                                mMap.put("provId", addressEntity.getProvince());
                                mMap.put("cityId", addressEntity.getCity());
                                mMap.put("districtId", addressEntity.getDistrict());
                                mMap.put("streetId", addressEntity.getStreet());
                            }
                        } else {
                            Toast.makeText(this, listHttpResponse.getOpResultDes(), Toast.LENGTH_SHORT).show();
                        }
                    }, throwable -> {
                        mProgressDialog.dismiss();
                        throwable.printStackTrace();
                        Toast.makeText(this, "网络错误", Toast.LENGTH_SHORT).show();
                    });
        }
        // Request code 100 is the one onActivityResult checks.
        tvAddressChoice.setOnClickListener(view -> {
            Intent intent1 = new Intent(this, AreaSelectActivity.class);
            startActivityForResult(intent1, 100);
        });
        tvFinish.setOnClickListener(view -> {
            saveAddress();
        });
        ivBack.setOnClickListener(view -> finish());
    }

    /**
     * Checks name, phone, area and detail address in that order and stops at the first one
     * missing, with a toast; only then shows the dialog and saves.
     */
    private void saveAddress() {
        if (TextUtils.isEmpty(etName.getText().toString())) {
            Toast.makeText(this, "请输入收货人姓名", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(etTelephone.getText().toString())) {
            Toast.makeText(this, "请输入手机号码", Toast.LENGTH_SHORT).show();
            return;
        }
        if (!mMap.containsKey("provId")) {
            Toast.makeText(this, "请选择省市县街道", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(etAddress.getText().toString())) {
            Toast.makeText(this, "请输入具体地址", Toast.LENGTH_SHORT).show();
            return;
        }
        mProgressDialog.show();
        // Sends null as the id for a new address and the existing id for an edit; the default flag
        // goes as 1 or 0.
        mUserRepository.saveAddress(mUserAddressId == 0 ? null : mUserAddressId,
                mApp.getCurrentUser().getUserId(),
                etName.getText().toString(),
                etTelephone.getText().toString(),
                getString(mMap, "provId", ""),
                getString(mMap, "cityId", ""),
                getString(mMap, "districtId", ""),
                getString(mMap, "streetId", ""),
                tvAddressChoice.getText().toString(),
                etAddress.getText().toString(),
                cbCheck.isChecked() ? 1 : 0)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(listHttpResponse -> {
                    mProgressDialog.dismiss();
                    if (listHttpResponse.getOpResult() == 0) {
                        // The message depends on whether the screen was opened for a new address.
                        if (mUserAddressId == 0) {
                            Toast.makeText(this, "地址添加成功", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(this, "地址修改成功", Toast.LENGTH_SHORT).show();
                        }
                        // Closes only on success; a failed save keeps the form open for another
                        // try.
                        finish();
                    } else {
                        Toast.makeText(this, listHttpResponse.getOpResultDes(), Toast.LENGTH_SHORT).show();
                    }
                }, throwable -> {
                    throwable.printStackTrace();
                    mProgressDialog.dismiss();
                    Toasty.error(this, "网络错误").show();
                });
    }

    /**
     * Returns defaultValue when the key is absent or null. A whole Number like 110000.0 or
     * 1.10101001E8 gives "110000" or "110101001", not "110000.0" or "1.10101001E8". Other values
     * use toString().
     */
    public String getString(Map map, String key, String defaultValue) {
        Object obj = map.get(key);
        String ret = defaultValue;
        if (null != obj) {
             // e.g. 12.5 becomes "12.5" through BigDecimal, which fails the pattern, so toString()
             // is used; a String "110000" is not a Number and comes back unchanged.
             if (obj instanceof Number && intPattern.matcher(new BigDecimal(obj.toString()).toPlainString()).matches()) {
                ret = String.valueOf(((Number) obj).longValue());
            } else {
                ret = obj.toString();
            }
        }
        return ret;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled pick or another request code is ignored, keeping the current mMap.
        if (requestCode == 100 && resultCode == RESULT_OK && data != null) {
            // Replaces the map outright, so ids loaded for an edited address are dropped in favour
            // of the picked ones.
            mMap = (Map) data.getSerializableExtra("addressInfo");
            // Missing names become empty strings, so a missing streetName leaves a trailing space
            // after the district name.
            String areaName = String.format("%s %s %s %s",
                    getString(mMap, "provName", ""),
                    getString(mMap, "cityName", ""),
                    getString(mMap, "districtName", ""),
                    getString(mMap, "streetName", ""));
            tvAddressChoice.setText(areaName);
        }
    }
}
