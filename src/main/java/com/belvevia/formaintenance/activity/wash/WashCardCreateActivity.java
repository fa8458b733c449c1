/*
 * Screen for creating a wash card. It is started for a result with REQUEST_CODE, inflates
 * act_wash_card_create, and has xUtils bind the annotated view fields and click handlers. It then
 * sets the title and hides the header's right-hand view. It creates no presenter.
 */
package com.belvevia.formaintenance.activity.wash;

import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvevia.formaintenance.R;
import com.belvevia.formaintenance.base.BaseActivity;
import com.belvevia.formaintenance.base.BasePresenter;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

/**
 * 创建洗车卡
 */

public class WashCardCreateActivity extends WashBaseActivity {

    public static void launch(BaseActivity activity) {
        Intent intent = new Intent(activity, WashCardCreateActivity.class);
        // Started for a result so that the calling activity can recognise this screen's result by
        // REQUEST_CODE.
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    public static final int REQUEST_CODE = 10011;

    @ViewInject(R.id.edtCarName)
    AppCompatEditText edtCarName;

    @ViewInject(R.id.tv_wash_type)
    TextView tvWashType;

    @ViewInject(R.id.tv_wash_times)
    TextView tvWashTimes;

    @ViewInject(R.id.edtvalidity)
    TextView edtvalidity;

    @ViewInject(R.id.edtPrice)
    AppCompatEditText edtPrice;

    @ViewInject(R.id.edtOriginalPrice)
    AppCompatEditText edtOriginalPrice;

    @ViewInject(R.id.edtWashCount)
    AppCompatEditText edtWashCount;

    @ViewInject(R.id.layout_cars_lable)
    LinearLayout layoutCarsLable;

    @ViewInject(R.id.edtDesc)
    AppCompatEditText edtDesc;

    @ViewInject(R.id.tvFontCount)
    TextView tvFontCount;

    @ViewInject(R.id.tv_time)
    TextView tvTime;

    @Override
    public BasePresenter onCreatePresenter() {
        // Returning null means this screen runs without a presenter.
        return null;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.act_wash_card_create);
        // Injection must follow setContentView, because the annotated views are looked up in the
        // inflated layout; if the order were reversed, the fields would stay null and initUi would
        // throw a NullPointerException.
        ViewUtils.inject(this);

        initUi();
    }

    /**
     * These fields are filled by the same ViewUtils.inject call, even though they are declared
     * below initView.
     */
    @ViewInject(R.id.tv_title)
    TextView tvTitle;
    @ViewInject(R.id.tv_price_original)
    TextView tvPriceOriginal;

    @ViewInject(R.id.tv_right)
    TextView tvRight;

    private void initUi() {
        tvTitle.setText("创建洗车卡");
        // INVISIBLE hides the view but keeps its space, unlike GONE, so the header layout does not
        // shift.
        tvRight.setVisibility(View.INVISIBLE);
    }

    @Override
    public void initData() {

    }

    @Override
    public void setListener() {

    }

    /**
     * Bound by ViewUtils.inject; finishing without setResult hands the caller RESULT_CANCELED.
     */
    @OnClick(R.id.layout_back)
    public void rebackClick(View v) {
        finish();
    }

    @OnClick(R.id.edtvalidity)
    public void edtvalidityClick(View v) {


    }

    @OnClick(R.id.btn_save)
    public void btnSaveClick(View v) {

    }
}
