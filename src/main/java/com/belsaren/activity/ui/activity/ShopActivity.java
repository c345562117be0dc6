/*
 * Hosts three shop fragments in one container and switches between them with three CheckBox tabs,
 * plus a back button. All three fragments are created in the constructor. The first is added in
 * onCreate, and each other one is added on its first tab click; after that, tab clicks only show
 * the chosen fragment and hide the one held in fragment. onResume calls refreshGoodCart on the bar
 * fragment each time the activity comes to the front.
 */
package com.belsaren.activity.ui.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belsaren.activity.R;
import com.belsaren.activity.ui.fragment.ShopBarFragment;
import com.belsaren.activity.ui.fragment.ShopMainFragment;
import com.belsaren.activity.ui.fragment.ShopMineFragment;

public class ShopActivity extends AppCompatActivity implements View.OnClickListener{

    private ShopMainFragment jishifragment;
    private ShopBarFragment barfragment;
    private ShopMineFragment minefragment;
    @BindView(R.id.as_vp)
    FrameLayout vp;
    @BindView(R.id.as_jishi)
    LinearLayout jishi;
    @BindView(R.id.as_bar)
    LinearLayout bar;
    @BindView(R.id.as_mine)
    LinearLayout mine;
    @BindView(R.id.as_linear)
    LinearLayout linear;
    @BindView(R.id.as_jishitxt)
    CheckBox rbjishi;
    @BindView(R.id.as_bartxt)
    CheckBox rbbar;
    @BindView(R.id.as_minetxt)
    CheckBox rbmine;

    @BindView(R.id.bt_back)
    ImageView btBack;
    private String[] title = {"集市", "背包", "我的"};
    /**
     * The fragment currently shown; it is the one hidden on the next tab switch.
     */
    private Fragment fragment;

    public ShopActivity() {
        jishifragment = new ShopMainFragment();
        barfragment = new ShopBarFragment();
        minefragment = new ShopMineFragment();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The fragments are this instance's own (see the constructor), so saved ones are not
        // restored; the first fragment is added and made current on every start.
        super.onCreate(null);
        setContentView(R.layout.activity_shop);
        ButterKnife.bind(this);
        getSupportFragmentManager().beginTransaction().add(R.id.as_vp, jishifragment).show(jishifragment).commit();
        fragment = jishifragment;
        init();
    }

    private void init() {
        // All three tabs start unchecked, although the first fragment is already shown.
        rbjishi.setChecked(false);
        rbbar.setChecked(false);
        rbmine.setChecked(false);
        rbjishi.setOnClickListener(this);
        rbbar.setOnClickListener(this);
        btBack.setOnClickListener(this);
        rbmine.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // A transaction is begun on every click but committed only when the tab changes; back and
        // repeated clicks leave it uncommitted.
        FragmentTransaction f = getSupportFragmentManager().beginTransaction();
        switch (v.getId()) {
            case R.id.bt_back:
                finish();
                break;
            case R.id.as_jishitxt:
                // A CheckBox toggles itself when clicked, so the checked states below are set in
                // every case, keeping only the clicked tab checked even when it was already
                // current.
                if (fragment != jishifragment) {
                    // A fragment is added only on its first visit, because adding an already added
                    // fragment makes the FragmentManager throw.
                    if (!jishifragment.isAdded()) {
                        f.add(R.id.as_vp, jishifragment).show(jishifragment).hide(fragment);
                    } else {
                        f.show(jishifragment).hide(fragment);
                    }
                    fragment = jishifragment;
                    f.commit();
                }
                rbjishi.setChecked(true);
                rbbar.setChecked(false);
                rbmine.setChecked(false);
                break;
            case R.id.as_bartxt:
                if (fragment != barfragment) {
                    if (!barfragment.isAdded()) {
                        f.add(R.id.as_vp, barfragment).show(barfragment).hide(fragment);
                    } else {
                        f.show(barfragment).hide(fragment);
                    }
                    fragment = barfragment;
                    f.commit();
                }
                rbjishi.setChecked(false);
                rbbar.setChecked(true);
                rbmine.setChecked(false);
                break;
            case R.id.as_minetxt:
                if (fragment != minefragment) {
                    if (!minefragment.isAdded()) {
                        f.add(R.id.as_vp, minefragment).show(minefragment).hide(fragment);
                    } else {
                        f.show(minefragment).hide(fragment);
                    }
                    fragment = minefragment;
                    f.commit();
                }
                rbjishi.setChecked(false);
                rbbar.setChecked(false);
                rbmine.setChecked(true);
                break;

            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the first, even while the bar fragment has not been
        // added.
        if (barfragment != null){
            barfragment.refreshGoodCart();
        }
    }
}
