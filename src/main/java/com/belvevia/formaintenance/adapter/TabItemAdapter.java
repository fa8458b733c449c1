/*
 * Shows repair project items as a tab strip. Each tab is labelled "项目" followed by
 * CommonUtils.ToCH of its 1-based position. The tab at selectionPosition is drawn highlighted with
 * its delete button shown, and the other tabs are drawn plain with a divider line. Tapping the
 * delete button passes that tab's index to the IOnclickDelete given to the constructor.
 */
package com.belvevia.formaintenance.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.belvevia.formaintenance.R;
import com.belvevia.formaintenance.interfaceclass.IOnclickDelete;
import com.belvevia.formaintenance.util.CommonUtils;
import com.belvevia.formaintenance.v4.base.repository.service.repair.bean.RepairProjectItem;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

public class TabItemAdapter extends BaseQuickAdapter<RepairProjectItem, BaseViewHolder>{
    /**
     * This is an index into getData for the highlighted tab, and it defaults to the first tab.
     * setSelection only stores the index, so the caller must refresh the adapter before the change
     * shows.
     */
    private int selectionPosition = 0;
    private IOnclickDelete iOnclickDelete;
    public TabItemAdapter(Context context, List<RepairProjectItem> data, IOnclickDelete iOnclickDelete) {
        super(R.layout.tab_custom, data);
        this.iOnclickDelete = iOnclickDelete;
    }

    public void setSelection(int position) {
        this.selectionPosition = position;
    }

    @Override
    protected void convert(BaseViewHolder helper, RepairProjectItem item) {
        // indexOf returns the first item equal to this one, so a row's index comes from the item's
        // place in the data, not from the holder.
        if(selectionPosition == getData().indexOf(item)){
            ((TextView)helper.getView(R.id.tvProjectTabName)).setTextColor( getContext().getResources().getColor(R.color.color_text_little_orage));
            helper.getView(R.id.linerBackTab).setBackground(getContext().getResources().getDrawable(R.drawable.qd_bg_tab_item_focused_new));
            helper.getView(R.id.viewLineTab).setVisibility(View.GONE);
            // When only one tab is left, its delete button is hidden, so the last project cannot
            // be removed from the strip.
            if(getData().size()==1){
                helper.getView(R.id.ibTab).setVisibility(View.GONE);
            }else{
                helper.getView(R.id.ibTab).setVisibility(View.VISIBLE);
            }

        }else{
            ((TextView)helper.getView(R.id.tvProjectTabName)).setTextColor( getContext().getResources().getColor(R.color.qd_color_text_little_gray));
            helper.getView(R.id.linerBackTab).setBackground(getContext().getResources().getDrawable(R.drawable.qd_bg_tab_item_normal));
            helper.getView(R.id.ibTab).setVisibility(View.GONE);
            helper.getView(R.id.viewLineTab).setVisibility(View.VISIBLE);
        }
        ((TextView)helper.getView(R.id.tvProjectTabName)).setText("项目"+ CommonUtils.ToCH(getData().indexOf(item)+1));
        // The index is stored as a tag so the click listener reads it at tap time. For example,
        // the third tab is tagged 2 and reports 2 to deleteOnclick.
        helper.getView(R.id.ibTab).setTag(getData().indexOf(item));
        // Enlarges the delete button's touch area by 20 on each side through CommonUtils, which
        // makes the small button easier to hit.
        CommonUtils.expandViewTouchDelegate(helper.getView(R.id.ibTab),20,20,20,20);
        helper.getView(R.id.ibTab).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int index = (int)v.getTag();
                if(iOnclickDelete!=null){
                    iOnclickDelete.deleteOnclick(index);
                }
            }
        });
    }
}
