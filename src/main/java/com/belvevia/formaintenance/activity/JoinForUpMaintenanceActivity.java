/*
 * Lets the user submit a price quote for a maintenance order, either as a first quote or as a
 * re-quote depending on the intent action read in initView. initData loads the order's project
 * items, sums work, material and overall prices, and shows them, with textPut starting at the
 * overall total. The user then picks either a fixed amount off (checkPric) or a discount
 * (checkDiscount); a TextWatcher on each field recomputes the final price into textPut. The submit
 * click checks the inputs, parses textPut as the final price and calls bidding or reBidding. Those
 * run the request on an IO thread and, on success, post a BiddingSuccessEvent and close the
 * screen.
 */
package com.belvevia.formaintenance.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.belvevia.formaintenance.R;
import com.belvevia.formaintenance.app.EventBusKt;
import com.belvevia.formaintenance.app.Params;
import com.belvevia.formaintenance.base.BaseActivity;
import com.belvevia.formaintenance.dialog.WaitDlg;
import com.belvevia.formaintenance.interfaceclass.IMvpView;
import com.belvevia.formaintenance.module.bidding.record.BiddingRecordActivity;
import com.belvevia.formaintenance.module.common.base.BaseObserver;
import com.belvevia.formaintenance.module.common.repository.bean.SubmitBiddingResp;
import com.belvevia.formaintenance.module.common.repository.service.IServiceKt;
import com.belvevia.formaintenance.module.common.transferdata.BiddingSuccessEvent;
import com.belvevia.formaintenance.module.common.util.DialogUtils;
import com.belvevia.formaintenance.persenter.ForRecordPresenter;
import com.belvevia.formaintenance.util.CommonUtils;
import com.belvevia.formaintenance.util.LogMds;
import com.belvevia.formaintenance.v4.base.errortransformer.BaseErrorTransformer;
import com.belvevia.formaintenance.v4.base.repository.service.repair.bean.RepairOrder;
import com.belvevia.formaintenance.v4.base.repository.service.repair.bean.RepairProjectItem;
import com.belvevia.formaintenance.v4.base.repository.service.repair.bean.RepairProjectItemKt;
import com.belvevia.formaintenance.view.CustomProgress;
import com.belvevia.formaintenance.view.MultiEditInputView;
import com.jallalor.utils.app.AppUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class JoinForUpMaintenanceActivity extends BaseActivity implements IMvpView {

    private ForRecordPresenter presenter;
    private TextView timeTotal;  //工时合计

    private TextView materialsTotal;  //材料合计


    private TextView projectTotal;  //项目合计

    private EditText editpreferentialTotal;

    private TextView textPut;

    private EditText editDiscount; //折扣编辑框

    private CheckBox checkPric;


    private CheckBox checkDiscount;

    private MultiEditInputView mMultiEditInputView;//添加备注

    private Button joinUpButton;

    private LinearLayout llPrice; //减金额布局

    private TextView textPric;

    private TextView text1Total;

    private TextView totalYuan;

    private TextView text_discount; //折扣符号

    private TextView textDiscount;//折％符号

    private TextView discountYuan; //折扣单位

    private ScrollView mScrollView;

    private LinearLayout llDiscount;//打折布局

    /**
     * Holds the most recently shown alert; each confirmAlert call replaces the reference.
     */
    private WaitDlg infoAlert = null;

    private String mId;//立即报价id

    /**
     * Set once in initData and used as the base for both the amount-off and the discount
     * calculations; it is also sent as the project total.
     */
    private float totalPrice;  //总价

    private float timePrice ;   //工时合计

    private float materialsPrice = 0f;  //材料合计

    /**
     * Passed unchanged to the request and to the BiddingSuccessEvent; its sums fill the three
     * total fields.
     */
    private List<RepairProjectItem> mData; //维修数据

    /**
     * This default is always replaced in initView by the intent's action, which may be null.
     */
    private String action ="com.jallalor.maintain.bidding";


    @Override
    public void initView(Bundle savedInstanceState) {
        // Must run before the findViewById calls below; until the layout is set they find no
        // views.
        setContentView(R.layout.activity_join_for_up_maintenance);
        timeTotal = (TextView) findViewById(R.id.time_total);
        materialsTotal = (TextView) findViewById(R.id.materials_total);
        projectTotal = (TextView) findViewById(R.id.project_total);
        checkPric = (CheckBox) findViewById(R.id.check_pric);
        checkDiscount = (CheckBox) findViewById(R.id.check_discount);
        editpreferentialTotal = (EditText) findViewById(R.id.editpreferential_total);
        textPut = (TextView) findViewById(R.id.Textput);
        editDiscount = (EditText) findViewById(R.id.editDiscount);
        mMultiEditInputView = (MultiEditInputView) findViewById(R.id.multiEditBidding);
        joinUpButton = (Button) findViewById(R.id.joinupbutton);
        textPric = (TextView) findViewById(R.id.text_pric);
        text1Total = (TextView) findViewById(R.id.Text1_total);
        totalYuan = (TextView) findViewById(R.id.total_yuan);
        text_discount = (TextView) findViewById(R.id.text_discount);
        textDiscount = (TextView) findViewById(R.id.textDiscount);
        discountYuan = (TextView) findViewById(R.id.discount_yuan);
        mScrollView = (ScrollView) findViewById(R.id.scrollView);

        llPrice = (LinearLayout) findViewById(R.id.llPrice);
        llDiscount = (LinearLayout) findViewById(R.id.llDiscount);

        // The intent action replaces the field's default and picks the mode: only
        // "com.jallalor.maintain.rebidding" gives a re-quote, and any other action, or none, gives a
        // first quote.
        action = getIntent().getAction();
        if("com.jallalor.maintain.rebidding".equals(action)){
            setTitle("重新报价");
        }else{
            setTitle("立即报价");
        }
        setTitleListener();
        setLeftButtonVisibility();
        setBackButtonground(R.drawable.return_new);
        // The presenter is attached to this view and stored in the inherited basePresenter;
        // bidding and reBidding later take their model from presenter.getIModel().
        presenter = new ForRecordPresenter();
        basePresenter = presenter;
        presenter.attachView(this);

    }

    @Override
    public void initData() {
        // A Params from EventBusKt.consume takes priority; the extras branch below builds an
        // equivalent Params, so both paths read the same two keys afterwards.
        Params params = EventBusKt.consume(Params.Companion);
        if (params == null) {
            // Started from the module screens (bidding record, free detection): the id and the
            // order (its projects) come as the extras "id" and "faluts".
            RepairOrder order = (RepairOrder) getIntent().getSerializableExtra("faluts");
            params = new Params().putParam("mId", getIntent().getStringExtra("id")).putParam("maintanenceProject",
                    order != null && order.getMaintenance_project() != null ? order.getMaintenance_project() : new ArrayList<RepairProjectItem>());
        }
        // Unchecked cast: the value stored under "maintanenceProject" must be a list of
        // RepairProjectItem, and the extras path guarantees a non-null list.
        mData = (List<RepairProjectItem>) params.getParam("maintanenceProject");
        materialsPrice = RepairProjectItemKt.getMaterialPriceTotal(mData);
        timePrice = RepairProjectItemKt.getWorkPriceTotal(mData);
        totalPrice = RepairProjectItemKt.getPriceTotal(mData);
        mId = (String) params.getParam("mId");
        // These writes reach views bound in initView, so initView must have run before initData.
        timeTotal.setText(String.valueOf(timePrice));
        materialsTotal.setText(String.valueOf(materialsPrice));
        projectTotal.setText(String.valueOf(totalPrice));
        // With no reduction chosen yet, the final price equals the project total.
        textPut.setText(projectTotal.getText());
        mScrollView.smoothScrollTo(0,0);//初始聚焦在顶部
    }

    @Override
    public void setListener() {
        // All three clicks go to this activity's onClick, which switches mode or submits.
        llPrice.setOnClickListener(this);
        llDiscount.setOnClickListener(this);
        joinUpButton.setOnClickListener(this);

        editpreferentialTotal.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Recomputes textPut as totalPrice minus the typed amount, checking cases in
                // order: empty, a lone ".", more than the total, more than two decimals, plain
                // number.
                float endPrice; //减后的价格
                String editText = s.toString().trim();

                // Clearing the field restores the undiscounted total, e.g. 100.0.
                if (TextUtils.isEmpty(s)) {
                    textPut.setText(String.valueOf(totalPrice));
                }
                // 判断是否只输入了 .
                else if (editText.equals(".")) {
                    confirmAlert(getString(R.string.join_style_error));
                    editpreferentialTotal.setText("");

                }
                //判断优惠是否大于总金额
                else if (Float.parseFloat(editText) > totalPrice) {
                    confirmAlert(getString(R.string.join_preferential_morethan));
                    String cut = editText.substring(0, editText.length() - 1);
                    // If the input had one character, the cut is empty and the reduction is
                    // treated as 0.
                    float tmp = cut.isEmpty() ? 0f : Float.parseFloat(cut);
                    // setText on the EditText fires this watcher again with the shorter text,
                    // which recomputes textPut once more before this call finishes.
                    editpreferentialTotal.setText(cut);
                    endPrice = totalPrice - tmp;
                    textPut.setText(String.valueOf(endPrice));
                }
                else if (editText.contains(".")) {
                    // decimal includes the dot itself, so ".34" has length 3; anything longer has
                    // a third decimal digit.
                    String decimal = editText.substring(editText.indexOf("."));
                    LogMds.d("joinforup", "==tmpleng" + decimal.length());
                    //判断优惠金额是否大于小数点后两位
                    if (decimal.length() > 3) {
                        confirmAlert(getString(R.string.join_decimal_morethan));
                        float tmp = Float.parseFloat(editText.substring(0, editText.length() - 1));
                        editpreferentialTotal.setText(editText.substring(0, editText.length() - 1));
                        endPrice = CommonUtils.turnDecimal((totalPrice - tmp));
                        textPut.setText(String.valueOf(endPrice));
                    } else {
                        float tmp = Float.parseFloat(editText);
                        endPrice = CommonUtils.turnDecimal((totalPrice - tmp));
                        textPut.setText(String.valueOf(endPrice));
                    }

                }else {
                    // Whole-number path: no turnDecimal here, e.g. total 100 and "30" gives 70.0.
                    float tmp = Float.parseFloat(editText);
                    endPrice = totalPrice - tmp;
                    textPut.setText(String.valueOf(endPrice));
                }
            }
        });

        editDiscount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
            // Keeps the last discounted price this watcher computed; it lives on the anonymous
            // watcher, not on the activity.
            float percent;
            @Override
            public void afterTextChanged(Editable s) {
                // The local name hides the field editDiscount, which is why the field is reached
                // below through JoinForUpMaintenanceActivity.this.
                String editDiscount = s.toString().trim();
                if (TextUtils.isEmpty(s)) {
                    textPut.setText(String.valueOf(totalPrice));
                }
                // 判断是否只输入了 .
                else if (editDiscount.equals(".")) {
                    confirmAlert(getString(R.string.join_style_error));
                    JoinForUpMaintenanceActivity.this.editDiscount.setText("");

                }
                // 输入的折扣超过9.9
                else if (Float.parseFloat(editDiscount) > 9.9) {
                    confirmAlert(getString(R.string.join_discount_morethan));
                    // Example: "95" exceeds 9.9, is trimmed to "9", and the price becomes
                    // turnDecimal(100 * 9 * 0.1) = 90 for a total of 100.
                    float Discount = Float.parseFloat(editDiscount.substring(0, editDiscount.length() - 1));
                    JoinForUpMaintenanceActivity.this.editDiscount.setText(editDiscount.substring(0, editDiscount.length() - 1));
                    percent = CommonUtils.turnDecimal((float) (totalPrice * Discount * 0.1));
                    textPut.setText(String.valueOf(percent));
                }else {
                    float Discount = Float.parseFloat(editDiscount);
                    // Example: total 200 and "8.5" give 200 * 8.5 * 0.1 = 170 before turnDecimal.
                    percent = CommonUtils.turnDecimal((float) (totalPrice * Discount * 0.1));
                    textPut.setText(String.valueOf(percent));
                }
            }
        });

    }

    @Override
    public void onError(String errorMsg, int code) {

    }

    @Override
    public void onSuccess(Object result) {

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        // Switching to amount-off mode clears and disables the discount controls so that only one
        // mode is ever checked, then rebuilds textPut from the amount field, because textPut may
        // still hold the discount result.
        if (id == R.id.llPrice) {
                String discount;
                if (checkDiscount.isChecked()) {
                    checkDiscount.setChecked(false);
                    editDiscount.setEnabled(false);
                    text_discount.setEnabled(false);
                    discountYuan.setEnabled(false);
                    textDiscount.setEnabled(false);

                }
                checkPric.setChecked(true);
                editpreferentialTotal.setEnabled(true);
                textPric.setEnabled(true);
                totalYuan.setEnabled(true);
                text1Total.setEnabled(true);
                // 从不填优惠价格到填写优惠价格，或者填写字符为空时重新填写的情况
                discount = editpreferentialTotal.getText().toString().trim();
                if (discount.equals("") || discount == null) {
                    textPut.setText(String.valueOf(totalPrice));
                } else { //选择减金额时，存入减金额布局中的内容
                    // Reuses whatever amount was typed before the mode was last left, e.g. 100
                    // total and "20" restores 80.
                    float pric = CommonUtils.turnDecimal((totalPrice - Float.parseFloat(discount)));
                    textPut.setText(String.valueOf(pric));
                }
                editpreferentialTotal.requestFocus();
                AppUtils.showKeyboard(editpreferentialTotal);
        } else if (id == R.id.llDiscount) {
                String discountPrice;
                if (checkPric.isChecked()) {
                    checkPric.setChecked(false);
                    editpreferentialTotal.setEnabled(false);
                    textPric.setEnabled(false);
                    totalYuan.setEnabled(false);
                    text1Total.setEnabled(false);
                }
                checkDiscount.setChecked(true);
                editDiscount.setEnabled(true);
                text_discount.setEnabled(true);
                discountYuan.setEnabled(true);
                textDiscount.setEnabled(true);
                discountPrice = editDiscount.getText().toString().trim();
                if (!"".equals(discountPrice)) {
                    float pric = CommonUtils.turnDecimal((float) (totalPrice * Float.parseFloat(discountPrice) * 0.1));
                    textPut.setText(String.valueOf(pric));
                }else {
                    textPut.setText(String.valueOf(totalPrice));
                }
                editDiscount.requestFocus();
                AppUtils.showKeyboard(editDiscount);
        } else if (id == R.id.joinupbutton) {
                // qualityPrice carries the raw figure the user typed (the amount off or the
                // discount number), not the final price; the final price is taken from textPut
                // below.
                float qualityPrice=0;
            String type = "";//报价种类0整体，1，直减2，打折
            //减金额按钮被选中时，存入editpreferentialPrice中内容
            if (checkPric.isChecked()) {
                // An amount-off quote with an empty field is rejected before any parsing.
                if ("".equals(editpreferentialTotal.getText().toString())) { //无金额报价
                    confirmAlert(getString(R.string.join_preferential_null));
                    return;
                }
                qualityPrice = Float.parseFloat(editpreferentialTotal.getText().toString());
                type = "1";
            }else if (checkDiscount.isChecked()) {
                editDiscount.getText().toString();
                // Same check for the discount mode; an empty discount field stops the submit.
                if ("".equals(editDiscount.getText().toString())) {
                    confirmAlert(getString(R.string.join_preferential_null));
                    return;
                }
                qualityPrice = Float.parseFloat(editDiscount.getText().toString());
                type = "2";
            }if (!checkDiscount.isChecked() && !checkPric.isChecked()) {
                qualityPrice = 0;
                type = "0";
            }
            String maint_addion = mMultiEditInputView.getContentText().toString().trim();
            // A remark is required; a blank or whitespace-only remark stops the submit.
            if ("".equals(maint_addion)) {
                confirmAlert(getString(R.string.join_multEdit_null));
                return;
            }
            // The final price comes from the text the watchers or the mode switches last wrote
            // into textPut.
            float putHere = Float.parseFloat(textPut.getText().toString().trim());
                // A zero final price is rejected, e.g. total 100 with 100 off gives 0.0.
                if ( putHere==0) {
                    confirmAlert(getString(R.string.join_preferential_null2));
                    return;
                }
                // Mode chosen in initView: only the re-quote action goes to reBidding; every other
                // action, including null, submits a first quote.
                if("com.jallalor.maintain.rebidding".equals(action)){
                    reBidding(mId, maint_addion, putHere, mData, totalPrice, type, qualityPrice);
                }else {
                    bidding(mId, maint_addion, putHere, mData, totalPrice, type, qualityPrice);
                }
        } else if (id == R.id.linearBack) {
                finish();
        }
    }


    /**
     * 显示加载框
     */
    @Override
    public void showLoading() {
        // Shows the shared CustomProgress loading dialog; hideLoading dismisses it through the
        // same class.
        CustomProgress.show(this, "", true, false, null);
    }

    /**
     * 隐藏加载框
     */
    @Override
    public void hideLoading() {
        CustomProgress.dismissDialog();
    }

    /**
     * 提示框
     */
    private void confirmAlert(String msg) {
        // Builds a centred alert with a fixed caption and a single acknowledge button that closes
        // it.
        WaitDlg.Builder builder = new WaitDlg.Builder(this);
        builder.setGravity(Gravity.CENTER);
        builder.setTitle(getResources().getString(R.string.str_alert_info_caption));
        builder.setMessage(msg);
        builder.setNegativeButton(getResources().getString(R.string.join_iknow), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // This dismisses the alert this button belongs to.
                dialog.dismiss();
            }
        });
        infoAlert = builder.create();
        infoAlert.setOwnerActivity(this);
        // Not cancelable, so the back key does not close it; only the button does.
        infoAlert.setCancelable(false);
        infoAlert.show();

    }

    /***
     * 立即报价操作
     */
    public void bidding(final String mainten_id, final String repairs_item, final float price, final List<RepairProjectItem> maintanence_project,
                        float project_total_price, final String bidding_discount_flg, Float price_sub_total) {
        // Sends the first quote through the presenter's model with the arguments in this order;
        // project_total_price is the untouched total and price_sub_total the raw amount-off or
        // discount figure.
        IServiceKt.biddingMaintain(presenter.getIModel(), mainten_id,
                repairs_item,
                price,
                maintanence_project,
            project_total_price,
            bidding_discount_flg,
            price_sub_total).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(new BaseErrorTransformer<>())
                .compose(bindToLifecycle())
                .subscribe(new BaseObserver<SubmitBiddingResp>(this, "", null) {
                    @Override
                    public void onNext(SubmitBiddingResp model) {
                        super.onNext(model);
                        // Only a successful response gets the confirmation dialog; otherwise
                        // nothing is done here beyond BaseObserver.onNext.
                        if (model.isSuccess()) {
                            DialogUtils.showSingleOptionDialog(JoinForUpMaintenanceActivity.this, getResources().getString(R.string.str_alert_info_caption),
                                    getString(R.string.join_confirm_success),
                                    getResources().getString(R.string.str_alert_info_confirm), new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                            // The event uses the mId field, which is the same
                                            // value that onClick passes in as mainten_id, plus the
                                            // items, final price and remark that were sent.
                                            BiddingSuccessEvent event = new BiddingSuccessEvent(mId);
                                            event.setProjectItems(maintanence_project);
                                            event.setPrice(price);
                                            event.setRepairs_item(repairs_item);
                                            EventBus.getDefault().post(event);
                                            // After posting the event the user is sent to the
                                            // bidding record screen, and this screen is finished
                                            // so back does not return to it.
                                            Intent intent = new Intent(context, BiddingRecordActivity.class);
                                            startActivity(intent);
                                            finish();
                                        }
                                    });

                        }

                    }
                });
    }

    /**
     * 重新报价
     */
    public void reBidding(final String mainten_id, final String repairs_item, final float price, final List<RepairProjectItem> maintanence_project,
                          float project_total_price, final String bidding_discount_flg, float price_sub_total) {
        // Same request flow as bidding but through reBiddingMaintain; on success it posts the same
        // event.
        IServiceKt.reBiddingMaintain(presenter.getIModel(),mainten_id,
                repairs_item,
                price,
                maintanence_project,
            project_total_price,
            bidding_discount_flg,
            price_sub_total)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(new BaseErrorTransformer<>())
                .compose(bindToLifecycle())
                .subscribe(new BaseObserver<SubmitBiddingResp>(JoinForUpMaintenanceActivity.this, "", null) {
                    @Override
                    public void onNext(SubmitBiddingResp model) {
                        super.onNext(model);
                        if (model.isSuccess()) {
                    DialogUtils.showSingleOptionDialog(JoinForUpMaintenanceActivity.this, getResources().getString(R.string.str_alert_info_caption),
                                    getString(R.string.join_confirm_success),
                                    getResources().getString(R.string.str_alert_info_confirm), new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                            BiddingSuccessEvent event = new BiddingSuccessEvent(mId);
                                            event.setProjectItems(maintanence_project);
                                            event.setRepairs_item(repairs_item);
                                            event.setPrice(price);
                                            EventBus.getDefault().post(event);
                                            // Unlike bidding, the re-quote only closes this screen
                                            // and opens no record screen.
                                            finish();
                                        }
                                    });
                }
            }
        });

    }
}
