/*
 * Screen that shows the tracking history of one work order. The order number and bid time come
 * from intent extras and fill the two header labels. The number, together with the stored guid and
 * user name, is then passed to the presenter's tracking request. When an OrderInfoResp succeeds,
 * its data is bound to the list through a new OrderTrackingAdapter. Other responses and errors
 * leave the list empty.
 */
package com.belvevia.formaintenance.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.belvevia.formaintenance.R;
import com.belvevia.formaintenance.adapter.OrderTrackingAdapter;
import com.belvevia.formaintenance.app.AppProperty;
import com.belvevia.formaintenance.base.BaseActivity;
import com.belvevia.formaintenance.interfaceclass.IMvpView;
import com.belvevia.formaintenance.model.OrderInfoResp;
import com.belvevia.formaintenance.persenter.ForRecordPresenter;

/**
 * 工单跟踪
 */
public class OrderTrackingActivity extends BaseActivity implements IMvpView {

  private TextView num_value;
  private TextView num_date;
  private OrderTrackingAdapter adapter;
  private ListView list;

  private ForRecordPresenter presenter;

  @Override
  public void initView(Bundle savedInstanceState) {
    setContentView(R.layout.activity_order_tracking);

    num_value = (TextView) findViewById(R.id.order_num_value);
    num_date = (TextView) findViewById(R.id.order_num_date);

    list = (ListView) findViewById(R.id.listview_order);

    setTitleListener();
    setTitle(getString(R.string.title_order_track));
    setLeftButtonVisibility();
    setBackButtonground(R.drawable.return_new);

    presenter = new ForRecordPresenter();
    // Attaching this view routes the tracking response to onSuccess.
    basePresenter = presenter;
    presenter.attachView(this);
  }

  @Override
  public void setListener() {

  }

  @Override
  public void initData() {
    // "order_num" is both displayed and used as the query key for the request.
    String num = getIntent().getStringExtra("order_num");
    String date = getIntent().getStringExtra("bid_time");
    num_value.setText(num);
    num_date.setText(date);

    // The request runs once the views exist; the list stays empty until a successful response
    // arrives.
    presenter.OrderTrack_presenter(AppProperty.Companion.getGuid(), AppProperty.Companion.getUserName(), num);
  }


  @Override
  public void onSuccess(Object data) {
    if (data instanceof OrderInfoResp) {
      OrderInfoResp resp = (OrderInfoResp) data;
      resp.getResult_code();
      if (resp.isSuccess()) {
        // Each successful response builds a new adapter and replaces any earlier one.
        adapter = new OrderTrackingAdapter(this, resp.getData());
        list.setAdapter(adapter);
      } else {
        resp.isGuidInvalid();
      }
    }
  }

  @Override
  public void onError(String msg, int errorCode) {

  }

  @Override
  public void showLoading() {

  }

  @Override
  public void hideLoading() {

  }

  @Override
  public void onClick(View v) {
    super.onClick(v);
    int id = v.getId();
    if (id == R.id.linearBack) {
      finish();
    }
  }
}
