/*
 * Shows the reason text for one wash order. launch puts the order into the intent, and initView
 * reads it back, picks the title from the order state and fills tvReason. A missing order, state
 * or reason still opens the screen: it is titled as a refusal and shows "无".
 */
package com.belvevia.formaintenance.activity.wash;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.belvevia.formaintenance.R;
import com.belvevia.formaintenance.base.BaseActivity;
import com.belvevia.formaintenance.v4.base.repository.service.wash.bean.WashOrderBean;

/**
 * 洗车订单的取消理由 / 拒接理由 (已取消的订单为取消理由, 其余为拒接理由)
 */
public class WashorderRefuseReasonActivity extends BaseActivity {

    public static void launch(Activity activity, WashOrderBean orderBean) {
        Intent intent = new Intent(activity, WashorderRefuseReasonActivity.class);
        // The extra key must match the one read back in initView.
        intent.putExtra("orderBean", orderBean);
        activity.startActivity(intent);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setContentView(R.layout.qd_act_wash_order_refuse_reason);
        WashOrderBean orderBean = (WashOrderBean) getIntent().getSerializableExtra("orderBean");
        // Only state -12 counts as cancelled. The null check keeps an order without a state from
        // failing on the comparison, and such an order is shown as a refusal.
        boolean cancelled = orderBean != null && orderBean.getOrderState() != null && orderBean.getOrderState() == -12;
        setTitle(cancelled ? "取消理由" : "拒接理由");
        setTitleListener();
        setLeftButtonVisibility();
        String reason = orderBean == null ? null : orderBean.getReason();
        ((TextView) findViewById(R.id.tvReason)).setText(TextUtils.isEmpty(reason) ? "无" : reason);
    }

    @Override
    public void initData() {
    }

    @Override
    public void setListener() {
    }

    @Override
    public void onClick(View v) {
        // The base class handles the click first; only the back row then closes the screen.
        super.onClick(v);
        if (v.getId() == R.id.linearBack) {
            finish();
        }
    }
}
