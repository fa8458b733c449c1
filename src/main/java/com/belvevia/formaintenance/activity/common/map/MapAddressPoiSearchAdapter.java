/*
 * Binds search results to rows and colors the searched keyword inside each street title. Each bind
 * also starts a location request and shows the distance from the device to the result. setKeyWords
 * should be called before rows are bound, since every bind reads keyWords. Because rows are
 * recycled, a tag on the distance view lets each location callback check that the view still shows
 * its own item.
 */
package com.belvevia.formaintenance.activity.common.map;

import com.jallalor.mds.im.activity.common.map.LocationAddress;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.belvevia.formaintenance.R;
import com.belvevia.formaintenance.util.NumberUtils;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.baidusdk.LocationUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

public class MapAddressPoiSearchAdapter extends BaseQuickAdapter<LocationAddress, BaseViewHolder> {

    private String keyWords;


    public MapAddressPoiSearchAdapter(List<LocationAddress> data) {
        super(R.layout.item_map_address_poisearch,data);
    }

    public void setKeyWords(String keyWords) {
        this.keyWords = keyWords;
    }

    @Override
    protected void convert(BaseViewHolder helper, LocationAddress item) {
        TextView tvTitle = helper.getView(R.id.tvTitle);
        TextView tvContent = helper.getView(R.id.tvContent);
        TextView tvDistance = helper.getView(R.id.tvDistance);


        // Every occurrence of keyWords in the street is wrapped in this font tag. For example,
        // keyWords "Park" and street "Park Road" become the tag around "Park" followed by " Road".
        // The whole title then goes through Html.fromHtml, so any markup characters in the street
        // are interpreted too.
        String keywordSize = "<font color='#ED6D00'>" + keyWords + "</font>";
        String stringTittle = item.getStreet();
        stringTittle = !TextUtils.isEmpty(stringTittle)?stringTittle.replace(keyWords,keywordSize):stringTittle;
        tvTitle.setText(Html.fromHtml(stringTittle));

        tvContent.setText(item.getAddress());


        // The tag records which item this view is bound to. The callback compares it by identity
        // with its captured item and returns early if the view has since been rebound to another
        // result.
        tvDistance.setTag(R.id.tvDistance, item);
        LocationUtils.builder().latLng(location -> {
            if (tvDistance.getTag(R.id.tvDistance) != item) {
                return;
            }
            tvDistance.setVisibility(View.VISIBLE);
            try {
                // DistanceUtil returns a double, which is turned into its decimal string before
                // NumberUtils formats it for display.
                String stringDistance = NumberUtils.formatNumberofDistance(
                        DistanceUtil.getDistance(new LatLng(location.getLat(),location.getLng()),item.getLatLng())+"");
                tvDistance.setText(stringDistance);
            }catch (Exception e){
                tvDistance.setVisibility(View.GONE);
                e.printStackTrace();
            }
        }).build(getContext()).startLocation();

        // Like the picker adapter, the listener is looked up at click time, and taps are ignored
        // while none is set.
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
