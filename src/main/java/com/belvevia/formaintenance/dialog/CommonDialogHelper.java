/*
 * Builds and shows the app's modal dialogs and drop-down pop-ups from one configurable helper. A
 * caller fills a Builder with a context, texts, a colour and listeners, calls build(), and then
 * calls one show method. That method inflates a layout, wires its clicks, shows it and returns the
 * Dialog or PopupWindow so the caller can dismiss it later. Results come back through listener
 * interfaces, either ones stored on the helper or one passed to the show method. The discount and
 * date-range dialogs keep their current mode and chosen dates in instance fields that their
 * callbacks read and write. Both setting pop-ups share one static slot that toggles them open and
 * closed.
 */
package com.belvevia.formaintenance.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.qqtheme.framework.pickerview.builder.TimePickerBuilder;
import cn.qqtheme.framework.pickerview.view.TimePickerView;

import com.belvevia.formaintenance.R;
import com.belvevia.formaintenance.adapter.DiscountServiceIndateAdapter;
import com.belvevia.formaintenance.adapter.KilometerAdapter;
import com.belvevia.formaintenance.adapter.MaterialCategoryAdapter;
import com.belvevia.formaintenance.util.DateUtils;
import com.belvevia.formaintenance.util.GuiHelper;
import com.belvevia.formaintenance.util.NumberUtils;
import com.belvevia.formaintenance.util.SharedFileUtils;
import com.belvevia.formaintenance.util.image.ImageLoader;
import com.belvevia.formaintenance.v4.base.repository.service.discountservice.DiscountServiceBean;
import com.belvevia.formaintenance.v4.base.repository.service.goods.MaterialProductKt;
import com.belvevia.formaintenance.v4.base.repository.service.goods.ShopProductCategory;
import com.belvevia.formaintenance.v4.base.repository.service.maintain.KilometerBean;
import com.belvevia.formaintenance.view.divider.BaseDecoration;
import com.jallalor.arch.common.extension.EditTextKt;
import com.jallalor.arch.common.extension.ViewKt;
import com.jallalor.arch.ui.widget.CircleImageView;
import com.jallalor.utils.toast.ToastUtils;

import java.math.BigDecimal;
import java.util.Calendar;
import java.util.List;

/**
 * Holds the texts, right-button colour and listeners that the show methods read. One instance can
 * show several dialogs, and those dialogs then share these values and the mode fields declared
 * further down.
 */
public class CommonDialogHelper {
    private Context mContext;
    private String titleWords;
    private CharSequence contentWords;
    private String leftWords;
    private String rightWords;
    private boolean isContentWordsInCenter;
    private int rightWordsColor;
    private OnLeftClickListener mOnLeftClickListener;
    private OnRightClickListener mOnRightClickListener;
    private OnResultClickListener mOnResultClickListener;


    /**
     * Parameter order is not field order: rightWordsColor comes after the two click listeners, so
     * Builder.build must pass its arguments in exactly this order or values land in the wrong
     * fields.
     */
    public CommonDialogHelper(Context context, String titleWords, CharSequence contentWords, String leftWords, String rightWords, boolean isContentWordsInCenter, OnLeftClickListener leftClickListener, OnRightClickListener rightClickListener, int rightWordsColor, OnResultClickListener resultClickListener) {
        this.mContext = context;
        this.titleWords = titleWords;
        this.contentWords = contentWords;
        this.leftWords = leftWords;
        this.rightWords = rightWords;
        this.isContentWordsInCenter = isContentWordsInCenter;
        this.mOnLeftClickListener = leftClickListener;
        this.mOnRightClickListener = rightClickListener;
        this.rightWordsColor = rightWordsColor;
        this.mOnResultClickListener = resultClickListener;
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Two-button notice that is not cancelable, so its buttons are the only way to close it.
     * Clicks are wired through ViewKt.setThrottleOnClickListener rather than setOnClickListener.
     * Each button runs its listener, if one is set, before dismissing, so the listener runs while
     * the dialog is still showing.
     */
    public Dialog showAuthDialog() {
        final Dialog dialog = new Dialog(mContext, R.style.promptDialog);
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_token_notice, null);
        TextView tvTitle = view.findViewById(R.id.tvTitle);
        TextView tvContent = view.findViewById(R.id.tvContent);
        TextView tvExist = view.findViewById(R.id.tvExist);
        TextView tvReSignIn = view.findViewById(R.id.tvReSignIn);
        // An empty or null title leaves whatever text the layout's tvTitle already has, while the
        // Builder supplies a non-empty default title.
        if (!TextUtils.isEmpty(titleWords)) {
            tvTitle.setText(titleWords);
        }
        // contentWords is a CharSequence and is handed to setText unchanged, so styled text from
        // the caller reaches the view as given.
        tvContent.setText(contentWords);
        tvExist.setText(leftWords);
        tvReSignIn.setText(rightWords);
        if (isContentWordsInCenter) {
            tvContent.setGravity(Gravity.CENTER);
        }
        // Zero means no colour resource, so the layout's own colour stays. The Builder defaults to
        // an orange resource, so the button is recoloured unless the caller passes 0.
        if (rightWordsColor != 0) {
            tvReSignIn.setTextColor(ContextCompat.getColor(mContext, rightWordsColor));
        }
        dialog.setContentView(view);
        dialog.setCancelable(false);

        ViewKt.setThrottleOnClickListener(tvExist, v -> {
            if (mOnLeftClickListener != null) {
                mOnLeftClickListener.onLeftClick();
            }
            dialog.dismiss();
        });
        ViewKt.setThrottleOnClickListener(tvReSignIn, v -> {
            if (mOnRightClickListener != null) {
                mOnRightClickListener.onRightClick();
            }
            dialog.dismiss();
        });
        Window win = dialog.getWindow();
        WindowManager.LayoutParams lp = win.getAttributes();
        lp.gravity = Gravity.CENTER;
        dialog.show();
        return dialog;
    }

    /**
     * Message-only dialog with no buttons and cancelable set to false, so a back press does not
     * close it. The caller must keep the returned Dialog and dismiss it.
     */
    public Dialog showCommonDialog() {
        final Dialog dialog = new Dialog(mContext, R.style.promptDialog);
        View view = LayoutInflater.from(mContext).inflate(R.layout.login_register_dialog, null);
        TextView tvContent = view.findViewById(R.id.lab_message);
        tvContent.setText(contentWords);
        dialog.setContentView(view);
        dialog.setCancelable(false);
        Window win = dialog.getWindow();
        WindowManager.LayoutParams lp = win.getAttributes();
        lp.gravity = Gravity.CENTER;
        dialog.show();
        return dialog;
    }

    /**
     * Current mode of the discount dialog: true for an amount, false for a rate. It lives on the
     * helper, not on the dialog, so every callback inside showMaintainDiscountDialog reads the
     * same value, and a second discount dialog from the same helper shares it.
     */
    private boolean isMoney = true;
    /**
     * Chosen range of the turnover date picker. showTurnOverPickerDate fills it, the picker
     * callbacks update it, and its confirm button reads it.
     */
    private String turnOverStartTime = "";
    private String turnOverEndTime = "";
    /**
     * Which side, start or end, the turnover picker wheel currently writes into; tab clicks flip
     * it.
     */
    private boolean isTurnOverStartTime = true;

    /**
     * Receives the mode at the moment of confirm and the trimmed text of the field for that mode,
     * which the confirm handler has already checked is non-empty.
     */
    public interface OnDiscountSetResult {
        void onSetResult(boolean isMoney, String result);

    }

    // 保养-折扣设置弹框
    public Dialog showMaintainDiscountDialog(double max, boolean isMoney, String oldValue, OnDiscountSetResult listener) {
        // Lets the user enter either an amount or a discount rate, with the isMoney field tracking
        // which one is active. Focus on a field switches the mode and checks that field's icon.
        // Tapping a row switches the mode, requests the keyboard for its field and unchecks the
        // other icon. Confirm validates only the field of the active mode, reports it, and then
        // dismisses.
        final Dialog dialog = new Dialog(mContext, R.style.promptDialogWithKeyBord);
        View view = LayoutInflater.from(mContext).inflate(R.layout.qd_dialog_maintain_discount, null);
        LinearLayout layoutDiscount0 = view.findViewById(R.id.layoutDiscount0);
        LinearLayout layoutDiscount1 = view.findViewById(R.id.layoutDiscount1);
        ImageView imgCbMoney = view.findViewById(R.id.imgCbMoney);
        EditText edtMoney = view.findViewById(R.id.edtMoney);
        ImageView imgCbDiscount = view.findViewById(R.id.imgCbDiscount);
        EditText edtDiscount = view.findViewById(R.id.edtDiscount);
        TextView tvConfirm = view.findViewById(R.id.tvConfirm);
        // String concatenation turns the subtraction result into text, and the BigDecimal upper
        // bound below is then parsed from that text.
        String max2 = "" + NumberUtils.subtract(max, 0.01);//金额上限比 max 少 1 分
        EditTextKt.filterPrice(edtMoney,
                new BigDecimal("0.00"), new BigDecimal(max2), 2);
        EditTextKt.filterPrice(edtDiscount,
                new BigDecimal("0.1"), new BigDecimal("9.9"), 1);
        // Only the other icon is cleared here. This row's icon is set to checked by edtMoney's
        // focus listener when that field gains focus.
        layoutDiscount0.setOnClickListener(view12 -> {
            CommonDialogHelper.this.isMoney = true;
            GuiHelper.showSoftInputFromWindow(edtMoney);
            imgCbDiscount.setImageResource(R.drawable.icon_checkbox_orange_uncheck);
        });
        layoutDiscount1.setOnClickListener(view1 -> {
            CommonDialogHelper.this.isMoney = false;
            GuiHelper.showSoftInputFromWindow(edtDiscount);
            imgCbMoney.setImageResource(R.drawable.icon_checkbox_orange_uncheck);
        });
        // Focus drives both the mode and the icon, so typing into a field without tapping its row
        // still switches the mode. Losing focus clears only the icon and leaves isMoney as it was.
        edtMoney.setOnFocusChangeListener((view14, hasFocus) -> {

            if (hasFocus) {
                CommonDialogHelper.this.isMoney = true;
                imgCbMoney.setImageResource(R.drawable.icon_checkbox_orange_checked);
            } else {
                imgCbMoney.setImageResource(R.drawable.icon_checkbox_orange_uncheck);
            }
        });
        edtDiscount.setOnFocusChangeListener((view13, hasFocus) -> {
            if (hasFocus) {
                CommonDialogHelper.this.isMoney = false;
                imgCbDiscount.setImageResource(R.drawable.icon_checkbox_orange_checked);
            } else {
                imgCbDiscount.setImageResource(R.drawable.icon_checkbox_orange_uncheck);
            }
        });
        // Both watchers run the same check on both fields, so the confirm background is gray only
        // while both fields are empty, whichever one changed. For example, money "" and discount
        // "8.5" gives yellow. The button stays clickable either way, and the click handler repeats
        // the empty check.
        edtMoney.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String money = edtMoney.getText().toString().trim();
                String discount = edtDiscount.getText().toString().trim();
                if (TextUtils.isEmpty(money) && TextUtils.isEmpty(discount)) {
                    tvConfirm.setBackgroundResource(R.drawable.qd_circle_gray);
                } else {
                    tvConfirm.setBackgroundResource(R.drawable.qd_circle_yellow);
                }
            }
        });
        edtDiscount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String money = edtMoney.getText().toString().trim();
                String discount = edtDiscount.getText().toString().trim();
                if (TextUtils.isEmpty(money) && TextUtils.isEmpty(discount)) {
                    tvConfirm.setBackgroundResource(R.drawable.qd_circle_gray);
                } else {
                    tvConfirm.setBackgroundResource(R.drawable.qd_circle_yellow);
                }
            }
        });
        // Checks run in order: first both fields empty, then the field of the active mode.
        // Example: with isMoney true, money empty and discount "8.5", the second check shows the
        // amount toast and returns without calling the listener, even though a rate was typed.
        tvConfirm.setOnClickListener(v -> {
            String money = edtMoney.getText().toString().trim();
            String discount = edtDiscount.getText().toString().trim();
            String value = "";
            if (TextUtils.isEmpty(money) && TextUtils.isEmpty(discount)) {
                ToastUtils.showToast("请输入优惠金额或折扣");
                return;
            }
            if (CommonDialogHelper.this.isMoney) {
                if (TextUtils.isEmpty(money)) {
                    ToastUtils.showToast("请输入优惠金额");
                    return;
                } else {
                    value = money;
                }
            } else {
                if (TextUtils.isEmpty(discount)) {
                    ToastUtils.showToast("请输入优惠折扣");
                    return;
                } else {
                    value = discount;
                }
            }
            listener.onSetResult(CommonDialogHelper.this.isMoney, value);
            dialog.dismiss();
        });
        dialog.setContentView(view);
        dialog.setCancelable(true);
        Window win = dialog.getWindow();
        WindowManager.LayoutParams lp = win.getAttributes();
        lp.gravity = Gravity.CENTER;
        dialog.show();
        // An empty or null old value becomes "0.00", so Double.parseDouble below gets a number. A
        // non-numeric old value would still make parseDouble throw NumberFormatException.
        if (TextUtils.isEmpty(oldValue)) {
            oldValue = "0.00";
        }
        if (!isMoney) {
            CommonDialogHelper.this.isMoney = true;
            // Only a positive old value is written back into a field. "0.00" leaves the field
            // blank, so the confirm button starts gray.
            if (Double.parseDouble(oldValue) > 0.0) {
                edtMoney.setText(oldValue);
            }
            GuiHelper.showSoftInputFromWindow(edtMoney);
            imgCbDiscount.setImageResource(R.drawable.icon_checkbox_orange_uncheck);
        } else {
            CommonDialogHelper.this.isMoney = false;
            if (Double.parseDouble(oldValue) > 0.0) {
                edtDiscount.setText(oldValue);
            }
            GuiHelper.showSoftInputFromWindow(edtDiscount);
            imgCbMoney.setImageResource(R.drawable.icon_checkbox_orange_uncheck);
        }
        return dialog;
    }

    /**
     * Carries a single chosen value as text.
     */
    public interface OnWithResultClickListener {
        void onResult(String result);
    }

    /**
     * Shows the list from KilometerBean.buildKilometerList, marks and scrolls to the entry whose
     * kilometer text equals oldValue, and reports the tapped entry's kilometer as text.
     */
    public Dialog showKilometerDialog(String oldValue, OnWithResultClickListener listener) {
        final Dialog dialog = new Dialog(mContext, R.style.promptDialog);
        View view = LayoutInflater.from(mContext).inflate(R.layout.qd_dialog_kilometres, null);
        RecyclerView recycleView = view.findViewById(R.id.recycleView);
        final List<KilometerBean> data = KilometerBean.Companion.buildKilometerList();
        // Stays -1 when nothing matches, which also skips the scroll below. Both sides are
        // compared as text, so an entry whose kilometer prints as 5000 matches oldValue "5000". A
        // null oldValue becomes "null" instead of throwing. If several entries match, each one is
        // flagged selected and position ends on the last.
        int position = -1;
        for (int i = 0; i < data.size(); i++) {
            if (("" + oldValue).equals("" + data.get(i).getKilometer())) {
                data.get(i).setSelect(true);
                position = i;
            }
        }
        KilometerAdapter adapter = new KilometerAdapter(data);
        int dividerH = mContext.getResources().getDimensionPixelSize(R.dimen.divider_05dp);
        recycleView.addItemDecoration(BaseDecoration.create(ContextCompat.getColor(mContext, R.color.qd_page_bg), dividerH));
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        // A scroll requested before the layout manager is attached is kept as pending and applied
        // at the first layout. With offset 0, the selected entry starts at the top edge of the
        // list.
        if (position != -1) {
            layoutManager.scrollToPositionWithOffset(position, 0);
        }
        recycleView.setLayoutManager(layoutManager);
        recycleView.setAdapter(adapter);
        // position1 indexes data directly, so the reported value is in the same text form used for
        // matching oldValue. Passing it back as oldValue next time marks the same entry.
        adapter.setOnItemClickListener((adapter1, view1, position1) -> {
            listener.onResult("" + data.get(position1).getKilometer());
            dialog.dismiss();
        });
        dialog.setContentView(view);
        dialog.setCancelable(true);
        Window win = dialog.getWindow();
        WindowManager.LayoutParams lp = win.getAttributes();
        lp.gravity = Gravity.CENTER;
        dialog.show();
        return dialog;
    }

    /**
     * Same flow and same layout as showKilometerDialog, but the list comes from
     * KilometerBean.buildMaintainTime. The reported value still comes from getKilometer, and the
     * oldValue match works the same way.
     */
    public Dialog showMaintainTimeDialog(String oldValue, OnWithResultClickListener listener) {
        final Dialog dialog = new Dialog(mContext, R.style.promptDialog);
        View view = LayoutInflater.from(mContext).inflate(R.layout.qd_dialog_kilometres, null);
        final List<KilometerBean> data = KilometerBean.Companion.buildMaintainTime();
        int position = -1;
        for (int i = 0; i < data.size(); i++) {
            if (("" + oldValue).equals("" + data.get(i).getKilometer())) {
                data.get(i).setSelect(true);
                position = i;
            }
        }
        RecyclerView recycleView = view.findViewById(R.id.recycleView);
        KilometerAdapter adapter = new KilometerAdapter(data);
        int dividerH = mContext.getResources().getDimensionPixelSize(R.dimen.divider_05dp);
        recycleView.addItemDecoration(BaseDecoration.create(ContextCompat.getColor(mContext, R.color.qd_page_bg), dividerH));
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        if (position != -1) {
            layoutManager.scrollToPositionWithOffset(position, 0);
        }
        recycleView.setLayoutManager(layoutManager);
        recycleView.setAdapter(adapter);
        adapter.setOnItemClickListener((adapter1, view1, position1) -> {
            listener.onResult("" + data.get(position1).getKilometer());
            dialog.dismiss();
        });
        dialog.setContentView(view);
        dialog.setCancelable(true);
        Window win = dialog.getWindow();
        WindowManager.LayoutParams lp = win.getAttributes();
        lp.gravity = Gravity.CENTER;
        dialog.show();
        return dialog;
    }

    /**
     * This field is static, so one pop-up slot is shared by every helper instance and by both
     * showMaintainSettingPop and showWashSettingPop. Calling either one from the same page while
     * a pop-up is up closes that pop-up instead of opening a new one.
     */
    private static DropDownPopWindow popupWindow;

    /**
     * Toggles a full-screen pop-up below anchorView that holds two actions and an empty area.
     * isOnShelf only picks the label of the first action. The returned value is null when the call
     * closed an existing pop-up instead of opening one.
     */
    public DropDownPopWindow showMaintainSettingPop(View anchorView, Activity activity,
                                                    boolean isOnShelf, View.OnClickListener onClickListener) {
        View view = activity.getLayoutInflater().inflate(
                R.layout.qd_popwindow_maintain_setting, null, false);
        TextView tvUnUseRecord = view.findViewById(R.id.tvUnUseRecord);
        TextView tvAddShopDesc = view.findViewById(R.id.tvAddShopDesc);
        // The page's listener runs first with the tapped view, so it can tell the actions apart by
        // id. Then the pop-up closes and the slot is cleared, so the next call opens rather than
        // closes.
        tvUnUseRecord.setOnClickListener(v -> {
            onClickListener.onClick(v);
            if (popupWindow != null) {
                popupWindow.dismiss();
                popupWindow = null;
            }
        });
        tvAddShopDesc.setOnClickListener(v -> {
            onClickListener.onClick(v);
            if (popupWindow != null) {
                popupWindow.dismiss();
                popupWindow = null;
            }
        });
        // The empty area closes the pop-up and clears the slot without calling the page's
        // listener.
        view.findViewById(R.id.viewEmpty).setOnClickListener(v -> {
            if (popupWindow != null) {
                popupWindow.dismiss();
                popupWindow = null;
            }
        });
        if (isOnShelf) {
            tvUnUseRecord.setText("上架记录");
        } else {
            tvUnUseRecord.setText("下架记录");
        }
        // 已显示时再次调用则关闭
        if (popupWindow != null && popupWindow.getContentView().getContext() == activity) {
            popupWindow.dismiss();
            popupWindow = null;
        } else {
            // Focusable is false. The full-screen size lets viewEmpty fill the space below the
            // anchor, so a tap there reaches its close listener.
            popupWindow = new DropDownPopWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT, false);
            popupWindow.showAsDropDown(anchorView);
            popupWindow.setOutsideTouchable(true);
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
        }
        return popupWindow;
    }

    /**
     * Same toggle, same static slot and same return rule as showMaintainSettingPop, with the wash
     * layout and no label switch. The first action is tvWashSetting instead of tvUnUseRecord.
     */
    public PopupWindow showWashSettingPop(View anchorView, Activity activity, View.OnClickListener onClickListener) {
        View view = activity.getLayoutInflater().inflate(
                R.layout.qd_popwindow_wash_setting, null, false);
        TextView tvWashSetting = view.findViewById(R.id.tvWashSetting);
        TextView tvAddShopDesc = view.findViewById(R.id.tvAddShopDesc);
        tvWashSetting.setOnClickListener(v -> {
            onClickListener.onClick(v);
            if (popupWindow != null) {
                popupWindow.dismiss();
                popupWindow = null;
            }
        });
        tvAddShopDesc.setOnClickListener(v -> {
            onClickListener.onClick(v);
            if (popupWindow != null) {
                popupWindow.dismiss();
                popupWindow = null;
            }
        });
        view.findViewById(R.id.viewEmpty).setOnClickListener(v -> {
            if (popupWindow != null) {
                popupWindow.dismiss();
                popupWindow = null;
            }
        });
        if (popupWindow != null && popupWindow.getContentView().getContext() == activity) {
            popupWindow.dismiss();
            popupWindow = null;
        } else {
            popupWindow = new DropDownPopWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT, false);
            popupWindow.showAsDropDown(anchorView);
            popupWindow.setOutsideTouchable(true);
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
        }
        return popupWindow;
    }

    /**
     * Lists the given categories. On a tap, the caller's own list and the tapped item's category
     * are first passed to MaterialProductKt.setSelectedItem. Only then does the listener receive
     * the tapped item, after which the dialog closes.
     */
    public Dialog showMaintianCategoryList(final List<ShopProductCategory> categoryList, OnWithObjResultClickListener listener) {
        final Dialog dialog = new Dialog(mContext, R.style.promptDialog);
        View view = LayoutInflater.from(mContext).inflate(R.layout.qd_dialog_maintain_category, null);
        RecyclerView recycleView = view.findViewById(R.id.recycleView);
        MaterialCategoryAdapter adapter = new MaterialCategoryAdapter(categoryList);
        GuiHelper.builder().initRecycleView2(mContext, recycleView, adapter);
        adapter.setOnItemClickListener((baseQuickAdapter, view1, i) -> {
            MaterialProductKt.setSelectedItem(categoryList, adapter.getItem(i).getCategory());
            listener.onResult(adapter.getItem(i));
            dialog.dismiss();
        });
        dialog.setContentView(view);
        dialog.setCancelable(true);
        Window win = dialog.getWindow();
        WindowManager.LayoutParams lp = win.getAttributes();
        lp.gravity = Gravity.CENTER;
        dialog.show();
        return dialog;
    }

    public interface OnLeftClickListener {
        /**
         * 左按钮点击回调
         */
        void onLeftClick();

    }

    public interface OnRightClickListener {
        /**
         * 右按钮点击回调
         */
        void onRightClick();

    }

    /**
     * Used by showTurnOverPickerDate, which passes a "start`end" string, and by
     * showAppointmentTypePickerDialog, which passes the text of the chosen option.
     */
    public interface OnResultClickListener {
        /**
         * 根据具体情况返回结果
         */
        void onResult(Object object);
    }

    /**
     * Same shape as OnResultClickListener, but it is passed with each call to
     * showMaintianCategoryList instead of being stored on the helper.
     */
    public interface OnWithObjResultClickListener {
        /**
         * 根据具体情况返回结果
         */
        void onResult(Object object);
    }

    /**
     * Receives the trimmed text of an input field or the displayed text of a tapped option.
     */
    public interface OnEidtResultListener {
        /**
         * 根据具体情况返回结果
         */
        void onResult(String object);
    }

    /**
     * 建造者模式
     */
    public static class Builder {
        /**
         * Has no default. It must be set with withContext before build, because every show method
         * uses it to inflate layouts and resolve colours.
         */
        private Context mContext;
        /**
         * Title, left and right texts and the right colour have non-null defaults. Content text
         * and every listener stay null unless set, and each show method checks its listener for
         * null before calling it, except where a listener is passed in per call.
         */
        private String titleWords = "提示";
        private CharSequence contentWords;
        private String leftWords = "取消";
        private String rightWords = "确定";
        private boolean isContentWordsInCenter;
        /**
         * A colour resource id, resolved later with ContextCompat.getColor. The value 0 keeps the
         * layout's colour.
         */
        private int rightWordsColor = R.color.qd_companyOrange;
        private OnLeftClickListener mOnLeftClickListener;
        private OnRightClickListener mOnRightClickListener;
        private OnResultClickListener mOnResultClickListener;

        public Builder withContext(Context context) {
            this.mContext = context;
            return this;
        }

        public Builder withTitleWords(String titleWords) {
            this.titleWords = titleWords;
            return this;
        }

        public Builder withContentWords(CharSequence contentWords) {
            this.contentWords = contentWords;
            return this;
        }

        public Builder withLeftWords(String leftWords) {
            this.leftWords = leftWords;
            return this;
        }

        public Builder withRightWords(String rightWords) {
            this.rightWords = rightWords;
            return this;
        }

        public Builder withContentWordsInCenter(boolean isContentWordsInCenter) {
            this.isContentWordsInCenter = isContentWordsInCenter;
            return this;
        }

        public Builder withLeftClickListener(OnLeftClickListener leftClickListener) {
            this.mOnLeftClickListener = leftClickListener;
            return this;
        }

        public Builder withRightClickListener(OnRightClickListener rightClickListener) {
            this.mOnRightClickListener = rightClickListener;
            return this;
        }

        public Builder withRightWordsColor(int rightWordsColor) {
            this.rightWordsColor = rightWordsColor;
            return this;
        }

        public Builder withResult(OnResultClickListener resultClickListener) {
            this.mOnResultClickListener = resultClickListener;
            return this;
        }

        /**
         * Each build copies the current settings into a new helper, so later Builder changes do
         * not reach helpers already built.
         */
        public CommonDialogHelper build() {
            return new CommonDialogHelper(mContext, titleWords, contentWords, leftWords, rightWords,
                    isContentWordsInCenter, mOnLeftClickListener, mOnRightClickListener, rightWordsColor, mOnResultClickListener);
        }
    }

    //新增项目输入弹框
    public Dialog showNewProjectDialog(OnEidtResultListener listener) {
        // Single-field input dialog whose confirm button stays disabled until the trimmed text is
        // non-empty. Whitespace-only input keeps it gray and disabled. Confirm reports the trimmed
        // text and closes.
        final Dialog dialog = new Dialog(mContext, R.style.promptDialogWithKeyBord);
        View view = LayoutInflater.from(mContext).inflate(R.layout.qd_dialog_maintain_new_project, null);
        EditText edtProject = view.findViewById(R.id.edtProject);
        TextView tvConfirm = view.findViewById(R.id.tvConfirm);
        // Disabled at the start because the watcher only runs after the first edit, so an
        // untouched empty field would otherwise leave the button enabled.
        tvConfirm.setEnabled(false);
        edtProject.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int part1, int part2, int part3) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int part1, int part2, int part3) {
            }

            @Override
            public void afterTextChanged(Editable e) {
                String oldValue = edtProject.getText().toString().trim();
                if (TextUtils.isEmpty(oldValue)) {
                    tvConfirm.setBackgroundResource(R.drawable.qd_circle_gray);
                    tvConfirm.setEnabled(false);
                } else {
                    tvConfirm.setBackgroundResource(R.drawable.qd_circle_yellow);
                    tvConfirm.setEnabled(true);
                }
            }
        });
        tvConfirm.setOnClickListener(view13 -> {
            if (listener != null) {
                listener.onResult(edtProject.getText().toString().trim());
            }
            dialog.dismiss();
        });
        dialog.setContentView(view);
        dialog.setCancelable(true);
        Window win = dialog.getWindow();
        WindowManager.LayoutParams lp = win.getAttributes();
        lp.gravity = Gravity.CENTER;
        dialog.show();
        return dialog;
    }

    //物料选择获取方式
    public Dialog showScanOrCodeDialog(OnEidtResultListener listener) {
        // Uses the default dialog theme, unlike the other dialogs here. Each option reports its
        // own displayed text, so the caller tells the choices apart by the label strings in the
        // layout and must follow any change to them.
        final Dialog dialog = new Dialog(mContext);
        View view = LayoutInflater.from(mContext).inflate(R.layout.qd_dialog_material_scan_or_code, null);
        TextView tvMaterEditCode = view.findViewById(R.id.tvMaterEditCode);
        TextView tvMaterScan = view.findViewById(R.id.tvMaterScan);
        tvMaterEditCode.setOnClickListener(view1 -> {
            if (listener != null) {
                listener.onResult(tvMaterEditCode.getText().toString().trim());
            }
            dialog.dismiss();
        });
        tvMaterScan.setOnClickListener(view12 -> {
            if (listener != null) {
                listener.onResult(tvMaterScan.getText().toString().trim());
            }
            dialog.dismiss();
        });
        dialog.setContentView(view);
        dialog.setCancelable(true);
        Window win = dialog.getWindow();
        WindowManager.LayoutParams lp = win.getAttributes();
        lp.gravity = Gravity.CENTER;
        dialog.show();
        return dialog;
    }

    /**
     * Shows the list from DiscountServiceBean.discountServiceIndateList with header and footer
     * rows, and preselects the entry equal to oldValue. The dialog is not cancelable, so there are
     * two exits: a list tap, which reports the entry and closes, and a footer tap, which only
     * closes.
     */
    public Dialog showDiscountServiceIndate(String oldValue, OnWithResultClickListener listener) {
        final Dialog dialog = new Dialog(mContext, R.style.promptDialog);
        View view = LayoutInflater.from(mContext).inflate(R.layout.qd_dialog_kilometres, null);
        RecyclerView recycleView = view.findViewById(R.id.recycleView);
        final List<String> data = DiscountServiceBean.Companion.discountServiceIndateList();
        // Starts at 0, unlike the kilometer dialogs, so with no match the first entry is
        // preselected and the list scrolls to it. With duplicate entries the last match wins.
        int position = 0;
        for (int i = 0; i < data.size(); i++) {
            if (("" + oldValue).equals(data.get(i))) {
                position = i;
            }
        }
        DiscountServiceIndateAdapter adapter = new DiscountServiceIndateAdapter(data);
        adapter.setSelectPosition(position);
        int dividerH = mContext.getResources().getDimensionPixelSize(R.dimen.divider_05dp);
        recycleView.addItemDecoration(BaseDecoration.create(ContextCompat.getColor(mContext, R.color.qd_page_bg), dividerH));
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.scrollToPositionWithOffset(position, 0);
        recycleView.setLayoutManager(layoutManager);
        recycleView.setAdapter(adapter);
        adapter.setOnItemClickListener((adapter1, view1, position1) -> {
            listener.onResult(data.get(position1));
            dialog.dismiss();
        });
        adapter.addHeaderView(LayoutInflater.from(mContext).inflate(R.layout.qd_header_dialog_appointment, null));
        // The footer row doubles as the close control. Its click dismisses without calling the
        // listener, which matters because back press is disabled below.
        View footView = LayoutInflater.from(mContext).inflate(R.layout.qd_footer_dialog_appointment, null);
        footView.setOnClickListener(v -> dialog.dismiss());
        adapter.addFooterView(footView);
        dialog.setContentView(view);
        dialog.setCancelable(false);
        if (dialog.getWindow() != null) {
            Window win = dialog.getWindow();
            WindowManager.LayoutParams lp = win.getAttributes();
            lp.gravity = Gravity.CENTER;
        }
        dialog.show();
        return dialog;
    }

    /**
     * Shows contentWords with no buttons. The dialog keeps Dialog's default cancelable setting, so
     * a back press closes it, unlike showCommonDialog.
     */
    public Dialog showSuccessDialog() {
        final Dialog dialog = new Dialog(mContext, R.style.promptDialog);
        View view = LayoutInflater.from(mContext).inflate(R.layout.qd_dialog_success, null);
        TextView tvContent = view.findViewById(R.id.lab_message);
        tvContent.setText(contentWords);
        dialog.setContentView(view);
        if (dialog.getWindow() != null) {
            Window win = dialog.getWindow();
            WindowManager.LayoutParams lp = win.getAttributes();
            lp.gravity = Gravity.CENTER;
        }
        dialog.show();
        return dialog;
    }

    /**
     * Drops a focusable pop-up 12 dp below anchorView and returns it. contentWords must be
     * non-null because toString is called on it. The text "0" shows only the no-update row; any
     * other text, for example "3", hides that row and shows the count row. The count text is set
     * in both cases.
     */
    public PopupWindow showBiddingNewDataDialog(View anchorView) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.qd_dialog_bid_newdata, null, false);
        PopupWindow popup = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        LinearLayout content = view.findViewById(R.id.content);
        TextView tvOrderCount = view.findViewById(R.id.tvOrderCount);
        TextView tvNoUpdate = view.findViewById(R.id.tvNoUpdate);
        if ("0".equals(contentWords.toString())) {
            tvNoUpdate.setVisibility(View.VISIBLE);
            content.setVisibility(View.GONE);
        } else {
            tvNoUpdate.setVisibility(View.GONE);
            content.setVisibility(View.VISIBLE);
        }
        tvOrderCount.setText(contentWords);
        popup.setAnimationStyle(R.style.Popupwindow);
        popup.showAsDropDown(anchorView, 0, GuiHelper.dp2px(mContext, 12));
        return popup;
    }

    /**
     * Shows the bottom tip only while SharedFileUtils says it should be shown. Closing it calls
     * hideBidSecretBook, so later calls return early. The look action calls the right listener but
     * leaves the tip up.
     */
    public void showBidSecretBookDialog(View anchorView) {
        if (!SharedFileUtils.getInstance(mContext).showBidSecretBook()) {
            return;
        }
        View view = LayoutInflater.from(mContext).inflate(R.layout.qd_dialog_bid_secret_book, null, false);
        PopupWindow popup = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        view.findViewById(R.id.tvLook).setOnClickListener(v -> {
            if (mOnRightClickListener != null) {
                mOnRightClickListener.onRightClick();
            }
        });
        view.findViewById(R.id.ivClose).setOnClickListener(v -> {
            SharedFileUtils.getInstance(mContext).hideBidSecretBook();
            popup.dismiss();
        });
        popup.setAnimationStyle(R.style.anim_menu_bottombar);
        // The pop-up is neither focusable nor outside-touchable, so the page behind keeps taking
        // input and outside taps do not close it. ivClose is its close control.
        popup.setFocusable(false);
        popup.setOutsideTouchable(false);
        // Placed at the bottom of the anchor's window, raised by 80 dp.
        popup.showAtLocation(anchorView, Gravity.BOTTOM, 0, GuiHelper.dp2px(mContext, 80));
    }

    /**
     * Lets the user pick a date range in a bottom sheet. Two tabs choose which end the embedded
     * wheel writes to. Every wheel change updates that end's field and label at once. Confirm
     * validates the range and reports "start`end" through mOnResultClickListener.
     */
    public Dialog showTurnOverPickerDate(boolean isStartTime, String startTime, String endTime) {
        final Dialog dialog = new Dialog(mContext, R.style.promptDialog);
        View view = LayoutInflater.from(mContext).inflate(R.layout.qd_dialog_turnover_date_picker, null);
        TextView tvStartTime = view.findViewById(R.id.tvStartTime);
        TextView tvEndTime = view.findViewById(R.id.tvEndTime);
        FrameLayout layoutPickVector = view.findViewById(R.id.layoutPickVector);
        TextView tvCancel = view.findViewById(R.id.tvCancel);
        TextView tvConfirm = view.findViewById(R.id.tvConfirm);
        RelativeLayout layoutStart = view.findViewById(R.id.layoutStart);
        RelativeLayout layoutEnd = view.findViewById(R.id.layoutEnd);
        View indicatorStart = view.findViewById(R.id.indicatorStart);
        View indicatorEnd = view.findViewById(R.id.indicatorEnd);
        // Kept in a field so the picker callbacks and tab clicks, which run later, read the same
        // side flag this call starts with.
        isTurnOverStartTime = isStartTime;
        if (isStartTime) {
            tvStartTime.setTextColor(ContextCompat.getColor(mContext, R.color.qd_companyOrange));
            tvEndTime.setTextColor(ContextCompat.getColor(mContext, R.color.qd_text_22));
            indicatorStart.setVisibility(View.VISIBLE);
            indicatorEnd.setVisibility(View.INVISIBLE);
        } else {
            tvStartTime.setTextColor(ContextCompat.getColor(mContext, R.color.qd_text_22));
            tvEndTime.setTextColor(ContextCompat.getColor(mContext, R.color.qd_companyOrange));
            indicatorStart.setVisibility(View.INVISIBLE);
            indicatorEnd.setVisibility(View.VISIBLE);
        }
        // An empty start or end defaults to DateUtils.getNow(). Both sides are stored in their
        // fields, so confirm accepts them.
        if (TextUtils.isEmpty(startTime)) {
            startTime = DateUtils.getNow();
        }
        turnOverStartTime = startTime;
        if (TextUtils.isEmpty(endTime)) {
            endTime = DateUtils.getNow();
        }
        turnOverEndTime = endTime;
        tvStartTime.setText(startTime);
        tvEndTime.setText(endTime);
        // Seeds the wheel with the date of the active side only.
        Calendar calender = CommonDialogHelper.this.isTurnOverStartTime ?
                DateUtils.formateStringToCalendar(startTime) : DateUtils.formateStringToCalendar(endTime);

        // The select callback and the change callback write the same way, so the value is captured
        // as the wheel moves. No separate pick step is needed, which matters because the toolbar
        // is hidden.
        TimePickerView pickerView = new TimePickerBuilder(mContext, (date, v) -> {
            if (isTurnOverStartTime) {
                turnOverStartTime = DateUtils.formateDate(date);
                tvStartTime.setText(turnOverStartTime);
            } else {
                turnOverEndTime = DateUtils.formateDate(date);
                tvEndTime.setText(turnOverEndTime);
            }
        }).setTimeSelectChangeListener(date -> {
            if (isTurnOverStartTime) {
                turnOverStartTime = DateUtils.formateDate(date);
                tvStartTime.setText(turnOverStartTime);
            } else {
                turnOverEndTime = DateUtils.formateDate(date);
                tvEndTime.setText(turnOverEndTime);
            }
        }).setType(new boolean[]{true, true, true, false, false, false})
                .isDialog(false)
                .hideToolBar(true)
                .setDate(calender)
                .setDecorView(layoutPickVector)
                .setItemVisibleCount(5)
                .setLineSpacingMultiplier(2.0f)
                .isAlphaGradient(true)
                .build();

        // isDialog(false) and setDecorView(layoutPickVector) place the wheel inside this dialog's
        // frame, with only the first three of the six type columns enabled. show() attaches it
        // there.
        pickerView.show();
        // The tabs only change the side flag and the highlight. The wheel keeps its current date,
        // and the newly active side changes only when the wheel next moves.
        layoutStart.setOnClickListener(v -> {
            isTurnOverStartTime = true;
            tvStartTime.setTextColor(ContextCompat.getColor(mContext, R.color.qd_companyOrange));
            tvEndTime.setTextColor(ContextCompat.getColor(mContext, R.color.qd_text_22));
            indicatorStart.setVisibility(View.VISIBLE);
            indicatorEnd.setVisibility(View.INVISIBLE);
        });
        layoutEnd.setOnClickListener(v -> {
            isTurnOverStartTime = false;
            tvStartTime.setTextColor(ContextCompat.getColor(mContext, R.color.qd_text_22));
            tvEndTime.setTextColor(ContextCompat.getColor(mContext, R.color.qd_companyOrange));
            indicatorStart.setVisibility(View.INVISIBLE);
            indicatorEnd.setVisibility(View.VISIBLE);
        });
        tvCancel.setOnClickListener(v -> {
            dialog.dismiss();
        });
        // Checks run in order: start set, end set, then start not after end. A compare result of 1
        // or more rejects the range, and any smaller result passes.
        tvConfirm.setOnClickListener(v -> {
            if (TextUtils.isEmpty(turnOverStartTime)) {
                Toast.makeText(mContext, "请选择其始时间", Toast.LENGTH_SHORT).show();
                return;
            }
            if (TextUtils.isEmpty(turnOverEndTime)) {
                Toast.makeText(mContext, "请选择截止时间", Toast.LENGTH_SHORT).show();
                return;
            }
            if (DateUtils.compare(turnOverStartTime, turnOverEndTime) >= 1) {
                Toast.makeText(mContext, "起始时间不能大于截止时间", Toast.LENGTH_SHORT).show();
                return;
            }
            if (mOnResultClickListener != null) {
                // Joined with a backtick: start A and end B give "A`B", so the receiver must split
                // on that character.
                mOnResultClickListener.onResult(turnOverStartTime + "`" + turnOverEndTime);
            }
            dialog.dismiss();
        });
        dialog.setContentView(view);
        // Slides up from the bottom with a light 0.3 dim behind, unlike the centred dialogs.
        Window window = dialog.getWindow();
        if (window != null) {
            window.setWindowAnimations(R.style.picker_view_slide_anim);
            window.setGravity(Gravity.BOTTOM);
            window.setDimAmount(.3f);
        }
        dialog.show();
        return dialog;
    }

    /**
     * Shows an avatar, a name and a phone number. Tapping the phone row calls the right listener
     * without closing the dialog, and ivClose is the close control.
     */
    public Dialog showCarOwerPhoneDialog(String name, String avatar, String phone) {
        final Dialog dialog = new Dialog(mContext, R.style.promptDialog);
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_car_ower_phone, null);
        ImageView ivClose = view.findViewById(R.id.ivClose);
        CircleImageView ivAvatar = view.findViewById(R.id.ivBuyerUserAvatar);
        TextView tvUser = view.findViewById(R.id.tvUser);
        TextView tvPhone = view.findViewById(R.id.tvPhone);
        RelativeLayout layoutPhone = view.findViewById(R.id.layoutPhone);
        ivClose.setOnClickListener(v -> dialog.dismiss());
        ImageLoader.build().load(avatar).context(mContext).into(ivAvatar);
        tvUser.setText(name);
        tvPhone.setText(phone);
        layoutPhone.setOnClickListener(v -> {
            if (mOnRightClickListener != null) {
                mOnRightClickListener.onRightClick();
            }
        });
        dialog.setContentView(view);
        Window win = dialog.getWindow();
        WindowManager.LayoutParams lp = win.getAttributes();
        lp.gravity = Gravity.CENTER;
        dialog.show();
        return dialog;
    }

    //带确定的通用弹框
    public Dialog showCommonOneButtonDialog() {
        // Single-button notice that uses rightWords, the right colour and the right listener; the
        // left text and listener are not read. It is not cancelable, so the button is the only
        // exit.
        final Dialog dialog = new Dialog(mContext, R.style.promptDialog);
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_one_button_notice, null);
        TextView tvTitle = view.findViewById(R.id.tvTitle);
        TextView tvContent = view.findViewById(R.id.tvContent);
        TextView tvYes = view.findViewById(R.id.tvYes);
        if (!TextUtils.isEmpty(titleWords)) {
            tvTitle.setText(titleWords);
        }
        tvContent.setText(contentWords);
        tvYes.setText(rightWords);
        if (rightWordsColor != 0) {
            tvYes.setTextColor(ContextCompat.getColor(mContext, rightWordsColor));
        }
        dialog.setContentView(view);
        dialog.setCancelable(false);
        tvYes.setOnClickListener(v -> {
            if (mOnRightClickListener != null) {
                mOnRightClickListener.onRightClick();
            }
            dialog.dismiss();
        });
        Window win = dialog.getWindow();
        WindowManager.LayoutParams lp = win.getAttributes();
        lp.gravity = Gravity.CENTER;
        dialog.show();
        return dialog;
    }

    public Dialog showAppointmentTypePickerDialog(String type) {
        // Offers two fixed options, each of which reports its own fixed text to
        // mOnResultClickListener and closes. Cancel only closes and reports nothing. The dialog is
        // not cancelable.
        final Dialog dialog = new Dialog(mContext, R.style.promptDialog);
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_appointment_type_picker, null);
        TextView tvStore = view.findViewById(R.id.tvStore);
        TextView tvPhone = view.findViewById(R.id.tvPhone);
        TextView tvCancel = view.findViewById(R.id.tvCancel);
        dialog.setContentView(view);
        dialog.setCancelable(false);
        tvStore.setOnClickListener(v -> {
            if (mOnResultClickListener != null) {
                mOnResultClickListener.onResult("无须预约直接到店服务");
            }
            dialog.dismiss();
        });
        tvPhone.setOnClickListener(v -> {
            if (mOnResultClickListener != null) {
                mOnResultClickListener.onResult("提前致电门店预约");
            }
            dialog.dismiss();
        });
        tvCancel.setOnClickListener(v -> {
            dialog.dismiss();
        });
        Window win = dialog.getWindow();
        WindowManager.LayoutParams lp = win.getAttributes();
        lp.gravity = Gravity.CENTER;
        dialog.show();
        return dialog;
    }
}
