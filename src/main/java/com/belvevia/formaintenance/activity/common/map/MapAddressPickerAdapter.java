/*
 * Binds LocationAddress items to picker rows, with the street as the title and the address as the
 * detail. The row at adapter position 0 is highlighted with a location icon and a bold title, and
 * every other row gets neither. A tap on a row passes its item to the listener registered with
 * setOnAddressItemClickListener.
 */
package com.belvevia.formaintenance.activity.common.map;

import com.jallalor.mds.im.activity.common.map.LocationAddress;
import android.graphics.Typeface;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvevia.formaintenance.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

public class MapAddressPickerAdapter extends BaseQuickAdapter<LocationAddress, BaseViewHolder> {

    public MapAddressPickerAdapter(List<LocationAddress> data) {
        super(R.layout.item_map_address_picker,data);
    }

    @Override
    protected void convert(BaseViewHolder helper, LocationAddress item) {
        ImageView imgLocation = helper.getView(R.id.imgLocation);
        TextView tvAddressTittle = helper.getView(R.id.tvAddressTittle);
        TextView tvAddressDetail = helper.getView(R.id.tvAddressDetail);

        // Both branches set the icon and the typeface because row views are recycled. Without the
        // else, a view that last showed row 0 would stay bold with its icon when reused for a
        // later row.
        if (helper.getAdapterPosition() == 0){
            imgLocation.setVisibility(View.VISIBLE);
            tvAddressTittle.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        }else {
            imgLocation.setVisibility(View.GONE);
            tvAddressTittle.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        }

        tvAddressTittle.setText(item.getStreet());
        tvAddressDetail.setText(item.getAddress());

        // The listener field is read when the row is clicked, not when it is bound, so a listener
        // set after binding still receives clicks. While it is null, taps do nothing.
        helper.getView(R.id.layoutMain).setOnClickListener(v -> {
            if (mOnAddressItemClickListener != null) {
                mOnAddressItemClickListener.onClick(item);
            }
        });

    }

    private OnAddressItemClickListener mOnAddressItemClickListener;



    public void setOnAddressItemClickListener(OnAddressItemClickListener onAddressItemClickListener) {
        mOnAddressItemClickListener = onAddressItemClickListener;
    }

}
