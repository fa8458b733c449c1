/*
 * Lists addresses near the map centre and binds each row in BaseQuickAdapter's convert. The chosen
 * row gets a bold title and a visible location mark. The chosen index is set from outside, and
 * taps are forwarded with the row's position to an OnAddressItemClickListener.
 */
package com.jallalor.mds.im.activity.common.map;

import android.graphics.Typeface;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.jallalor.mds.im.R;

import java.util.List;

/**
 * 地图中心附近的地址：选中的一行加粗并显示勾选，点击返回该地址及位置
 */
public class ImMapAddressPickerAdapter extends BaseQuickAdapter<LocationAddress, BaseViewHolder> {

    /** 使用该列表的界面（1：聊天发送位置） */
    private final int functionTemp;
    /**
     * Index of the chosen row, 0 until set. setCurrentChoose does not redraw rows, so refresh the
     * adapter after calling it.
     */
    private int currentChoose = 0;
    private OnAddressItemClickListener mOnAddressItemClickListener;

    public ImMapAddressPickerAdapter(List<LocationAddress> data, int functionTemp) {
        super(R.layout.im_item_map_address_picker, data);
        this.functionTemp = functionTemp;
    }

    public void setCurrentChoose(int currentChoose) {
        this.currentChoose = currentChoose;
    }

    public void setOnAddressItemClickListener(OnAddressItemClickListener onAddressItemClickListener) {
        mOnAddressItemClickListener = onAddressItemClickListener;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, LocationAddress item) {
        // The row's position comes from the item itself, so the highlight follows the list's
        // current order.
        int position = getItemPosition(item);
        boolean chosen = position == currentChoose;
        TextView tvAddressTittle = helper.getView(R.id.tvAddressTittle);
        tvAddressTittle.setTypeface(Typeface.defaultFromStyle(chosen ? Typeface.BOLD : Typeface.NORMAL));
        tvAddressTittle.setText(item.getStreet());
        helper.setText(R.id.tvAddressDetail, item.getAddress());
        helper.getView(R.id.imgLocation).setVisibility(chosen ? View.VISIBLE : View.GONE);
        helper.getView(R.id.layoutMain).setOnClickListener(v -> {
            if (mOnAddressItemClickListener != null) {
                // The position is looked up when tapped, not when bound, so it matches the list at
                // that moment.
                mOnAddressItemClickListener.onClick(item, getItemPosition(item));
            }
        });
    }
}
