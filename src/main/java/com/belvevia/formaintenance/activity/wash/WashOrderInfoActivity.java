package com.belvevia.formaintenance.activity.wash;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvevia.formaintenance.R;
import com.belvevia.formaintenance.app.AppProperty;
import com.belvevia.formaintenance.constant.Event;
import com.belvevia.formaintenance.model.OrderFinishRefresh;
import com.belvevia.formaintenance.persenter.wash.WashOrderInfoPresenter;
import com.belvevia.formaintenance.util.CommonUtils;
import com.belvevia.formaintenance.util.DateUtils;
import com.belvevia.formaintenance.util.TimeUtils;
import com.belvevia.formaintenance.util.UiHelper;
import com.belvevia.formaintenance.v4.base.repository.service.wash.bean.WashCardsBean;
import com.belvevia.formaintenance.v4.base.repository.service.wash.bean.WashOrderBean;
import com.belvevia.formaintenance.v4.base.repository.service.wash.bean.WashVehicleInfo;
import com.belvevia.formaintenance.v4.common.OrderDoneActivity;
import com.belvevia.formaintenance.v4.common.refuse.OrderRefuseFragment;
import com.belvevia.formaintenance.view.CustomProgress;
import com.belvevia.formaintenance.widget.SmartLayout;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 洗车订单详情
 */

public class WashOrderInfoActivity extends WashBaseActivity<WashOrderInfoPresenter> implements WashOrderInfoView {

    /**
     * Order state codes compared against getOrderState. State 12 is matched by its literal value
     * in initData.
     */
    private static final int STATUS_WAIT_PAY = 10;//待接单
    private static final int STATUS_PAY = 20;//接单中
    private static final int STATUS_RECEIVE = 30; //已接单
    private static final int STATUS_FINISH = 40; //已完成
    private static final int STATUS_CANCEL = -12; //已取消
    private static final int STATUS_CANCEL2 = -10; //已取消
    private static final int STATUS_REFUSE = -14; //已拒绝
    private final String KEY_REQ_CODE = "requestCode";
    /**
     * Extra key read from the REQ_KNOT_CODE result to get the order number.
     */
    private final String KEY_OID = "oid";
    /**
     * A REQ_KNOT_CODE result carries a check code used to finish the order; a REQ_CANCEL_CODE
     * result only marks the order as changed.
     */
    private final int REQ_KNOT_CODE = 1000;
    private final int REQ_CANCEL_CODE = 1001;

    @ViewInject(R.id.layoutSmart)
    SmartLayout layoutSmart;
    @ViewInject(R.id.tv_order_num)
    TextView tvOrderNum;
    @ViewInject(R.id.tv_time_create)
    TextView tvCreateTime;
    @ViewInject(R.id.layout_controller)
    LinearLayout layoutController;
    @ViewInject(R.id.tv_refuse)
    TextView tvRefuse;
    @ViewInject(R.id.tv_order_delete)
    TextView mTvOrderDelete;
    @ViewInject(R.id.tv_order_right)
    TextView mTvRight;
    @ViewInject(R.id.tv_right)
    TextView tvRight;
    @ViewInject(R.id.tv_title)
    TextView tvTitle;
    @ViewInject(R.id.tv_car_num)
    TextView tvCarNum;
    @ViewInject(R.id.tvVehicleType)
    TextView tvVehicleType;
    @ViewInject(R.id.tv_distance)
    TextView tvDistance;
    @ViewInject(R.id.tv_arrive_time)
    TextView tvArriveTime;


    @ViewInject(R.id.tvWashType)
    TextView tvWashType;

    @ViewInject(R.id.tvWashPrice)
    TextView tvWashPrice;

    @ViewInject(R.id.tvWashVipPrice)
    TextView tvWashVipPrice;

    @ViewInject(R.id.tvOrderVipPrice)
    TextView tvOrderVipPrice;
    @ViewInject(R.id.tvOrderPrice)
    TextView tvOrderPrice;

    @ViewInject(R.id.tv_phone)
    TextView mTvPhone;

    @ViewInject(R.id.tv_temp)
    TextView mTvTemp;

    /**
     * Set once this screen changes the order; finish then reports RESULT_OK to the caller.
     */
    private boolean refreshBack;

    private WashOrderBean mOrderListBean;
    private boolean fromDoneOrder;

    /**
     * A null activity is ignored. The order is passed as a Serializable extra and read back in
     * onGetBunlde.
     */
    public static void launch(Activity activity, WashOrderBean orderBean, int reqCode) {
        if (activity != null) {
            Intent intent = new Intent(activity, WashOrderInfoActivity.class);
            intent.putExtra("orderBean", orderBean);
            activity.startActivityForResult(intent, reqCode);
        }
    }

    /**
     * Same as above, plus fromDoneOrder, which hides the action bar.
     */
    public static void launch(Activity activity, WashOrderBean orderBean, int reqCode, boolean fromDoneOrder) {
        if (activity != null) {
            Intent intent = new Intent(activity, WashOrderInfoActivity.class);
            intent.putExtra("orderBean", orderBean);
            intent.putExtra("fromDoneOrder", fromDoneOrder);
            activity.startActivityForResult(intent, reqCode);
        }
    }

    @Override
    public void onGetBunlde(Bundle savedInstanceState) {
        super.onGetBunlde(savedInstanceState);
        // initUi and initData both read these fields. If the extra is missing, mOrderListBean
        // stays null and the error view is shown.
        mOrderListBean = (WashOrderBean) getIntent().getSerializableExtra("orderBean");
        // Defaults to false for the launch overload that does not set it.
        fromDoneOrder = getIntent().getBooleanExtra("fromDoneOrder", false);
    }

    @Override
    public WashOrderInfoPresenter onCreatePresenter() {
        return new WashOrderInfoPresenter();
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.act_wash_order_info);
        ViewUtils.inject(this);
        initUi();
    }

    private void initUi() {
        tvTitle.setText("洗车订单详情");
        tvRight.setVisibility(View.INVISIBLE);

        // Without an order there is nothing to act on, so the error view replaces the content and
        // the action bar is hidden.
        if (mOrderListBean == null) {
            layoutSmart.showErrorView();
            layoutController.setVisibility(View.GONE);
        }

        // When opened from a finished order, the actions are hidden whatever the state.
        if (fromDoneOrder) {
            layoutController.setVisibility(View.GONE);
        }

    }

    @SuppressLint("SetTextI18n")
    @Override
    public void initData() {
        if (mOrderListBean != null) {
            tvOrderNum.setText(mOrderListBean.getOrdernum());
            tvCreateTime.setText(TimeUtils.longToTime(mOrderListBean.getCreateTime(), 0));
            if (!TextUtils.isEmpty(mOrderListBean.getArriveTime())) {
                // Expects a date and a time separated by one space; times[1] requires that space
                // to be present. The text becomes date, space, "周" plus weekday, space, time, then
                // "预约到店".
                String[] times = mOrderListBean.getArriveTime().split(" ");
                String week = "周" + DateUtils.getWeek(times[0]);
                String emptyHalf = context.getResources().getString(R.string.empty_half);
                String timeDesc = times[0] + emptyHalf + week + emptyHalf + times[1] + context.getResources().getString(R.string.empty_half) + "预约到店";
                tvArriveTime.setText(timeDesc);
            } else {
                tvArriveTime.setText("-- --");
            }

            WashVehicleInfo carModelNo = mOrderListBean.getVehicleInfo();
            // Without vehicle info these views keep their layout text.
            if (carModelNo != null) {
                tvCarNum.setText(carModelNo.getVehicleNum());
                tvVehicleType.setText(carModelNo.getVehicleType() + "");
                tvDistance.setText(carModelNo.getMileage() + "KM");
            }

            tvOrderVipPrice.setText("¥" + mOrderListBean.getPrice());

            tvOrderPrice.setText("原价：¥" + mOrderListBean.getOriginalPrice());
            // Only the first card in the list is shown.
            if (mOrderListBean.getCarwashCard() != null && mOrderListBean.getCarwashCard().size() > 0) {
                WashCardsBean cardsBean = mOrderListBean.getCarwashCard().get(0);
                tvWashType.setText(cardsBean.getWashTypeDesc());
                tvWashPrice.setText("原价：¥" + cardsBean.getOriginalPrice());
                tvWashVipPrice.setText("实收：¥" + cardsBean.getPrice());
            }

            // Hides every action first, so each state below shows only its own buttons.
            resetBtnVisible();
            // Each button's tag is set equal to its text. The click handlers switch on the tag, so
            // both must match those case labels exactly.
            if (mOrderListBean.getOrderState() == STATUS_RECEIVE) {  //已接单
                mTvPhone.setVisibility(View.VISIBLE);
                tvRefuse.setVisibility(View.VISIBLE);
                tvRefuse.setText("取消订单");
                tvRefuse.setTag("取消订单");
                mTvRight.setVisibility(View.VISIBLE);
                mTvRight.setText("确认结单");
                mTvRight.setTag("确认结单");
            } else if (mOrderListBean.getOrderState() == STATUS_PAY) {
                mTvPhone.setVisibility(View.VISIBLE);
                tvRefuse.setVisibility(View.VISIBLE);
                tvRefuse.setText("拒绝接单");
                tvRefuse.setTag("拒绝接单");
                mTvRight.setVisibility(View.VISIBLE);
                mTvRight.setText("确认接单");
                mTvRight.setTag("确认接单");
            } else if (mOrderListBean.getOrderState() == STATUS_REFUSE) {
                mTvPhone.setVisibility(View.VISIBLE);
                tvRefuse.setVisibility(View.VISIBLE);
                tvRefuse.setText("删除订单");
                tvRefuse.setTag("删除订单");
                mTvRight.setVisibility(View.VISIBLE);
                mTvRight.setText("拒接理由");
                mTvRight.setTag("拒接理由");
            } else if (mOrderListBean.getOrderState() == 12) {
                mTvTemp.setVisibility(View.GONE);
                mTvPhone.setVisibility(View.VISIBLE);
                tvRefuse.setVisibility(View.VISIBLE);
                tvRefuse.setText("取消理由");
                tvRefuse.setTag("取消理由");
                mTvRight.setVisibility(View.VISIBLE);
                mTvRight.setText("删除订单");
                mTvRight.setTag("删除订单");
            } else {
                layoutController.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void setListener() {

    }

    @Override
    public void acceptOrder(String orderNum) {
        HashMap<String, Object> params = new HashMap<>(6);
        params.put("method", "ims.bid.carwash.acceptOrder");
        params.put("guid", AppProperty.Companion.getGuid());
        params.put("orderNum", orderNum);

        // The dialog is hidden in acceptOrderResult.
        showProgressDialog(null, "正在接单...");
        mPrensenter.acceptOrder(params);
    }

    @Override
    public void acceptOrderResult(boolean isSuccess, String msg) {
        hideLoading();
        if (isSuccess) {
            UiHelper.showNoticeDialog(this);
            // After a successful accept, closing the screen tells the caller to reload.
            refreshBack = true;
        } else {
            showToast(msg);
        }
    }

    private void resetBtnVisible() {
        mTvTemp.setVisibility(View.INVISIBLE);
        tvRefuse.setVisibility(View.GONE);
        mTvPhone.setVisibility(View.GONE);
        mTvOrderDelete.setVisibility(View.GONE);
        mTvRight.setVisibility(View.GONE);
    }

    @Override
    public void finish() {
        // Only a changed order returns RESULT_OK. Otherwise the result stays at the platform
        // default, RESULT_CANCELED.
        if (refreshBack) {
            Intent data = new Intent();
            setResult(Activity.RESULT_OK, data);
        }
        super.finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A refusal screen returning OK marks the order as changed. The finish screen's OK reply
        // carries the check code under "result" and the order number under KEY_OID; a reply with
        // null data is ignored.
        if (REQ_CANCEL_CODE == requestCode && Activity.RESULT_OK == resultCode) {
            refreshBack = true;
        } else if (REQ_KNOT_CODE == requestCode && Activity.RESULT_OK == resultCode && data != null) {
            String checkCode = data.getStringExtra("result");
            String orderNum = data.getStringExtra(KEY_OID);
            finishOrder(orderNum, checkCode);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getRefreshItem(OrderFinishRefresh finishRefresh) {
        // Delivered on the main thread, so views can be changed directly.
        switch (finishRefresh.getEvent()) {
            case ORDER_FINISH_WASH_DETAIL_ONE:
                layoutController.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public void finishOrder(String orderNum, String checkCode) {
        showProgressDialog(null, "正在结单...");
        mPrensenter.finishOrder(orderNum, checkCode);
    }

    @Override
    public void finishOrderResult(boolean isSuccess, String msg, String orderNum) {
        if (isSuccess) {
            showToast("结单成功");
            layoutController.setVisibility(View.GONE);
            // Posted so that every subscribed screen, including this one, hides its actions for
            // the finished order.
            EventBus.getDefault().post(new OrderFinishRefresh(orderNum, Event.ORDER_FINISH_WASH_DETAIL_ONE));
        } else {
            // On failure this only closes the progress dialog; no message is shown.
            CustomProgress.dismissDialog();
        }
    }

    @OnClick(R.id.layout_back)
    public void reBack(View v) {
        finish();
    }

    @OnClick(R.id.tv_refuse)
    public void tvRefuseClick(View v) {
        // Appending "" turns a null tag into "null", which matches no case.
        String tag = v.getTag() + "";
        switch (tag) {
            case "拒绝接单":
                // Uses REQ_CANCEL_CODE, so an OK result sets refreshBack.
                OrderRefuseFragment.Companion.launch(this, mOrderListBean.getOrdernum(), REQ_CANCEL_CODE, REQ_CANCEL_CODE);
                break;
            case "取消订单":
                OrderRefuseFragment.Companion.launch(this, mOrderListBean.getOrdernum(), OrderRefuseFragment.ACTION_CODE_CANCEL, REQ_CANCEL_CODE);
                break;
            case "删除订单":
                break;
            case "取消理由":
                WashorderRefuseReasonActivity.launch(this, mOrderListBean);
                break;
        }
    }

    @OnClick(R.id.tv_phone)
    public void tvPhoneClick(View v) {
        CommonUtils.phoneRelate(this, mOrderListBean.getTel());
    }

    @OnClick(R.id.tv_order_right)
    public void tvRightClick(View v) {
        String tag = v.getTag() + "";
        switch (tag) {
            case "确认接单":
                acceptOrder(mOrderListBean.getOrdernum());
                break;
            case "确认结单":
                // Opens the finish screen through mBaseActivity.
                OrderDoneActivity.Companion.launch(mBaseActivity);
                break;
            case "拒接理由":
                WashorderRefuseReasonActivity.launch(this, mOrderListBean);
                break;
            case "删除订单":
                break;
            case "取消订单":
                OrderRefuseFragment.Companion.launch(this, mOrderListBean.getOrdernum(), OrderRefuseFragment.ACTION_CODE_CANCEL, REQ_CANCEL_CODE);
                break;
        }
    }
}
