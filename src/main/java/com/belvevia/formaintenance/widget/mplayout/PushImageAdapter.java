/*
 * Binds a list of PushImageBean to grid cells, each made of an image and a delete badge. The list
 * is the caller's own object, held by reference, so callers change it and then call
 * notifyDataSetChanged. A tile bean shows a fixed add icon and reports onImageAdd. Every other
 * bean loads its path through Glide and reports preview or delete through the one
 * PushImageListener, passing the bean and its position.
 */
package com.belvevia.formaintenance.widget.mplayout;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.belvevia.formaintenance.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;

public class PushImageAdapter  extends RecyclerView.Adapter<PushImageAdapter.PushImageHolder> {

    private final Context mContext;
    private List<PushImageBean> mDatas;
    private final LayoutInflater mLayoutInflater;
    private PushImageListener pushImageListener;

    public void setPushImageListener(PushImageListener pushImageListener) {
        this.pushImageListener = pushImageListener;
    }

    public interface PushImageListener{
        void onImageAdd();
        void onImageDelete(PushImageBean imageBean,int pos);
        void onImagePreview(PushImageBean pushImageBean, int pos);
    }

    public PushImageAdapter(Context mContext, List<PushImageBean> mDatas) {
        this.mContext = mContext;
        this.mDatas = mDatas;
        mLayoutInflater = LayoutInflater.from(mContext);
    }

    @Override
    public PushImageHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = mLayoutInflater.inflate(R.layout.qd_item_view_message_push, null);
        return new PushImageHolder(itemView);
    }

    @Override
    public void onBindViewHolder(PushImageHolder holder, int position) {

        PushImageBean imageBean = mDatas.get(position);

        if (imageBean.isImageAdd()){
            // Clears any pending Glide request on this recycled holder, so an earlier image load
            // cannot replace the add icon.
            Glide.with(mContext).clear(holder.itemImage);
            holder.itemImage.setImageResource(R.drawable.qd_image_add);
            // INVISIBLE rather than GONE keeps the badge's space in the cell layout.
            holder.imgDelete.setVisibility(View.INVISIBLE);
            holder.itemImage.setOnClickListener(view -> {
                if (pushImageListener != null){
                    pushImageListener.onImageAdd();
                }
            });
        }else {
            // Only path is loaded, so a bean's url is not used for display.
            Glide.with(mContext)
                    .load(imageBean.getPath())
                    .apply(new RequestOptions()
                            .centerCrop()
                            .placeholder(new ColorDrawable(ContextCompat.getColor(mContext,R.color.qd_bg_gray)))
                    )
                    .into(holder.itemImage);
            holder.imgDelete.setVisibility(View.VISIBLE);
            holder.itemImage.setOnClickListener(view -> {
                if (pushImageListener != null){
                    // position is captured at bind time and stays correct only until the list
                    // changes and the cell is rebound.
                    pushImageListener.onImagePreview(imageBean,position);
                }
            });
            holder.imgDelete.setOnClickListener(view -> {
                if (pushImageListener != null){
                    pushImageListener.onImageDelete(imageBean,position);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // A null list yields zero items instead of throwing.
        return mDatas == null ? 0 : mDatas.size();
    }

    public static class PushImageHolder extends RecyclerView.ViewHolder {

        public ImageView itemImage;
        public ImageView imgDelete;

        public PushImageHolder(View itemView) {
            super(itemView);
            itemImage = itemView.findViewById(R.id.itemImage);
            imgDelete = itemView.findViewById(R.id.imgDelete);
        }
    }

}
