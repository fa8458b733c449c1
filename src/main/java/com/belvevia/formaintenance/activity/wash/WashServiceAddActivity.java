/*
 * Runs the screen for entering and saving car wash prices. It covers three wash types (1, 2, 3)
 * and, for each, three car types (1, 2, 3), with an original price and a charged price for every
 * pair, giving eighteen input fields. On start the presenter is asked for the existing setup, and
 * echoWashResult copies the returned prices into the matching fields. Save runs checkForm and then
 * getFormData, and sends the result to the presenter as JSON. A successful save returns RESULT_OK
 * to the caller that started the screen through launch. A shared focus listener moves a marker
 * image to whichever wash group is being edited.
 */
package com.belvevia.formaintenance.activity.wash;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.cardview.widget.CardView;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvevia.formaintenance.R;
import com.belvevia.formaintenance.base.BaseActivity;
import com.belvevia.formaintenance.model.WashServiceAddBean;
import com.belvevia.formaintenance.persenter.wash.WashServiceAddPresenter;
import com.belvevia.formaintenance.util.StringUtils;
import com.belvevia.formaintenance.view.CustomProgress;
import com.google.gson.Gson;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the view side of WashServiceAddPresenter. The base class creates that presenter through
 * onCreatePresenter, stores it in mPrensenter, and the presenter reports back through
 * echoWashResult and addCarwashInfoResult.
 */
public class WashServiceAddActivity extends WashBaseActivity<WashServiceAddPresenter> implements WashServiceAddView {
    /**
     * Request code passed to startActivityForResult in launch. The caller matches it against
     * RESULT_OK to learn that a save succeeded.
     */
    public static final int REQUEST_CODE = 1001;
    /**
     * The eighteen price fields follow one naming pattern: vehicle, then wash group, then
     * OriginalPrice or Price. The same grouping is spelled out again in setListener,
     * resetCarSelectLable, checkForm, getFormData, the three echo methods and the three apply
     * handlers, so adding or renaming a field means editing all of them.
     */
    @ViewInject(R.id.edt_car_normal_original_price)
    AppCompatEditText edtCarNormalOriginalPrice;
    @ViewInject(R.id.edt_car_normal_price)
    AppCompatEditText edtCarNormalPrice;
    @ViewInject(R.id.edt_suv_normal_original_price)
    AppCompatEditText edtSuvNormalOriginalPrice;
    @ViewInject(R.id.edt_suv_normal_price)
    AppCompatEditText edtSuvNormalPrice;
    @ViewInject(R.id.edt_mvp_normal_original_price)
    AppCompatEditText edtMvpNormalOriginalPrice;
    @ViewInject(R.id.edt_mvp_normal_price)
    AppCompatEditText edtCarMpvNormalPrice;
    @ViewInject(R.id.edt_car_fine_original_price)
    AppCompatEditText edtCarFineOriginalPrice;
    @ViewInject(R.id.edt_car_fine_price)
    AppCompatEditText edtCarFinePrice;
    @ViewInject(R.id.edt_suv_fine_original_price)
    AppCompatEditText edtSuvFineOriginalPrice;
    @ViewInject(R.id.edt_suv_fine_price)
    AppCompatEditText edtSuvFinePrice;
    @ViewInject(R.id.edt_mvp_fine_original_price)
    AppCompatEditText edtMvpFineOriginalPrice;
    @ViewInject(R.id.edt_mvp_fine_price)
    AppCompatEditText edtCarMpvFinePrice;
    @ViewInject(R.id.edt_car_computer_original_price)
    AppCompatEditText edtCarComputerOriginalPrice;
    /**
     * This field is bound to R.id.tv_car_computer_price, unlike its neighbours, which use edt ids.
     * resetCarSelectLable uses the same id, so both places must change together.
     */
    @ViewInject(R.id.tv_car_computer_price)
    AppCompatEditText edtCarComputerPrice;
    @ViewInject(R.id.edt_suv_computer_original_price)
    AppCompatEditText edtSuvComputerOriginalPrice;
    @ViewInject(R.id.edt_suv_computer_price)
    AppCompatEditText edtSuvComputerPrice;
    @ViewInject(R.id.edt_mvp_computer_original_price)
    AppCompatEditText edtMvpComputerOriginalPrice;
    @ViewInject(R.id.edt_mvp_computer_price)
    AppCompatEditText edtCarMpvComputerPrice;

    /**
     * Each wash group has a CardView and a marker image. resetCarSelectLable keeps at most one
     * marker visible, based on which field last gained focus.
     */
    @ViewInject(R.id.layout_car_normal)
    CardView layoutCarNormal;
    @ViewInject(R.id.img_normal_select)
    ImageView imgNormalSelect;
    @ViewInject(R.id.layout_car_fine)
    CardView layoutCarFine;
    @ViewInject(R.id.img_fine_select)
    ImageView imgFineSelect;
    @ViewInject(R.id.layout_car_computer)
    CardView layoutCarComputer;
    @ViewInject(R.id.img_computer_select)
    ImageView imgComputerSelect;

    @ViewInject(R.id.tv_title)
    TextView tvTitle;
    @ViewInject(R.id.tv_right)
    TextView tvRight;

    /**
     * Loading overlay. initUi makes it visible, and echoWashResult hides it whatever the outcome.
     */
    @ViewInject(R.id.fl_loading)
    FrameLayout mFrameLayout;

    /**
     * 获取焦点时切换选项
     */
    private View.OnFocusChangeListener mOnFocusChangeListener = new View.OnFocusChangeListener() {
        // Only focus gain is handled. Losing focus leaves the marker where it is, so it stays on
        // the last group entered until a field in another group takes focus.
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (hasFocus){
                resetCarSelectLable(v.getId());
            }
        }
    };


    /**
     * Starts this screen with REQUEST_CODE. A successful save then reaches the caller's
     * onActivityResult with RESULT_OK. Leaving through the back button calls finish without
     * setResult, so the caller gets Android's default RESULT_CANCELED.
     */
    public static void launch(BaseActivity activity){
        Intent intent = new Intent(activity,WashServiceAddActivity.class);
        activity.startActivityForResult(intent,REQUEST_CODE);
    }

    @Override
    public WashServiceAddPresenter onCreatePresenter() {
        return new WashServiceAddPresenter();
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        // The layout has to be set before ViewUtils.inject, because injection looks up each
        // @ViewInject id in the current content view. Every field would stay null if the order
        // were reversed.
        setContentView(R.layout.act_wash_service_add);
        ViewUtils.inject(this);

        // initUi dereferences the injected views, so it can only run after inject.
        initUi();
    }

    private void initUi() {
        tvTitle.setText("添加洗车服务");
        tvRight.setVisibility(View.INVISIBLE);

        // The overlay stays up until the presenter answers through echoWashResult. The normal-wash
        // marker is the default selection until a field gains focus.
        mFrameLayout.setVisibility(View.VISIBLE);
        imgNormalSelect.setVisibility(View.VISIBLE);
        imgFineSelect.setVisibility(View.INVISIBLE);
        imgComputerSelect.setVisibility(View.INVISIBLE);

    }

    @Override
    public void initData() {
        // Asks for the saved prices as soon as data loading starts. The answer arrives later in
        // echoWashResult.
        echoWash();
    }

    @Override
    public void setListener() {
        // All eighteen fields share one listener. It tells groups apart by the view id passed to
        // onFocusChange, so a field left out here never moves the marker.
        edtCarNormalOriginalPrice.setOnFocusChangeListener(mOnFocusChangeListener);
        edtCarNormalPrice.setOnFocusChangeListener(mOnFocusChangeListener);
        edtSuvNormalOriginalPrice.setOnFocusChangeListener(mOnFocusChangeListener);
        edtSuvNormalPrice.setOnFocusChangeListener(mOnFocusChangeListener);
        edtMvpNormalOriginalPrice.setOnFocusChangeListener(mOnFocusChangeListener);
        edtCarMpvNormalPrice.setOnFocusChangeListener(mOnFocusChangeListener);

        edtCarFineOriginalPrice.setOnFocusChangeListener(mOnFocusChangeListener);
        edtCarFinePrice.setOnFocusChangeListener(mOnFocusChangeListener);
        edtSuvFineOriginalPrice.setOnFocusChangeListener(mOnFocusChangeListener);
        edtSuvFinePrice.setOnFocusChangeListener(mOnFocusChangeListener);
        edtMvpFineOriginalPrice.setOnFocusChangeListener(mOnFocusChangeListener);
        edtCarMpvFinePrice.setOnFocusChangeListener(mOnFocusChangeListener);

        edtCarComputerOriginalPrice.setOnFocusChangeListener(mOnFocusChangeListener);
        edtCarComputerPrice.setOnFocusChangeListener(mOnFocusChangeListener);
        edtSuvComputerOriginalPrice.setOnFocusChangeListener(mOnFocusChangeListener);
        edtSuvComputerPrice.setOnFocusChangeListener(mOnFocusChangeListener);
        edtMvpComputerOriginalPrice.setOnFocusChangeListener(mOnFocusChangeListener);
        edtCarMpvComputerPrice.setOnFocusChangeListener(mOnFocusChangeListener);
    }

    @Override
    public void echoWash() {
        // Hands the request to the presenter. The overlay shown in initUi stays visible until the
        // presenter calls echoWashResult.
        mPrensenter.echoWash();
    }

    @Override
    public void echoWashResult(boolean success, String responseJson, List<WashServiceAddBean> data) {
        // The overlay is hidden before the success check, so a failed load also clears it and
        // leaves the form empty and editable.
        mFrameLayout.setVisibility(View.GONE);
        if (success){
            // A null or empty list leaves every field blank.
            if (data != null && data.size() > 0){
                for (WashServiceAddBean washServiceAddBean:data){
                    // Wash types other than 1, 2 or 3 are ignored. If the same type appears twice,
                    // the later bean overwrites what the earlier one filled in.
                    if (washServiceAddBean.getWashType() == 1){
                        //普洗
                        echoNormalUi(washServiceAddBean);
                    }else if (washServiceAddBean.getWashType() == 2){
                        //精洗
                        echoFineUi(washServiceAddBean);
                    }else if (washServiceAddBean.getWashType() == 3){
                        //电脑洗
                        echoComputerUi(washServiceAddBean);
                    }
                }
            }
        }
    }

    @Override
    public void addCarwashInfo() {
        // The list holds only complete price pairs. If no pair has both values, it is empty and
        // the JSON sent is an empty array.
        List<WashServiceAddBean> washServiceAddBeans = getFormData();
        // Prices travel as the trimmed strings taken from the fields, not as parsed numbers.
        // isOrignalPriceBig parses them only for checking.
        mPrensenter.addCarwashInfo(new Gson().toJson(washServiceAddBeans));

        // The progress dialog is shown after the request is handed to the presenter.
        // addCarwashInfoResult calls hideLoading when the answer comes.
        CustomProgress.show(this, "正在提交数据", true, false, null);
    }

    @Override
    public void addCarwashInfoResult(boolean success, String responseJson) {
        // hideLoading runs for both outcomes. On failure nothing else happens, so the entered
        // prices stay for another attempt.
        hideLoading();
        if (success){
            showToast("添加成功");
            // RESULT_OK has to be set before finish, so the launching activity receives it
            // together with REQUEST_CODE.
            setResult(RESULT_OK);
            finish();
        }
    }

    /**
     * 回显普洗界面
     * @param washServiceAddBean
     */
    @SuppressLint("SetTextI18n")
    private void echoNormalUi(WashServiceAddBean washServiceAddBean) {
        // Car type 1 goes to the car fields, 2 to the SUV fields and 3 to the MPV fields. Other
        // car types are skipped. A car type not in the list leaves its fields as they were, so
        // stale text can remain there.
        for (WashServiceAddBean.CarWashInfoBean carWashInfoBean:washServiceAddBean.getCarWashInfo()){
            if (carWashInfoBean.getCarType() == 1){
                //轿车
                edtCarNormalOriginalPrice.setText(""+carWashInfoBean.getOriginalPrice());
                edtCarNormalPrice.setText(""+carWashInfoBean.getPrice());
            }else if (carWashInfoBean.getCarType() == 2){
                //SUV
                edtSuvNormalOriginalPrice.setText(""+carWashInfoBean.getOriginalPrice());
                edtSuvNormalPrice.setText(""+carWashInfoBean.getPrice());
            }else if (carWashInfoBean.getCarType() == 3){
                //MPV
                edtMvpNormalOriginalPrice.setText(""+carWashInfoBean.getOriginalPrice());
                edtCarMpvNormalPrice.setText(""+carWashInfoBean.getPrice());
            }
        }
    }

    /**
     * 回显电脑洗界面
     * @param washServiceAddBean
     */
    @SuppressLint("SetTextI18n")
    private void echoComputerUi(WashServiceAddBean washServiceAddBean) {
        // Same mapping as echoNormalUi, but it fills the computer-wash fields for wash type 3.
        for (WashServiceAddBean.CarWashInfoBean carWashInfoBean:washServiceAddBean.getCarWashInfo()){
            if (carWashInfoBean.getCarType() == 1){
                //轿车
                edtCarComputerOriginalPrice.setText(""+carWashInfoBean.getOriginalPrice());
                edtCarComputerPrice.setText(""+carWashInfoBean.getPrice());
            }else if (carWashInfoBean.getCarType() == 2){
                //SUV
                edtSuvComputerOriginalPrice.setText(""+carWashInfoBean.getOriginalPrice());
                edtSuvComputerPrice.setText(""+carWashInfoBean.getPrice());
            }else if (carWashInfoBean.getCarType() == 3){
                //MPV
                edtMvpComputerOriginalPrice.setText(""+carWashInfoBean.getOriginalPrice());
                edtCarMpvComputerPrice.setText(""+carWashInfoBean.getPrice());
            }
        }
    }

    /**
     * 回显精洗界面
     * @param washServiceAddBean
     */
    @SuppressLint("SetTextI18n")
    private void echoFineUi(WashServiceAddBean washServiceAddBean) {
        // Same mapping as echoNormalUi, but it fills the fine-wash fields for wash type 2.
        for (WashServiceAddBean.CarWashInfoBean carWashInfoBean:washServiceAddBean.getCarWashInfo()){
            if (carWashInfoBean.getCarType() == 1){
                //轿车
                edtCarFineOriginalPrice.setText(""+carWashInfoBean.getOriginalPrice());
                edtCarFinePrice.setText(""+carWashInfoBean.getPrice());
            }else if (carWashInfoBean.getCarType() == 2){
                //SUV
                edtSuvFineOriginalPrice.setText(""+carWashInfoBean.getOriginalPrice());
                edtSuvFinePrice.setText(""+carWashInfoBean.getPrice());
            }else if (carWashInfoBean.getCarType() == 3){
                //MPV
                edtMvpFineOriginalPrice.setText(""+carWashInfoBean.getOriginalPrice());
                edtCarMpvFinePrice.setText(""+carWashInfoBean.getPrice());
            }
        }
    }

    /**
     * 重置选中标签
     * @param rootId
     */
    private void resetCarSelectLable(int rootId) {
        // All three markers are hidden first, so at most one is visible afterwards. An id that
        // matches no case leaves all three hidden.
        imgNormalSelect.setVisibility(View.INVISIBLE);
        imgFineSelect.setVisibility(View.INVISIBLE);
        imgComputerSelect.setVisibility(View.INVISIBLE);

        // The ids here must match the @ViewInject ids of the eighteen fields. For example,
        // focusing the SUV fine price field (edt_suv_fine_price) leaves only imgFineSelect
        // visible.
        switch (rootId) {
            case R.id.edt_car_normal_original_price:
            case R.id.edt_car_normal_price:
            case R.id.edt_suv_normal_original_price:
            case R.id.edt_suv_normal_price:
            case R.id.edt_mvp_normal_original_price:
            case R.id.edt_mvp_normal_price:
                imgNormalSelect.setVisibility(View.VISIBLE);
                break;
            case R.id.edt_car_fine_original_price:
            case R.id.edt_car_fine_price:
            case R.id.edt_suv_fine_original_price:
            case R.id.edt_suv_fine_price:
            case R.id.edt_mvp_fine_original_price:
            case R.id.edt_mvp_fine_price:
                imgFineSelect.setVisibility(View.VISIBLE);
                break;
            case R.id.edt_car_computer_original_price:
            case R.id.tv_car_computer_price:
            case R.id.edt_suv_computer_original_price:
            case R.id.edt_suv_computer_price:
            case R.id.edt_mvp_computer_original_price:
            case R.id.edt_mvp_computer_price:
                imgComputerSelect.setVisibility(View.VISIBLE);
                break;
        }

    }

    /**
     * 验证表单
     * @return
     */
    private boolean checkForm() {
        // Three layers of checks run. First, if isTextViewAllEmpty reports that all eighteen
        // fields are empty, the form is rejected. Next, each original/charged pair goes through
        // isBothEmptyOrHasVal. Last, each pair goes through isOrignalPriceBig. Pairs are checked
        // in the order normal, fine, computer, and car, SUV, MPV within each. Checking stops at
        // the first failing pair, so only one toast appears per save attempt.
        if (StringUtils.isTextViewAllEmpty(edtCarNormalOriginalPrice,edtCarNormalPrice,edtSuvNormalOriginalPrice,edtSuvNormalPrice,edtMvpNormalOriginalPrice,edtCarMpvNormalPrice,
                edtCarFineOriginalPrice,edtCarFinePrice,edtSuvFineOriginalPrice,edtSuvFinePrice,edtMvpFineOriginalPrice,edtCarMpvFinePrice,
                edtCarComputerOriginalPrice,edtCarComputerPrice,edtSuvComputerOriginalPrice,edtSuvComputerPrice,edtMvpComputerOriginalPrice,edtCarMpvComputerPrice)){
            showToast("内容不能为空");
            return false;
        }else {
            //人工普洗轿车若同时存在原价和实收，实收不能大于原价
            if (!StringUtils.isBothEmptyOrHasVal(edtCarNormalOriginalPrice,edtCarNormalPrice)){
                showToast("请完善人工普洗轿车相关价格");
                return false;
            }else {
                // isOrignalPriceBig shows its own toast, either the message passed in or the
                // format message, so this branch only returns.
                if (!isOrignalPriceBig(edtCarNormalOriginalPrice,edtCarNormalPrice,"人工普洗轿车实收不能大于原价")){
                    return false;
                }
            }

            //人工普洗SUV若同时存在原价和实收，实收不能大于原价
            if (!StringUtils.isBothEmptyOrHasVal(edtSuvNormalOriginalPrice,edtSuvNormalPrice)){
                showToast("请完善人工普洗SUV相关价格");
                return false;
            }else {
                if (!isOrignalPriceBig(edtSuvNormalOriginalPrice,edtSuvNormalPrice,"人工普洗SUV实收不能大于原价")){
                    return false;
                }
            }

            //人工普洗MPV若同时存在原价和实收，实收不能大于原价
            if (!StringUtils.isBothEmptyOrHasVal(edtMvpNormalOriginalPrice,edtCarMpvNormalPrice)){
                showToast("请完善人工普洗MPV相关价格");
                return false;
            }else {
                if (!isOrignalPriceBig(edtMvpNormalOriginalPrice,edtCarMpvNormalPrice,"人工普洗MPV实收不能大于原价")){
                    return false;
                }
            }

            //人工精洗轿车若同时存在原价和实收，实收不能大于原价
            if (!StringUtils.isBothEmptyOrHasVal(edtCarFineOriginalPrice,edtCarFinePrice)){
                showToast("请完善人工精洗轿车相关价格");
                return false;
            }else {
                if (!isOrignalPriceBig(edtCarFineOriginalPrice,edtCarFinePrice,"人工精洗轿车实收不能大于原价")){
                    return false;
                }
            }

            //人工精洗SUV若同时存在原价和实收，实收不能大于原价
            if (!StringUtils.isBothEmptyOrHasVal(edtSuvFineOriginalPrice,edtSuvFinePrice)){
                showToast("请完善人工精洗SUV相关价格");
                return false;
            }else {
                if (!isOrignalPriceBig(edtSuvFineOriginalPrice,edtSuvFinePrice,"人工精洗SUV实收不能大于原价")){
                    return false;
                }
            }

            //人工精洗MPV若同时存在原价和实收，实收不能大于原价
            if (!StringUtils.isBothEmptyOrHasVal(edtMvpFineOriginalPrice,edtCarMpvFinePrice)){
                showToast("请完善人工精洗MPV相关价格");
                return false;
            }else {
                if (!isOrignalPriceBig(edtMvpFineOriginalPrice,edtCarMpvFinePrice,"人工精洗MPV实收不能大于原价")){
                    return false;
                }
            }

            //电脑普洗轿车若同时存在原价和实收，实收不能大于原价
            if (!StringUtils.isBothEmptyOrHasVal(edtCarComputerOriginalPrice,edtCarComputerPrice)){
                showToast("请完善电脑普洗轿车相关价格");
                return false;
            }else {
                if (!isOrignalPriceBig(edtCarComputerOriginalPrice,edtCarComputerPrice,"电脑普洗轿车实收不能大于原价")){
                    return false;
                }
            }

            //电脑普洗SUV若同时存在原价和实收，实收不能大于原价
            if (!StringUtils.isBothEmptyOrHasVal(edtSuvComputerOriginalPrice,edtSuvComputerPrice)){
                showToast("请完善电脑普洗SUV相关价格");
                return false;
            }else {
                if (!isOrignalPriceBig(edtSuvComputerOriginalPrice,edtSuvComputerPrice,"电脑普洗SUV实收不能大于原价")){
                    return false;
                }
            }

            //电脑普洗MPV若同时存在原价和实收，实收不能大于原价
            if (!StringUtils.isBothEmptyOrHasVal(edtMvpComputerOriginalPrice,edtCarMpvComputerPrice)){
                showToast("请完善电脑普洗MPV相关价格");
                return false;
            }else {
                if (!isOrignalPriceBig(edtMvpComputerOriginalPrice,edtCarMpvComputerPrice,"电脑普洗MPV实收不能大于原价")){
                    return false;
                }
            }

        }
        // Reached only when every one of the nine pairs has passed both checks.
        return true;
    }

    /**
     * 判断原价是否不小于实收，否则提示msg
     * @param originalPriceET
     * @param priceET
     * @param msg
     * @return
     */
    private boolean isOrignalPriceBig(AppCompatEditText originalPriceET,AppCompatEditText priceET,String msg){
        // This returns true when either side is empty; the half-filled case has already been
        // rejected by isBothEmptyOrHasVal. Equal prices pass. For example, original "30" with
        // price "25" passes, but original "25" with price "30" shows msg and returns false. If
        // either text does not parse as a number, a format message is shown and false is returned.
        boolean flag = true;
        // Both texts are trimmed before testing, so a field holding only spaces counts as empty,
        // the same as in getFormData.
        if (!TextUtils.isEmpty(originalPriceET.getText().toString().trim()) && !TextUtils.isEmpty(priceET.getText().toString().trim())){
            double originalPrice;
            double price;
            // Both values are parsed inside one try block, so a bad value in either field produces
            // the single format toast.
            try {
                originalPrice = Double.parseDouble(originalPriceET.getText().toString().trim());
                price = Double.parseDouble(priceET.getText().toString().trim());
            } catch (NumberFormatException e){
                showToast("价格格式不正确");
                return false;
            }
            if (originalPrice < price){
                showToast(msg);
                flag = false;
            }
        }
        return flag;
    }

    /**
     * 获取表单中的数据
     * @return
     */
    private List<WashServiceAddBean> getFormData() {
        // Builds one bean per wash type in the order normal (1), fine (2), computer (3). Each
        // bean's car entries follow car (1), SUV (2), MPV (3).
        List<WashServiceAddBean> list = new ArrayList<>();

        // getCarWashInfo().add below is called on a freshly built bean. This requires the bean to
        // start with a non-null, mutable list.
        WashServiceAddBean normalBean = new WashServiceAddBean();
        normalBean.setWashType(1);
        // A car entry is added only when both of its fields are non-empty. For example, car normal
        // "30"/"25" with everything else blank gives one bean of washType 1, holding a single
        // entry of carType 1 with originalPrice "30" and price "25".
        if (!StringUtils.isTextViewEmpty(edtCarNormalOriginalPrice) && !StringUtils.isTextViewEmpty(edtCarNormalPrice)){
            WashServiceAddBean.CarWashInfoBean carWashInfoBean = new WashServiceAddBean.CarWashInfoBean();
            carWashInfoBean.setCarType(1);
            carWashInfoBean.setOriginalPrice(edtCarNormalOriginalPrice.getText().toString().trim());
            carWashInfoBean.setPrice(edtCarNormalPrice.getText().toString().trim());

            normalBean.getCarWashInfo().add(carWashInfoBean);
        }
        if (!StringUtils.isTextViewEmpty(edtSuvNormalOriginalPrice) && !StringUtils.isTextViewEmpty(edtSuvNormalPrice)){
            WashServiceAddBean.CarWashInfoBean carWashInfoBean = new WashServiceAddBean.CarWashInfoBean();
            carWashInfoBean.setCarType(2);
            carWashInfoBean.setOriginalPrice(edtSuvNormalOriginalPrice.getText().toString().trim());
            carWashInfoBean.setPrice(edtSuvNormalPrice.getText().toString().trim());

            normalBean.getCarWashInfo().add(carWashInfoBean);
        }
        if (!StringUtils.isTextViewEmpty(edtMvpNormalOriginalPrice) && !StringUtils.isTextViewEmpty(edtCarMpvNormalPrice)){
            WashServiceAddBean.CarWashInfoBean carWashInfoBean = new WashServiceAddBean.CarWashInfoBean();
            carWashInfoBean.setCarType(3);
            carWashInfoBean.setOriginalPrice(edtMvpNormalOriginalPrice.getText().toString().trim());
            carWashInfoBean.setPrice(edtCarMpvNormalPrice.getText().toString().trim());

            normalBean.getCarWashInfo().add(carWashInfoBean);
        }

        // Fine wash uses washType 2 and the same per-car-type rule as the normal bean.
        WashServiceAddBean fineBean = new WashServiceAddBean();
        fineBean.setWashType(2);
        if (!StringUtils.isTextViewEmpty(edtCarFineOriginalPrice) && !StringUtils.isTextViewEmpty(edtCarFinePrice)){
            WashServiceAddBean.CarWashInfoBean carWashInfoBean = new WashServiceAddBean.CarWashInfoBean();
            carWashInfoBean.setCarType(1);
            carWashInfoBean.setOriginalPrice(edtCarFineOriginalPrice.getText().toString().trim());
            carWashInfoBean.setPrice(edtCarFinePrice.getText().toString().trim());

            fineBean.getCarWashInfo().add(carWashInfoBean);
        }
        if (!StringUtils.isTextViewEmpty(edtSuvFineOriginalPrice) && !StringUtils.isTextViewEmpty(edtSuvFinePrice)){
            WashServiceAddBean.CarWashInfoBean carWashInfoBean = new WashServiceAddBean.CarWashInfoBean();
            carWashInfoBean.setCarType(2);
            carWashInfoBean.setOriginalPrice(edtSuvFineOriginalPrice.getText().toString().trim());
            carWashInfoBean.setPrice(edtSuvFinePrice.getText().toString().trim());

            fineBean.getCarWashInfo().add(carWashInfoBean);
        }
        if (!StringUtils.isTextViewEmpty(edtMvpFineOriginalPrice) && !StringUtils.isTextViewEmpty(edtCarMpvFinePrice)){
            WashServiceAddBean.CarWashInfoBean carWashInfoBean = new WashServiceAddBean.CarWashInfoBean();
            carWashInfoBean.setCarType(3);
            carWashInfoBean.setOriginalPrice(edtMvpFineOriginalPrice.getText().toString().trim());
            carWashInfoBean.setPrice(edtCarMpvFinePrice.getText().toString().trim());

            fineBean.getCarWashInfo().add(carWashInfoBean);
        }

        // Computer wash uses washType 3. Its car-type price comes from the field bound to
        // tv_car_computer_price.
        WashServiceAddBean computerBean = new WashServiceAddBean();
        computerBean.setWashType(3);
        if (!StringUtils.isTextViewEmpty(edtCarComputerOriginalPrice) && !StringUtils.isTextViewEmpty(edtCarComputerPrice)){
            WashServiceAddBean.CarWashInfoBean carWashInfoBean = new WashServiceAddBean.CarWashInfoBean();
            carWashInfoBean.setCarType(1);
            carWashInfoBean.setOriginalPrice(edtCarComputerOriginalPrice.getText().toString().trim());
            carWashInfoBean.setPrice(edtCarComputerPrice.getText().toString().trim());

            computerBean.getCarWashInfo().add(carWashInfoBean);
        }
        if (!StringUtils.isTextViewEmpty(edtSuvComputerOriginalPrice) && !StringUtils.isTextViewEmpty(edtSuvComputerPrice)){
            WashServiceAddBean.CarWashInfoBean carWashInfoBean = new WashServiceAddBean.CarWashInfoBean();
            carWashInfoBean.setCarType(2);
            carWashInfoBean.setOriginalPrice(edtSuvComputerOriginalPrice.getText().toString().trim());
            carWashInfoBean.setPrice(edtSuvComputerPrice.getText().toString().trim());

            computerBean.getCarWashInfo().add(carWashInfoBean);
        }
        if (!StringUtils.isTextViewEmpty(edtMvpComputerOriginalPrice) && !StringUtils.isTextViewEmpty(edtCarMpvComputerPrice)){
            WashServiceAddBean.CarWashInfoBean carWashInfoBean = new WashServiceAddBean.CarWashInfoBean();
            carWashInfoBean.setCarType(3);
            carWashInfoBean.setOriginalPrice(edtMvpComputerOriginalPrice.getText().toString().trim());
            carWashInfoBean.setPrice(edtCarMpvComputerPrice.getText().toString().trim());

            computerBean.getCarWashInfo().add(carWashInfoBean);
        }

        // A wash type with no complete pair is left out of the list entirely, rather than sent
        // with an empty entry list.
        if (normalBean.getCarWashInfo().size() > 0){
            list.add(normalBean);
        }

        if (fineBean.getCarWashInfo().size() > 0){
            list.add(fineBean);
        }

        if (computerBean.getCarWashInfo().size() > 0){
            list.add(computerBean);
        }
        // The list has between zero and three beans, one per wash type that has at least one
        // complete pair.
        return list;
    }

    @OnClick(R.id.btn_back)
    public void reback(View view){
        // Finishes without setResult, so the caller does not see a save.
        finish();
    }

    /**
     * 同一适用普洗
     * @param view
     */
    @OnClick(R.id.tv_apply_normal)
    public void tvApplyNormalClick(View view){
        // Applies one set of normal-wash prices to all three car types. The original price and the
        // charged price are chosen separately. For each, the first non-empty value in the order
        // car, SUV, MPV is copied to all three fields. For example, original prices "", "40", "50"
        // all become "40".
        String carOriginalPrice = edtCarNormalOriginalPrice.getText().toString().trim();
        String suvOriginalPrice = edtSuvNormalOriginalPrice.getText().toString().trim();
        String mpvOriginalPrice = edtMvpNormalOriginalPrice.getText().toString().trim();
        // If all three are empty, nothing changes. The source field is also rewritten with its
        // trimmed text, so " 30 " becomes "30".
        if (!TextUtils.isEmpty(carOriginalPrice)){
            edtCarNormalOriginalPrice.setText(carOriginalPrice);
            edtSuvNormalOriginalPrice.setText(carOriginalPrice);
            edtMvpNormalOriginalPrice.setText(carOriginalPrice);
        }else if (!TextUtils.isEmpty(suvOriginalPrice)){
            edtCarNormalOriginalPrice.setText(suvOriginalPrice);
            edtSuvNormalOriginalPrice.setText(suvOriginalPrice);
            edtMvpNormalOriginalPrice.setText(suvOriginalPrice);
        }else if (!TextUtils.isEmpty(mpvOriginalPrice)){
            edtCarNormalOriginalPrice.setText(mpvOriginalPrice);
            edtSuvNormalOriginalPrice.setText(mpvOriginalPrice);
            edtMvpNormalOriginalPrice.setText(mpvOriginalPrice);
        }

        // The charged price is picked on its own, so it may come from a different car type than
        // the original price. For example, with original prices empty, "40", "" and charged prices
        // "35", "", "", the originals all become "40" and the charged prices all become "35".
        String carPrice = edtCarNormalPrice.getText().toString().trim();
        String suvPrice = edtSuvNormalPrice.getText().toString().trim();
        String mpvPrice = edtCarMpvNormalPrice.getText().toString().trim();
        if (!TextUtils.isEmpty(carPrice)){
            edtCarNormalPrice.setText(carPrice);
            edtSuvNormalPrice.setText(carPrice);
            edtCarMpvNormalPrice.setText(carPrice);
        }else if (!TextUtils.isEmpty(suvPrice)){
            edtCarNormalPrice.setText(suvPrice);
            edtSuvNormalPrice.setText(suvPrice);
            edtCarMpvNormalPrice.setText(suvPrice);
        }else if (!TextUtils.isEmpty(mpvPrice)){
            edtCarNormalPrice.setText(mpvPrice);
            edtSuvNormalPrice.setText(mpvPrice);
            edtCarMpvNormalPrice.setText(mpvPrice);
        }

    }

    /**
     * 同一适用精洗
     * @param view
     */
    @OnClick(R.id.tv_apply_fine)
    public void tvApplyFineClick(View view){
        // Same rule as tvApplyNormalClick, applied to the three fine-wash original-price fields.
        String carOriginalPrice = edtCarFineOriginalPrice.getText().toString().trim();
        String suvOriginalPrice = edtSuvFineOriginalPrice.getText().toString().trim();
        String mpvOriginalPrice = edtMvpFineOriginalPrice.getText().toString().trim();
        if (!TextUtils.isEmpty(carOriginalPrice)){
            edtCarFineOriginalPrice.setText(carOriginalPrice);
            edtSuvFineOriginalPrice.setText(carOriginalPrice);
            edtMvpFineOriginalPrice.setText(carOriginalPrice);
        }else if (!TextUtils.isEmpty(suvOriginalPrice)){
            edtCarFineOriginalPrice.setText(suvOriginalPrice);
            edtSuvFineOriginalPrice.setText(suvOriginalPrice);
            edtMvpFineOriginalPrice.setText(suvOriginalPrice);
        }else if (!TextUtils.isEmpty(mpvOriginalPrice)){
            edtCarFineOriginalPrice.setText(mpvOriginalPrice);
            edtSuvFineOriginalPrice.setText(mpvOriginalPrice);
            edtMvpFineOriginalPrice.setText(mpvOriginalPrice);
        }

        // Same rule for the fine-wash charged prices, chosen independently of the original price
        // above.
        String carPrice = edtCarFinePrice.getText().toString().trim();
        String suvPrice = edtSuvFinePrice.getText().toString().trim();
        String mpvPrice = edtCarMpvFinePrice.getText().toString().trim();
        if (!TextUtils.isEmpty(carPrice)){
            edtCarFinePrice.setText(carPrice);
            edtSuvFinePrice.setText(carPrice);
            edtCarMpvFinePrice.setText(carPrice);
        }else if (!TextUtils.isEmpty(suvPrice)){
            edtCarFinePrice.setText(suvPrice);
            edtSuvFinePrice.setText(suvPrice);
            edtCarMpvFinePrice.setText(suvPrice);
        }else if (!TextUtils.isEmpty(mpvPrice)){
            edtCarFinePrice.setText(mpvPrice);
            edtSuvFinePrice.setText(mpvPrice);
            edtCarMpvFinePrice.setText(mpvPrice);
        }


    }

    /**
     * 同一适用电脑洗
     * @param view
     */
    @OnClick(R.id.tv_apply_computer)
    public void tvApplyComputerClick(View view){
        // Same rule as tvApplyNormalClick, applied to the three computer-wash original-price
        // fields.
        String carOriginalPrice = edtCarComputerOriginalPrice.getText().toString().trim();
        String suvOriginalPrice = edtSuvComputerOriginalPrice.getText().toString().trim();
        String mpvOriginalPrice = edtMvpComputerOriginalPrice.getText().toString().trim();
        if (!TextUtils.isEmpty(carOriginalPrice)){
            edtCarComputerOriginalPrice.setText(carOriginalPrice);
            edtSuvComputerOriginalPrice.setText(carOriginalPrice);
            edtMvpComputerOriginalPrice.setText(carOriginalPrice);

        }else if (!TextUtils.isEmpty(suvOriginalPrice)){
            edtCarComputerOriginalPrice.setText(suvOriginalPrice);
            edtSuvComputerOriginalPrice.setText(suvOriginalPrice);
            edtMvpComputerOriginalPrice.setText(suvOriginalPrice);

        }else if (!TextUtils.isEmpty(mpvOriginalPrice)){
            edtCarComputerOriginalPrice.setText(mpvOriginalPrice);
            edtSuvComputerOriginalPrice.setText(mpvOriginalPrice);
            edtMvpComputerOriginalPrice.setText(mpvOriginalPrice);

        }

        // Same rule for the computer-wash charged prices. The car-type value comes from the field
        // bound to tv_car_computer_price.
        String carPrice = edtCarComputerPrice.getText().toString().trim();
        String suvPrice = edtSuvComputerPrice.getText().toString().trim();
        String mpvPrice = edtCarMpvComputerPrice.getText().toString().trim();
        if (!TextUtils.isEmpty(carPrice)){
            edtCarComputerPrice.setText(carPrice);
            edtSuvComputerPrice.setText(carPrice);
            edtCarMpvComputerPrice.setText(carPrice);
        }else if (!TextUtils.isEmpty(suvPrice)){
            edtCarComputerPrice.setText(suvPrice);
            edtSuvComputerPrice.setText(suvPrice);
            edtCarMpvComputerPrice.setText(suvPrice);
        }else if (!TextUtils.isEmpty(mpvPrice)){
            edtCarComputerPrice.setText(mpvPrice);
            edtSuvComputerPrice.setText(mpvPrice);
            edtCarMpvComputerPrice.setText(mpvPrice);
        }
    }

    @OnClick(R.id.btn_save)
    public void btnSaveClick(View view){
        // Nothing is sent unless checkForm passes. checkForm has already shown the toast for the
        // first failing check, so a failed check needs no further handling here.
        if (checkForm()){
            addCarwashInfo();
        }
    }
}
