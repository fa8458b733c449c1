/*
 * Screen for submitting a shop banner advertisement. On load it requests the advertisement
 * templates from the presenter and caches the reply in shopBannerResult. The user then picks a
 * media from those templates and a position inside that media, enters a name, and picks one image
 * whose crop size comes from the position's ratio. Commit uploads the image first. The upload
 * callback then calls addAdvertisement with the returned URL, the media id, the position id and
 * the name. Media, position and image are fields shared by the dialogs, the picker callbacks and
 * the presenter callbacks.
 */
package com.belvevia.formaintenance.v4.personal.stroe;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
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
import com.belvevia.formaintenance.activity.banner.ShopBannerView;
import com.belvevia.formaintenance.activity.wash.BaseWashFragment;
import com.belvevia.formaintenance.dialog.ShopBannerDialog;
import com.belvevia.formaintenance.interfaceclass.IGetBannerDataCallBack;
import com.belvevia.formaintenance.module.common.repository.bean.AdvertisementGetCheckListResponse;
import com.belvevia.formaintenance.module.common.repository.bean.banner.AdvertisementGetTemplateResponse;
import com.belvevia.formaintenance.module.common.repository.bean.banner.GrabUploadFileResponse;
import com.belvevia.formaintenance.persenter.banner.ShopBannerPresenter;
import com.belvevia.formaintenance.util.CommonUtils;
import com.belvevia.formaintenance.util.permission.JBTPermissionUtils;
import com.belvevia.formaintenance.util.permission.listener.PermissionListener;
import com.belvevia.formaintenance.v4.base.repository.service.common.bean.BaseV1Resp;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.jallalor.utils.toast.ToastUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.manager.CallBack;
import com.lzy.imagepicker.manager.IPicker;
import com.lzy.imagepicker.manager.ImagePickerManager;

import java.util.ArrayList;
import java.util.List;

public class ShopsBannerFragment extends BaseWashFragment<ShopBannerPresenter> implements ShopBannerView, IPicker {
    @ViewInject(R.id.tvMediaChooseKeyBannerShop)
    private TextView tvMediaChooseKeyBannerShop;
    @ViewInject(R.id.tvPlaceCChooseKeyBannerShop)
    private TextView tvPlaceCChooseKeyBannerShop;
    @ViewInject(R.id.ivIconResultBS)
    private ImageView ivIconResultBS;

    @ViewInject(R.id.etNameBannerShop)
    private EditText etNameBannerShop;
    @ViewInject(R.id.bnCommitBS)
    private Button bnCommitBS;
    @ViewInject(R.id.layoutNotice)
    private FrameLayout layoutNotice;
    @ViewInject(R.id.tvNoticeDelete)
    private ImageView tvNoticeDelete;
    /**
     * Holds whichever selection dialog is showing. The item callbacks dismiss it through this
     * field, which is assigned before show.
     */
    ShopBannerDialog mShopBannerDialog;
    public static final int BANNER_FIRST_COMMIT = 0x000;
    private final int BANNER_REVIEW_COMMIT = 0x01;
    /**
     * Selected media. Its position list feeds the position dialog.
     */
    private AdvertisementGetTemplateResponse.DataBean mDataBean;
    /**
     * Selected position. It is cleared whenever the media changes, because positions belong to one
     * media.
     */
    private AdvertisementGetTemplateResponse.DataBean.AdvertisementPlaceDtoListBean mAdvertisementPlateDtoListBean;
    /**
     * The picked image. Commit requires it to be non-null with a non-empty path.
     */
    private ImageItem imageItem;
    /**
     * Holds the picked image as a one-element list for preview. An empty list means nothing is
     * picked, so tapping the image opens the picker.
     */
    private ArrayList<ImageItem> listImage;

    @Override
    protected ShopBannerPresenter onCreatePresenter() { return new ShopBannerPresenter(); }

    @Override
    public View initView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.fragment_banner_shop, null, false);
        // Binds the @ViewInject fields. It must run before initUi and setListener touch any view.
        ViewUtils.inject(this, view);
        initUi();
        return view;
    }

    private void initUi() {
        listImage=new ArrayList<>();
        getActivity().getActionBar().setTitle(getString(R.string.store_item_banner));
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        // Dismissed by dismissDialog in either shopBannerResult or shopBannerResultFail.
        showProgressDialog(null , "");
        mPrensenter.getAdvertisementTemplate(context);
    }

    @Override
    public void setListener() {
        tvMediaChooseKeyBannerShop.setOnClickListener(this);
        // Enlarges the tappable area of the small text by 20 on every side.
        CommonUtils.expandViewTouchDelegate(tvMediaChooseKeyBannerShop, 20, 20, 20, 20);
        tvPlaceCChooseKeyBannerShop.setOnClickListener(this);
        CommonUtils.expandViewTouchDelegate(tvPlaceCChooseKeyBannerShop, 20, 20, 20, 20);
        ivIconResultBS.setOnClickListener(this);
        tvNoticeDelete.setOnClickListener(this);
        bnCommitBS.setOnClickListener(this);
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    void showMediaDialogView() {
        ShopBannerDialog.Builder builder = new ShopBannerDialog.Builder(context);
        // Items are set only when templates have loaded with at least one entry; otherwise the
        // dialog is built with no items.
        if (advertisementGetTemplateResponse!=null && advertisementGetTemplateResponse.getDataX()!=null && advertisementGetTemplateResponse.getDataX().size()!=0) {
            builder.setItems(CommonUtils.dataBeanToArray(advertisementGetTemplateResponse.getDataX()));
        }
        builder.setClickItemCallBack( new IGetBannerDataCallBack() {
            @Override
            public void getBannerOnItemclick(int position) {
                mShopBannerDialog.dismiss();
                // The clicked position indexes getDataX(), the same list the item labels were
                // built from.
                mDataBean = advertisementGetTemplateResponse.getDataX().get(position);
                // A new media invalidates the old position, so the position is cleared and its
                // label goes back to the prompt.
                mAdvertisementPlateDtoListBean=null;
                tvPlaceCChooseKeyBannerShop.setText("请选择");
                tvMediaChooseKeyBannerShop.setText(mDataBean.getPutMediaDescribe());
            }
        });
        mShopBannerDialog = builder.create();
        // Back cannot cancel the dialog, but a touch outside it closes it.
        mShopBannerDialog.setCancelable(false);
        mShopBannerDialog.setCanceledOnTouchOutside(true);
        mShopBannerDialog.show();
    }

    void showPlaceDialogView() {
        ShopBannerDialog.Builder builder = new ShopBannerDialog.Builder(context);
        List<String> dat;
        // With no media chosen, or a media with no positions, the dialog has no items.
        if (mDataBean != null && mDataBean.getAdvertisementPlaceDtoList()!=null && mDataBean.getAdvertisementPlaceDtoList().size()!=0) {
            dat=CommonUtils.dataBeanPlaceToArray(mDataBean.getAdvertisementPlaceDtoList());
            builder.setItems(dat);
        }
        builder.setClickItemCallBack(new IGetBannerDataCallBack() {
            @Override
            public void getBannerOnItemclick(int position) {
                mShopBannerDialog.dismiss();
                mAdvertisementPlateDtoListBean = mDataBean.getAdvertisementPlaceDtoList().get(position);
                // Shows a placeholder image chosen by the position's layout until a real image is
                // picked.
                showIconAuto(mAdvertisementPlateDtoListBean.getImageLayout());
                tvPlaceCChooseKeyBannerShop.setText(mAdvertisementPlateDtoListBean.getPlaceDescribe());
            }
        });
        mShopBannerDialog = builder.create();
        mShopBannerDialog.setCancelable(false);
        mShopBannerDialog.setCanceledOnTouchOutside(true);
        mShopBannerDialog.show();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tvMediaChooseKeyBannerShop:
                showMediaDialogView();
                break;
            case R.id.tvPlaceCChooseKeyBannerShop:
                showPlaceDialogView();
                break;
            case R.id.tvNoticeDelete:
                layoutNotice.setVisibility(View.GONE);
                break;
            case R.id.bnCommitBS:
            try {
                // Commit order: an image must exist, then checkParms must pass, then the upload
                // starts. shopIconupLoadCommitResult continues the submission.
                if (imageItem == null || TextUtils.isEmpty(imageItem.path)) {
                    ToastUtils.showToast("请上传图片");
                } else {
                    if (checkParms()){
                        showProgressDialog(null , "正在提交申请...");
                        mPrensenter.upLoadImage(imageItem.path , context);
                    }
                }
            }catch (Exception e){

            }
                break;
            case R.id.ivIconResultBS:
                if (listImage!=null && listImage.size()!=0){
                    // Once an image exists, tapping it opens a preview instead of the picker; the
                    // preview can remove the image (see onPreviewed).
                    ImagePickerManager.showPreview(this, listImage, 0);
                }else if (checkParms()) {
                    // All fields must be valid before picking, because the crop size needs the
                    // chosen position's layout and ratio.
                    getHeadImg(mAdvertisementPlateDtoListBean.getImageLayout(), mAdvertisementPlateDtoListBean.getRatioWidth(), mAdvertisementPlateDtoListBean.getRatioLong());
                }
                break;
        }
    }

    /**
     * Checks all three conditions without stopping early, so several toasts can appear at once;
     * returns true only if none failed.
     */
    private boolean checkParms(){
        boolean isSuccess = true;
        if (TextUtils.isEmpty(etNameBannerShop.getText().toString())){
            isSuccess = false;
            ToastUtils.showToast("请输入广告名称");
        }
        if (mDataBean==null) {
            isSuccess = false;
            ToastUtils.showToast("请选择投放媒体");
        }
        if (mAdvertisementPlateDtoListBean==null) {
            isSuccess = false;
            ToastUtils.showToast("请选择广告位置");
        }
        return isSuccess;
    }

    @Override
    public void shopBannerResult(boolean success, AdvertisementGetTemplateResponse value) {
        dismissDialog();
        if (success) {
            // On an unsuccessful reply the cached templates stay as they were, so the media dialog
            // may have no items.
            advertisementGetTemplateResponse = value;
        }
    }

    @Override
    public void shopBannerResultFail(String message) {
        dismissDialog();
        ToastUtils.showToast(message);
    }

    @Override
    public void shopBannerCommitResult(boolean success, BaseV1Resp value) {
        dismissDialog();
        // Shows the server message whether or not the request succeeded.
        ToastUtils.showToast(value.getMessage());
    }

    @Override
    public void shopBannerCommitResultFail(String message) {
        dismissDialog();
        ToastUtils.showToast(message);
    }

    @Override
    public void shopIconupLoadResultFail(String message) {
        dismissDialog();
        ToastUtils.showToast(message);
    }

    @Override
    public void shopIconupLoadCommitResult(boolean success, GrabUploadFileResponse value) {
        if(success){
            // Second step of commit: the uploaded file's URL plus the media id, the position id
            // and the name go to addAdvertisement. The progress dialog shown at commit stays up
            // until a result or fail callback dismisses it.
            mPrensenter.addAdvertisement(value.getUrl() , mDataBean.getPutMedia()+"" , mAdvertisementPlateDtoListBean.getPlace()+"" , etNameBannerShop.getText().toString() , null ,true , context);
        }
    }

    private AdvertisementGetTemplateResponse advertisementGetTemplateResponse;
     void getHeadImg(final int imageLayout, final int ratioWidth, final int ratioLong) {
         // The picker callback is registered statically before the picker opens, so the result
         // reaches this fragment.
         ImagePickerManager.setCallBack(new CallBack() {
             @Override
             public void onSelected(ArrayList<ImageItem> images) {
                 // Only the first selected image is kept. It replaces any earlier pick and is
                 // loaded into the view, with a fallback drawable on error.
                 if (images != null && images.size()>0) {
                     imageItem = images.get(0);
                     listImage.clear();
                     listImage.add(imageItem);
                     Glide.with(context)
                             .load(imageItem.path)
                             .apply(new RequestOptions().error(R.drawable.store_icon))
                             .into(ivIconResultBS);

                 }
             }

             @Override
             public void onPreviewed(ArrayList<ImageItem> images) {
                 // An empty list back from preview means the image was removed: selection state is
                 // reset and the placeholder is restored if a position is chosen.
                 if (images == null || images.size() == 0) {
                     listImage.clear();
                     imageItem=null;
                     if (mAdvertisementPlateDtoListBean!=null){
                         showIconAuto(mAdvertisementPlateDtoListBean.getImageLayout());
                     }
                 }
             }
         });
         String[] permission = new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
         // Width-to-length ratio as a double, avoiding integer division; ratioWidth 16 and
         // ratioLong 9 give about 1.778.
         final double ratio = (double) ratioWidth /  ratioLong;
         JBTPermissionUtils.checkPermission(getActivity(), permission, new PermissionListener() {
             @Override
             public void onSucceed(int requestCode, @NonNull String[] grantPermissions) {
                 // Layout 0 and any value other than 1 pass the same arguments: the CommonUtils.px
                 // value, that value times ratio, ratioLong, and ratioLong times ratio.
                 if (imageLayout == 0) {
                     ImagePickerManager.showSinglePicker(ShopsBannerFragment.this,  CommonUtils.px(getActivity()), (int)( CommonUtils.px(getActivity()) *ratio),  ratioLong,(int) (  ratioLong *ratio) );
                 }else if(imageLayout == 1) {
                     // Layout 1 scales by 0.75. With ratioWidth 16 and ratioLong 9 the first two
                     // arguments are (int)(16 × 0.75) = 12 and (int)(16 × 1.778 × 0.75) = 21. The
                     // last two use the CommonUtils.py value in the same way.
                     ImagePickerManager.showSinglePicker(ShopsBannerFragment.this, (int) (ratioWidth * 0.75), (int) (ratioWidth * ratio * 0.75), (int) (CommonUtils.py(getActivity()) * 0.75), (int) ( (CommonUtils.py(getActivity()) * 0.75) * ratio));
                 } else{
                     ImagePickerManager.showSinglePicker(ShopsBannerFragment.this,  CommonUtils.px(getActivity()), (int)( CommonUtils.px(getActivity()) *ratio),  ratioLong,(int) (  ratioLong *ratio) );
                 }
             }

             @Override
             public void onFailed(int requestCode, @NonNull String[] deniedPermissions) {
                 // Any denied permission blocks the picker entirely.
                 ToastUtils.showToast("没有授权无法使用该功能");
             }
         });
     }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards results to the picker manager so that the registered CallBack receives the
        // selection or preview outcome.
        ImagePickerManager.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Placeholder chosen by layout: 1 gets one drawable and every other value gets the other.
     */
    private void showIconAuto(int value){
        if (value==1){
            ivIconResultBS.setImageResource(R.drawable.banner_start_auto_1);
        }else{
            ivIconResultBS.setImageResource(R.drawable.banner_auto_1);
        }
    }
}
