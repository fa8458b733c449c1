/*
 * Shows one banner-ad application record passed as the Serializable "dataBean" extra, usually
 * opened for a result from a fragment. initData reads the record, and initView inflates, injects
 * and then fills the screen through loadData. applyState sets the status icon and the confirm
 * button's text from the record's state. The button text then decides what a tap does. "撤销申请"
 * (withdraw) asks for confirmation and then sends a state-update request through
 * ShopBannerPresenter, handled in onCancelResult. "查看原因" (view reason) shows the rejection text
 * and then moves on to ShopBannerFragment.
 */
package com.belvevia.formaintenance.module.personal.shop;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belvevia.formaintenance.R;
import com.belvevia.formaintenance.activity.wash.WashBaseActivity;
import com.belvevia.formaintenance.base.BasePresenter;
import com.belvevia.formaintenance.constant.EventType;
import com.belvevia.formaintenance.data.AppDataStore;
import com.belvevia.formaintenance.dialog.MessageDialog;
import com.belvevia.formaintenance.module.common.base.LightActivity;
import com.belvevia.formaintenance.module.common.repository.bean.AdvertisementGetCheckListResponse;
import com.belvevia.formaintenance.presenter.shop.ShopBannerPresenter;
import com.belvevia.formaintenance.util.image.ImageLoader;
import com.belvevia.formaintenance.view.LoadingDialog;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;

/**
 * 申请记录的详情
 */
public class ShopBannerRecordDetailsActivity extends WashBaseActivity implements ShopBannerView {

    @ViewInject(R.id.tvTitle)
    TextView titleView;

    @ViewInject(R.id.tvShare)
    TextView hintView;
    @ViewInject(R.id.layoutNotice)
    RelativeLayout noticeLayout;//消息通知模块
    @ViewInject(R.id.tvNotice)
    TextView noticeText;//消息通知模块内容
    @ViewInject(R.id.viewLine)
    View lineView;// 消息通知模块下面的横线

    @ViewInject(R.id.tvTitleName)
    TextView titleText;//广告标题名称
    @ViewInject(R.id.tvMediaVal)
    TextView mediaValueView;//投放媒体
    @ViewInject(R.id.tvAdLocationVal)
    TextView adLocationView;//广告位置
    @ViewInject(R.id.imgAd)
    ImageView adImage;//广告图片

    @ViewInject(R.id.imgState)
    ImageView stateImage;//申请状态的图片
    @ViewInject(R.id.tvConfirm)
    TextView confirmButton;//确定按钮
    /**
     * Read by loadData, cancelApplication and the reason dialog, so it must be set in initData
     * before initView calls loadData.
     */
    private AdvertisementGetCheckListResponse.DataBean adData;

    /**
     * Uses the fragment's startActivityForResult so the RESULT_OK set after a withdrawal reaches
     * that fragment's onActivityResult with request code 1008.
     */
    public static void launch(Fragment fragment, AdvertisementGetCheckListResponse.DataBean bean) {
        Intent intent = new Intent(fragment.getActivity(), ShopBannerRecordDetailsActivity.class);
        intent.putExtra("dataBean", bean);
        fragment.startActivityForResult(intent, 1008);
    }

    @Override
    public BasePresenter createPresenter() {
        // cancelApplication casts presenter to ShopBannerPresenter, which holds only because this
        // returns one.
        return newPresenter();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // Null when the extra is missing, and loadData would then throw on its first use of
        // adData.
        adData = (AdvertisementGetCheckListResponse.DataBean) getIntent()
                .getSerializableExtra("dataBean");
    }

    public ShopBannerPresenter newPresenter() {

        return new ShopBannerPresenter();
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.ac_shop_banner_record_detail);
        ViewUtils.inject(this);
        // loadData is called here directly, right after injection, because it writes into the
        // injected views.
        loadData();
    }

    @Override
    @SuppressLint("SetTextI18n")
    public void loadData() {
        titleView.setText("详情");
        hintView.setVisibility(View.GONE);
        // The notice shows the same describe text that the reason dialog shows later.
        noticeText.setText(adData.getDescribe());
        titleText.setText(adData.getTitle());
        mediaValueView.setText(adData.getPutMediaDescribe());
        adLocationView.setText(adData.getPlaceDescribe());
        // Concatenating with "" turns a null URL into the text "null" instead of passing null; the
        // default banner is shown while loading and on error.
        ImageLoader.getInstance().load("" + adData.getImageUrl())
                .with(this)
                .error(R.drawable.img_ad_banner_def)
                .placeholder(R.drawable.img_ad_banner_def)
                .into(adImage);
        applyState(adData.getState());

    }

    @Override
    public void bindListeners() {

    }

    /**
     * State 0 means withdrawn: the icon is made invisible and the button hidden. 1 means under
     * review, and the button reads "撤销申请". 2 means rejected, and the button reads "查看原因". 3 means
     * approved, and the button is hidden. Any other value leaves the icon and button as the layout
     * defines them.
     */
    private String applyState(int StateId) {
        String stateName = "";
        switch (StateId) {
            case 0:
                stateName = "已撤销";
                // INVISIBLE keeps the icon's space in the layout, whereas GONE on the button
                // removes it.
                stateImage.setVisibility(View.INVISIBLE);
                confirmButton.setVisibility(View.GONE);
                break;
            case 1:
                stateImage.setImageDrawable(getResources().getDrawable(R.drawable.icon_red_ad_very));
                stateName = "正在审核";
                // tvConfirmClick compares against this exact text, so the two strings must stay
                // identical.
                confirmButton.setText("撤销申请");
                break;
            case 2:
                stateImage.setImageDrawable(getResources().getDrawable(R.drawable.icon_red_ad_failed));
                stateName = "未通过";
                confirmButton.setText("查看原因");
                break;
            case 3:
                stateImage.setImageDrawable(getResources().getDrawable(R.drawable.icon_red_ad_success));
                stateName = "已通过";
                confirmButton.setVisibility(View.GONE);
                break;
        }
        return stateName;
    }

    public void cancelApplication() {
        // Capacity 4 matches the four entries put below.
        HashMap<String, String> hashMap = new HashMap<>(4);
        hashMap.put("method", "ims.bid.certified.updateAdvertisementCheckState");
        hashMap.put("guid", AppDataStore.Holder.getGuid());
        hashMap.put("advertisementId", "" + adData.getId());
        // "0" is the withdrawn state, the same value that applyState shows as "已撤销".
        hashMap.put("state", "0");
        ((ShopBannerPresenter) presenter).updateCheckState(hashMap);
        // The blocking loading dialog is opened after the request is issued and is closed in
        // onCancelResult.
        LoadingDialog.show(ShopBannerRecordDetailsActivity.this, "",
                true, false, null);
    }

    @Override
    public void onCancelResult(boolean result, String message) {
        // Dismissed first on both outcomes, so a failure leaves the screen usable with just a
        // toast.
        LoadingDialog.dismiss();
        if (result) {
            showToast("已撤销");
            // Tells the launching fragment, under request code 1008, that the record changed
            // before this screen closes.
            setResult(RESULT_OK);
            finish();
        } else {
            showToast(message);
        }
    }


    @OnClick(R.id.iv_return)
    public void reBack(View view) {
        finish();
    }


    @OnClick(R.id.imgDelete)
    public void imgDelteClick(View view) {
        // Closing the notice shows the divider line in its place.
        lineView.setVisibility(View.VISIBLE);
        noticeLayout.setVisibility(View.GONE);
    }


    @OnClick(R.id.tvConfirm)
    public void tvConfirmClick(View view) {
        // The action depends on the text that applyState set; for states 0 and 3 the button is
        // hidden and this is not reached.
        if ("撤销申请".equals(confirmButton.getText().toString().trim())) {
            // cancelApplication runs only when the user confirms this dialog.
            MessageDialog.builder().setTitle("提示")
                    .setMessage("撤销后申请该广告图将从系统删除，是否确定撤销申请。")
                    .setContext(this)
                    .setConfirmColor(R.color.companyOrange)
                    .setCancelable(true)
                    .setOnConfirmListener(this::cancelApplication)
                    .build()
                    .show();
        } else if ("查看原因".equals(confirmButton.getText().toString().trim())) {
            // Shows the record's describe text as the reason; a null value would appear as "null".
            MessageDialog.builder().setTitle("提示").setMessage("" + adData.getDescribe())
                    .setContext(this)
                    .setConfirmColor(R.color.companyOrange)
                    .setCancelable(true)
                    .setOnConfirmListener(() -> {
                        // Posts FINISH_BANNER_LIST_DETAIL on the default EventBus, closes this
                        // screen, then opens ShopBannerFragment in LightActivity with the same
                        // record.
                        EventBus.getDefault().post(EventType.FINISH_BANNER_LIST_DETAIL);
                        finish();
                        LightActivity.Companion.start(activity, new ShopBannerFragment(), adData);
                    })
                    .build()
                    .show();
        }
    }
}
