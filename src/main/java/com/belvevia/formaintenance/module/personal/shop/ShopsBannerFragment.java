/*
 * Lets the user apply for a shop banner ad: choose a media template, then a placement within it,
 * enter a name, pick and crop an image, and submit. Templates are loaded once through the
 * presenter in initData, and showMediaDialog and showPlaceDialog build list dialogs from the
 * cached templateResponse and selectedTemplate; choosing a template clears any placement chosen
 * before. Submission is two calls in a row: uploadFile sends the picked image, and only a
 * successful onUploadResult calls applyForSaveAdvertisement with the returned URL, the template's
 * media, the place and the name. The loading indicator shown before upload stays up until an apply
 * or failure callback dismisses it.
 */
package com.belvevia.formaintenance.module.personal.shop;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvevia.formaintenance.R;
import com.belvevia.formaintenance.module.personal.shop.ShopBannerView;
import com.belvevia.formaintenance.activity.wash.BaseWashFragment;
import com.belvevia.formaintenance.base.BasePresenter;
import com.belvevia.formaintenance.dialog.ListSelectDialog;
import com.belvevia.formaintenance.listener.OnItemSelectListener;
import com.belvevia.formaintenance.module.common.repository.bean.AdvertisementGetCheckListResponse;
import com.belvevia.formaintenance.module.common.repository.bean.BaseImsNewServiceResp;
import com.belvevia.formaintenance.module.common.repository.bean.banner.AdvertisementGetTemplateResponse;
import com.belvevia.formaintenance.module.common.repository.bean.banner.GrabUploadFileResponse;
import com.belvevia.formaintenance.presenter.banner.ShopBannerPresenter;
import com.belvevia.formaintenance.util.CommonUtils;
import com.belvevia.formaintenance.util.StatusBarUtil;
import com.belvevia.formaintenance.util.permission.PermissionHelper;
import com.belvevia.formaintenance.util.permission.callback.PermissionCallback;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.jallalor.utils.toast.ToastUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lzy.imagepicker.b.a_2;
import com.lzy.imagepicker.b.c_2;
import com.lzy.imagepicker.b.d;
import com.lzy.imagepicker.bean.ImageItem;

import java.util.ArrayList;

public class ShopsBannerFragment extends BaseWashFragment implements ShopBannerView, c_2 {

    @ViewInject(R.id.etNameBannerShop)
    private EditText nameEdit;
    @ViewInject(R.id.tvMediaChooseKeyBannerShop)
    private TextView mediaChooseView;
    @ViewInject(R.id.tvPlaceCChooseKeyBannerShop)
    private TextView placeChooseView;
    @ViewInject(R.id.ivIconResultBS)
    private ImageView iconView;
    @ViewInject(R.id.tvNoticeDelete)
    private ImageView noticeDeleteView;
    @ViewInject(R.id.layoutNotice)
    private FrameLayout noticeLayout;
    @ViewInject(R.id.bnCommitBS)
    private Button commitButton;

    /**
     * Holds whichever list dialog is open; both dialog builders overwrite it, so each item
     * listener dismisses the current one.
     */
    ListSelectDialog selectDialog;

    /**
     * Null until onTemplateResult succeeds; a failed load leaves it null, and the media dialog
     * then opens with no items.
     */
    private AdvertisementGetTemplateResponse templateResponse;

    /**
     * Reset to null whenever a new template is chosen, because placements belong to one template.
     */
    private AdvertisementGetTemplateResponse.DataBean.AdvertisementPlaceDtoListBean selectedPlace;
    private AdvertisementGetTemplateResponse.DataBean selectedTemplate;


    /**
     * The image that gets uploaded; selectedImages holds the same item as its only member, or
     * nothing.
     */
    private ImageItem selectedImage;
    private ArrayList<ImageItem> selectedImages;

    private final int defaultType = 1;

    @Override
    protected BasePresenter initPresenter() {
        return createPresenter();
    }

    /**
     * Returns the host activity, which is null while the fragment is not attached.
     */
    @Override
    public
    @Nullable
    Activity getViewActivity() {
        return super.getActivity();
    }

    protected ShopBannerPresenter createPresenter() {
        return new ShopBannerPresenter();
    }

    @Override
    public View onCreateContentView(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        View view = layoutInflater.inflate(R.layout.fragment_banner_shop, null, false);
        ViewUtils.inject(this, view);
        initView();
        return view;
    }

    /**
     * Runs after injection from onCreateContentView; selectedImages must exist before any click
     * reaches pickImage or the icon handler.
     */
    private void initView() {
        selectedImages = new ArrayList<>();

        getActivity().getActionBar().setTitle(getString(R.string.store_item_banner));
    }

    @Override
    public void initData(@Nullable Bundle bundle) {

        showLoading((CharSequence) null, "");
        ((ShopBannerPresenter) presenter).getTemplateList(context);
    }


    @Override
    public void initListeners() {
        mediaChooseView.setOnClickListener(this);
        StatusBarUtil.expandTouchArea(mediaChooseView, 20, 20, 20, 20);
        placeChooseView.setOnClickListener(this);
        StatusBarUtil.expandTouchArea(placeChooseView, 20, 20, 20, 20);
        iconView.setOnClickListener(this);
        noticeDeleteView.setOnClickListener(this);
        commitButton.setOnClickListener(this);
    }

    @Override
    public boolean hasTitleBar() {
        return false;
    }

    void showMediaDialog() {
        ListSelectDialog.DialogBuilder builder = new ListSelectDialog.DialogBuilder(context);

        // The items are only set when templates loaded and the list is non-empty; otherwise the
        // dialog is shown without items.
        if (templateResponse != null && templateResponse.getDataX() != null && templateResponse.getDataX().size() != 0) {
            builder.setItems(CommonUtils.dataBeanToArray(templateResponse.getDataX()));
        }
        builder.setOnItemSelectListener(new OnItemSelectListener() {
            @Override
            public void onItemSelect(int index) {
                selectDialog.dismiss();

                // The index is read straight from the same list the items were built from, so
                // positions line up one to one.
                selectedTemplate = templateResponse.getDataX().get(index);
                // Clearing the place and its label makes the user pick a placement again from the
                // new template's list.
                selectedPlace = null;
                placeChooseView.setText("请选择");
                mediaChooseView.setText(selectedTemplate.getPutMediaDescribe());
            }
        });
        selectDialog = builder.create();
        selectDialog.setCancelable(false);
        selectDialog.setCanceledOnTouchOutside(true);
        selectDialog.show();
    }

    void showPlaceDialog() {
        ListSelectDialog.DialogBuilder builder = new ListSelectDialog.DialogBuilder(context);
        // Placements come from the chosen template only, so opening this before choosing a media
        // shows an empty list.
        if (selectedTemplate != null && selectedTemplate.getAdvertisementPlaceDtoList() != null && selectedTemplate.getAdvertisementPlaceDtoList().size() != 0) {
            builder.setItems(StatusBarUtil.getPlaceNames(selectedTemplate.getAdvertisementPlaceDtoList()));
        }
        builder.setOnItemSelectListener(new OnItemSelectListener() {
            @Override
            public void onItemSelect(int index) {
                selectDialog.dismiss();

                selectedPlace = selectedTemplate.getAdvertisementPlaceDtoList().get(index);
                // The placeholder icon is switched to match the placement's image layout before
                // any image is picked.
                setIconByMode(selectedPlace.getImageLayout());
                placeChooseView.setText(selectedPlace.getPlaceDescribe());
            }
        });
        selectDialog = builder.create();
        selectDialog.setCancelable(false);
        selectDialog.setCanceledOnTouchOutside(true);
        selectDialog.show();
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.bnCommitBS:
                //上传/获取  图片  过渡，提交数据
                try {
                    // The image check comes first, so without an image no name, media or place
                    // toasts appear.
                    if (selectedImage == null || TextUtils.isEmpty(selectedImage.path)) {
                        ToastUtil.Toast("请上传图片");
                        break;
                    }
                    if (checkInput()) {
                        // The loading shown here is dismissed by the upload or apply callbacks,
                        // not in this method.
                        showLoading((CharSequence) null, "正在提交申请...");
                        ((ShopBannerPresenter) presenter).uploadFile(selectedImage.path, context);
                    }
                } catch (Exception e) {
                }
                break;
            case R.id.tvNoticeDelete:
                noticeLayout.setVisibility(View.GONE);
                break;
            case R.id.ivIconResultBS:

                // With no image picked yet, checkInput guarantees selectedPlace is non-null before
                // its layout and ratio are read.
                if (selectedImages == null || selectedImages.size() == 0) {
                    if (checkInput()) {
                        pickImage(selectedPlace.getImageLayout(), selectedPlace.getRatioWidth(), selectedPlace.getRatioLong());
                    }
                } else {
                    d.a(this, selectedImages, 0);
                }
                break;
            case R.id.tvMediaChooseKeyBannerShop:
                //请选择 投放媒体
                showMediaDialog();
                break;
            case R.id.tvPlaceCChooseKeyBannerShop:
                //请选择 投放位置
                showPlaceDialog();

                break;
        }
    }

    /**
     * All three fields are checked without stopping early, so several toasts may show at once; the
     * result is false if any one is missing.
     */
    private boolean checkInput() {

        boolean valid = true;

        if (TextUtils.isEmpty(nameEdit.getText().toString())) {
            ToastUtil.Toast("请输入广告名称");
            valid = false;
        }
        if (selectedTemplate == null) {
            ToastUtil.Toast("请选择投放媒体");
            valid = false;
        }
        if (selectedPlace == null) {
            ToastUtil.Toast("请选择广告位置");
            valid = false;
        }

        return valid;
    }

    @Override
    public void onTemplateResult(boolean isSucess, AdvertisementGetTemplateResponse resp) {
        // A failed response is only dismissed here: templateResponse keeps its old value and no
        // message is shown.
        dismissLoading();
        if (isSucess) {
            templateResponse = resp;
        }
    }

    @Override
    public void onTemplateFailed(String error) {
        dismissLoading();
        ToastUtil.Toast(error);
    }

    @Override
    public void onApplyResult(boolean isSucess, BaseImsNewServiceResp resp) {
        dismissLoading();
        // The server message is shown whether isSucess is true or false.
        ToastUtil.Toast(resp.getMessage());
    }

    @Override
    public void onApplyFailed(String error) {
        dismissLoading();
        ToastUtil.Toast(error);
    }

    @Override
    public void onUploadFailed(String error) {
        dismissLoading();
        ToastUtil.Toast(error);
    }

    @Override
    public void onUploadResult(boolean isSuccess, GrabUploadFileResponse dataBean) {
        //apply时 将上传后得到的imgUrl作为参数之一

        if (isSuccess) {

            ((ShopBannerPresenter) presenter).applyForSaveAdvertisement(dataBean.getUrl(), "" + selectedTemplate.getPutMedia(), "" + selectedPlace.getPlace(), nameEdit.getText().toString(), null, true, context);
        } else {
            // Only the failure branch dismisses loading; on success it stays up until
            // onApplyResult or onApplyFailed.
            dismissLoading();
            ToastUtil.Toast("图片上传失败");
        }

    }

    void pickImage(final int mode, final int ratioWidth, final int ratioHeight) {

        d.a(new a_2() {
            @Override
            public void a(ArrayList<ImageItem> items) {
                // 图片选择回调
                if (items != null && items.size() > 0) {
                    // Only the first returned item is kept; it replaces the previous selection and
                    // is loaded into iconView.
                    selectedImage = items.get(0);
                    //注意底标越界
                    selectedImages.clear();
                    selectedImages.add(selectedImage);
                    Glide.with(context).load(selectedImage.path).apply(new RequestOptions().b(R.drawable.store_icon)).into(iconView);
                }
            }

            @Override
            public void b(ArrayList<ImageItem> items) {
                // An empty or null list clears the selection and, when a place is chosen, restores
                // that layout's placeholder icon.
                if (items == null || items.size() == 0) {
                    selectedImages.clear();
                    selectedImage = null;
                    if (selectedPlace != null) {

                        setIconByMode(selectedPlace.getImageLayout());
                    }
                }
            }
        });

        // Camera and storage permissions are requested together; the picker only starts once all
        // are granted.
        String[] permissions = new String[]{Manifest.permission.CAMERA, Manifest.permission
                .READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // Cast to double so the ratio is not cut off by integer division; for example ratioWidth 2
        // and ratioHeight 1 give a factor of 2.0.
        double factor = (double) ratioWidth / ratioHeight;
        PermissionHelper.requestPermissions(getActivity(), permissions, new PermissionCallback() {
            @Override
            public void onPermissionsGranted(int i, @NonNull String[] strings) {
                // Example for mode 0 with a 1080 px wide screen and factor 2.0: the four sizes
                // passed are 1080, 2160, 1 and 2.
                if (mode == 0) {

                    d.a(ShopsBannerFragment.this, StatusBarUtil.getScreenWidth(getActivity()), (int) (StatusBarUtil.getScreenWidth(getActivity()) * factor), ratioHeight, (int)(ratioHeight * factor));
                } else if (mode == 1) {
                    d.a(ShopsBannerFragment.this, (int)(ratioWidth * 0.75), (int)(ratioWidth * factor * 0.75), (int)(StatusBarUtil.getScreenHeight(getActivity()) * 0.75), (int)(StatusBarUtil.getScreenHeight(getActivity()) * 0.75 * factor));

                } else {
                    d.a(ShopsBannerFragment.this, StatusBarUtil.getScreenWidth(getActivity()), (int) (StatusBarUtil.getScreenWidth(getActivity()) * factor), ratioHeight, (int)(ratioHeight * factor));
                }

            }

            @Override
            public void onPermissionsDenied(int i, @NonNull String[] strings) {
                ToastUtil.Toast("没有授权无法使用该功能");

            }
        });

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every request and result pair is passed on after the base class has handled it, with no
        // filtering by request code.
        super.onActivityResult(requestCode, resultCode, data);
        /**    图片打开   */
        d.a(requestCode, resultCode, data);
    }

    /**
     * Layout 1 gets one placeholder drawable; every other value, including 0, gets the other.
     */
    private void setIconByMode(int mode) {

        if (mode == 1) {
            iconView.setImageResource(R.drawable.banner_start_auto_1);
        } else {
            iconView.setImageResource(R.drawable.banner_auto_1);
        }
    }
}
