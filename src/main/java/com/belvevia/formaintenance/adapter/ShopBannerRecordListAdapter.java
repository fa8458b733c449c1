/*
 * Binds approval records for banner ads to cards showing a title, a state text, a name and the
 * creation time. Each ViewHolder fills its views in setData and turns the numeric state into text
 * through getStateDesc. Tapping a card passes that card's record to the listener set with
 * setOnItemClickListener.
 */
package com.belvevia.formaintenance.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.belvevia.formaintenance.R;
import com.belvevia.formaintenance.module.common.repository.bean.AdvertisementGetCheckListResponse;
import com.jallalor.easyrecyclerview.adapter.BaseViewHolder;
import com.jallalor.easyrecyclerview.adapter.RecyclerArrayAdapter;

public class ShopBannerRecordListAdapter extends RecyclerArrayAdapter<AdvertisementGetCheckListResponse.DataBean>{
    private OnItemClickListener onItemClickListener;
    /**
     * State codes compared against data.getState() in getStateDesc; each of the four codes maps to
     * one label.
     */
    private static final int STATE_CANCEL = 0;
    private static final int STATE_VERY = 1;
    private static final int STATE_REJUECT = 2;
    private static final int STATE_SUCCESS = 3;

    public ShopBannerRecordListAdapter(Context context, AdvertisementGetCheckListResponse.DataBean[] objects) {
        super(context, objects);
    }

    @Override
    public ViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {

        return new ViewHolder(parent);
    }

    /**
     * Only one listener is held, so a later call replaces the earlier one, and passing null turns
     * taps off.
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener{
        void onItemClick(AdvertisementGetCheckListResponse.DataBean dataBean);
    }

    class ViewHolder extends BaseViewHolder<AdvertisementGetCheckListResponse.DataBean>{
        private TextView tvTitle;
        private TextView tvState;
        private TextView tvName;
        private TextView tvTime;
        private CardView layoutMain;

        public ViewHolder(ViewGroup group) {
            super(group, R.layout.item_banner_recordlist);
            tvTitle = (TextView) itemView.findViewById(R.id.tvTitle);
            tvState = (TextView) itemView.findViewById(R.id.tvState);
            tvName = (TextView) itemView.findViewById(R.id.tvName);
            tvTime = (TextView) itemView.findViewById(R.id.tvTime);
            layoutMain = (CardView) itemView.findViewById(R.id.layoutMain);
        }
        @Override
        public void setData(AdvertisementGetCheckListResponse.DataBean data) {
            super.setData(data);
            // The media description and the place description are joined with no separator between
            // them.
            tvTitle.setText(data.getPutMediaDescribe()+data.getPlaceDescribe());
            tvState.setText(getStateDesc(data.getState()));
            tvName.setText(data.getTitle());
            tvTime.setText("创建时间:"+data.getCreateTime());
            // The listener is set again on every bind, which replaces the old one, so a recycled
            // card always reports the record it currently shows.
            layoutMain.setOnClickListener(v->{
                // The field is read at tap time, so a listener set after the rows are bound still
                // receives clicks.
                if (onItemClickListener!= null){
                    onItemClickListener.onItemClick(data);
                }
            });
        }
    }

    /**
     * Any code outside 0 to 3 falls through to the empty string, which leaves the state text
     * blank. For example, state 2 matches STATE_REJUECT and returns "未通过".
     */
    private String getStateDesc(int state){
        switch (state){
            case STATE_CANCEL:
                return "已撤销";
            case STATE_REJUECT:
                return "未通过";
            case STATE_SUCCESS:
                return "已通过";
            case STATE_VERY:
                return "审核中";
        }
        return "";
    }
}
