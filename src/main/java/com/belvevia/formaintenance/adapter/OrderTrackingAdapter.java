/*
 * Shows order tracking events newest first: display position i reads list entry size-1-i, so the
 * list's last entry is the top row. Each row gets an icon and a status text chosen by the entry's
 * type code, plus the entry's time. The top row is drawn as the current step, with a highlight
 * text colour and a bright icon. Other rows go back to the text colours saved when their view was
 * inflated, which undoes the highlight on a recycled top row.
 */
package com.belvevia.formaintenance.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvevia.formaintenance.R;
import com.belvevia.formaintenance.model.OrderInfoResp;

import java.util.List;

public class OrderTrackingAdapter extends BaseAdapter {
    private Context context;
    private List<OrderInfoResp.DataBean> list;

    public OrderTrackingAdapter(Context context, List<OrderInfoResp.DataBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list counts as empty and shows no rows.
        if (list != null) {
            return list.size();
        } else {
            return 0;
        }
    }

    @Override
    public Object getItem(int i) {
        // Indexes the list directly, without reversing it, so getItem(0) is the bottom row on
        // screen, not the top one.
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        // A fresh holder is made on each call, but it is only kept when a new view is inflated. A
        // recycled view brings back its own holder from the tag.
        holder viewHolder = new holder();
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.order_tracking_adapter, null);
            viewHolder.text1 = (TextView) view.findViewById(R.id.order_track_text1);
            // Saved once per view, before any highlight is applied, so it holds the layout's own
            // colours for restoring later.
            viewHolder.text1Colors = viewHolder.text1.getTextColors();
            viewHolder.text2 = (TextView) view.findViewById(R.id.order_track_text2);
            viewHolder.image = (ImageView) view.findViewById(R.id.order_track_image);
            view.setTag(viewHolder);
        } else {
            viewHolder = (holder) view.getTag();
        }

        // For example, with entries A (type 2), B (type 4) and C (type 6), i = 2 reads index 0, so
        // A shows the order_3 icon and text. Types 2 and 3 share one icon and text. A type outside
        // 2 to 6 matches no branch and sets neither here.
        if (list.get(list.size() - 1 - i).getType().equals("2") || list.get(list.size() - 1 - i).getType().equals("3")) {
            viewHolder.image.setBackgroundResource(R.drawable.order_3);
            viewHolder.text1.setText(context.getString(R.string.order_3));
        } else if (list.get(list.size() - 1 - i).getType().equals("4")) {
            viewHolder.image.setBackgroundResource(R.drawable.order_4);
            viewHolder.text1.setText(context.getString(R.string.order_4));
        } else if (list.get(list.size() - 1 - i).getType().equals("5")) {
            viewHolder.image.setBackgroundResource(R.drawable.order_5);
            viewHolder.text1.setText(context.getString(R.string.order_5));
        } else if (list.get(list.size() - 1 - i).getType().equals("6")) {
            viewHolder.image.setBackgroundResource(R.drawable.order_6);
            viewHolder.text1.setText(context.getString(R.string.order_6));
        }

        // Position 0 is the newest entry. The icon chosen above is swapped for the bright variant
        // of the same type, and the text takes the highlight colour.
        if (i == 0) {
            viewHolder.text1.setTextColor(context.getResources().getColor(R.color.qd_color_ordertrack_text));

            if (list.get(list.size() - 1 - i).getType().equals("2") ||
                    list.get(list.size() - 1 - i).getType().equals("3")) {
                viewHolder.image.setBackgroundResource(R.drawable.order_3brig);
            } else if (list.get(list.size() - 1 - i).getType().equals("4")) {
                viewHolder.image.setBackgroundResource(R.drawable.order_4brig);
            } else if (list.get(list.size() - 1 - i).getType().equals("5")) {
                viewHolder.image.setBackgroundResource(R.drawable.order_5brig);
            } else if (list.get(list.size() - 1 - i).getType().equals("6")) {
                viewHolder.image.setBackgroundResource(R.drawable.order_6brig);
            }
        } else {
            // Resets the colour, because this recycled view may have been the highlighted top row
            // before.
            viewHolder.text1.setTextColor(viewHolder.text1Colors);
        }

        // The time comes from the same reversed index as the icon and text.
        viewHolder.text2.setText(list.get(list.size() - 1 - i).getTime());

        return view;
    }

    private class holder {
        private TextView text1, text2;
        private ColorStateList text1Colors;
        private ImageView image;
    }
}
