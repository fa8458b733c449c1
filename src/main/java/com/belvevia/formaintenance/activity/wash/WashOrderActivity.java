/*
 * Shows wash orders in four pages of a NoScrollViewPager, one page for each status tab. After
 * setContentView and xUtils injection, initUi hides the header's right view, sets the title and
 * attaches WashOrderListViewPagerAdapter. Each tab click goes to switchOrderItem, which resets all
 * four tab labels to the label colour, turns the clicked one orange and jumps to its page without
 * animation.
 */
package com.belvevia.formaintenance.activity.wash;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import com.belvevia.formaintenance.R;
import com.belvevia.formaintenance.adapter.wash.WashOrderListViewPagerAdapter;
import com.belvevia.formaintenance.base.BasePresenter;
import com.belvevia.formaintenance.widget.NoScrollViewPager;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

public class WashOrderActivity extends WashBaseActivity {

    @ViewInject(R.id.viewPager)
    NoScrollViewPager viewPager;

    @ViewInject(R.id.tv_all)
    TextView tvAll;

    @ViewInject(R.id.tv_wait_receive)
    TextView tvWaitReceive;

    @ViewInject(R.id.tv_receive)
    TextView tvReceive;

    @ViewInject(R.id.tv_cancel)
    TextView tvCancel;

    /**
     * The order matches the page indices that switchOrderItem selects: 0 all, 1 accepted, 2
     * waiting, 3 cancelled.
     */
    private String[] tabs = {"全部", "已接单", "待接单", "已取消"};

    @ViewInject(R.id.tv_title)
    TextView tvTitle;
    @ViewInject(R.id.tv_right)
    TextView tvRight;

    public static void launch(Activity activity) {
        Intent intent = new Intent(activity, WashOrderActivity.class);
        // Started with plain startActivity, so no result comes back to the caller.
        activity.startActivity(intent);
    }

    @Override
    public BasePresenter onCreatePresenter() {
        return null;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.act_wash_order);
        ViewUtils.inject(this);
        initUi();
    }

    private void initUi() {
        tvRight.setVisibility(View.INVISIBLE);
        tvTitle.setText("洗车订单");

        WashOrderListViewPagerAdapter adapter = new WashOrderListViewPagerAdapter(getSupportFragmentManager(), this);
        viewPager.setAdapter(adapter);
        // ViewPager keeps this many pages on each side of the current one; with four pages there
        // are at most three others, so every page stays alive once it has been created.
        viewPager.setOffscreenPageLimit(4);
    }

    @Override
    public void initData() {

    }

    @Override
    public void setListener() {

    }

    private void switchOrderItem(int type) {
        // All four labels are reset first so that only the clicked tab ends up orange.
        tvAll.setTextColor(ContextCompat.getColor(this, R.color.text_label));
        tvReceive.setTextColor(ContextCompat.getColor(this, R.color.text_label));
        tvWaitReceive.setTextColor(ContextCompat.getColor(this, R.color.text_label));
        tvCancel.setTextColor(ContextCompat.getColor(this, R.color.text_label));

        // Switches on the clicked view's id, not on an index; an id outside these four cases
        // leaves all labels grey and the page unchanged.
        switch (type) {
            case R.id.tv_all:
                tvAll.setTextColor(ContextCompat.getColor(this, R.color.text_content_orange));
                // Passing false jumps straight to the page without a smooth scroll.
                viewPager.setCurrentItem(0, false);
                break;
            // For example, tapping tv_wait_receive turns it orange and shows page 2, the waiting
            // tab in the tabs order, while tv_receive maps to page 1.
            case R.id.tv_wait_receive:
                tvWaitReceive.setTextColor(ContextCompat.getColor(this, R.color.text_content_orange));
                viewPager.setCurrentItem(2, false);
                break;
            case R.id.tv_receive:
                tvReceive.setTextColor(ContextCompat.getColor(this, R.color.text_content_orange));
                viewPager.setCurrentItem(1, false);
                break;
            case R.id.tv_cancel:
                tvCancel.setTextColor(ContextCompat.getColor(this, R.color.text_content_orange));
                viewPager.setCurrentItem(3, false);
                break;
        }
    }

    @OnClick(R.id.layout_back)
    public void reBack(View v) {
        finish();
    }

    /**
     * One handler serves every tab and passes the clicked view's id on to switchOrderItem.
     */
    @OnClick({R.id.tv_all, R.id.tv_wait_receive, R.id.tv_receive, R.id.tv_cancel, R.id.tv_cancel})
    public void switchTabsClick(View v) {
        switchOrderItem(v.getId());
    }
}
