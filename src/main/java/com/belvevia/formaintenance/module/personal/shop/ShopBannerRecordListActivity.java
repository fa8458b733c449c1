/*
 * Lists banner-ad application records in a ViewPager whose pages come from
 * ShopBannerRecodFragAdapter, with a PagerTabStrip above it. The screen has no presenter and makes
 * no requests itself. initView inflates, injects and sets the title. loadData sets the adapter and
 * only then attaches and styles the tab strip, so the strip is wired to a pager that already has
 * its pages. The back arrow closes the screen through onClick.
 */
package com.belvevia.formaintenance.module.personal.shop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvevia.formaintenance.R;
import com.belvevia.formaintenance.activity.wash.WashBaseActivity;
import com.belvevia.formaintenance.adapter.ShopBannerRecodFragAdapter;
import com.belvevia.formaintenance.base.BasePresenter;
import com.belvevia.formaintenance.util.DisplayUtil;
import com.belvevia.formaintenance.widget.PagerTabStrip;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

public class ShopBannerRecordListActivity extends WashBaseActivity {

    @ViewInject(R.id.tvTitle)
    TextView titleView;

    @ViewInject(R.id.tvShare)
    TextView hintView;

    @ViewInject(R.id.iv_return)
    ImageView backButton;

    @ViewInject(R.id.pagerTabStrip)
    PagerTabStrip tabStrip;

    @ViewInject(R.id.viewPager)
    ViewPager viewPager;

    public static void launch(Activity activity) {
        // A plain start with no result expected, unlike the detail screen.
        activity.startActivity(new Intent(activity, ShopBannerRecordListActivity.class));
    }

    @Override
    public BasePresenter createPresenter() {
        // No presenter: the pages supplied by the adapter do the loading.
        return null;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.act_shop_banner_recordlist);
        ViewUtils.inject(this);
        titleView.setText("申请记录列表");
        // The shared title bar's tvShare view is not used on this screen.
        hintView.setVisibility(View.GONE);
    }

    @Override
    public void loadData() {
        ShopBannerRecodFragAdapter mShopBannerRecodFragAdapter =
                new ShopBannerRecodFragAdapter(this, getSupportFragmentManager());
        viewPager.setAdapter(mShopBannerRecodFragAdapter);
        initTabStrip();

    }

    @Override
    public void bindListeners() {

        // The back arrow is routed through this activity's onClick, which checks the view id.
        backButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_return:
                finish();
                break;
        }

    }

    private void initTabStrip() {
        tabStrip.setViewPager(viewPager);
        tabStrip.setIndicatorColor(ContextCompat.getColor(this, R.color.companyOrange));
        // Colour 0 is fully transparent in ARGB, so the dividers don't show.
        tabStrip.setDividerColor(0);
        tabStrip.setBackgroundColor(Color.parseColor("#FFFFFF"));
        // The underline's 1 is passed as given, while the indicator height below is first
        // converted from dp.
        tabStrip.setUnderlineHeight(1);
        // Converts 3dp to pixels and truncates to an int, for example 7.5 becomes 7 at a density
        // of 2.5.
        tabStrip.setIndicatorHeight((int)
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, getResources()
                        .getDisplayMetrics()));
        tabStrip.setSelectedTextColor(ContextCompat.getColor(this, R.color.companyOrange));
        tabStrip.setTextColor(ContextCompat.getColor(this, R.color.text_label));
        // The text size and indicator margin are converted from 14dp and 7dp to pixels before
        // being passed to the strip.
        tabStrip.setTextSize(DisplayUtil.dpToPx(this, 14));
        tabStrip.setIndicatorMargin(DisplayUtil.dpToPx(this, 7));
    }

}
