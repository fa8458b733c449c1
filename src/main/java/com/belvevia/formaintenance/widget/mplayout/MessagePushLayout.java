/*
 * A compound view that pairs a text box with a four-column grid of image tiles and counts images
 * against MAX_IMAGE. originImages is shared by reference with PushImageAdapter, so any change made
 * here shows only after notifyDataSetChanged. An add tile (a bean whose isImageAdd is true) is
 * kept at the end of originImages, and new beans are inserted just before it. setOriginImages
 * drops the tile when the image count reaches exactly MAX_IMAGE, and deleteImage puts it back.
 * Adapter callbacks send taps to the host's MessagePushItemListener or to deleteImage, and each
 * text edit reports the content and image paths to the MessageChangeListener.
 */
package com.belvevia.formaintenance.widget.mplayout;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belvevia.formaintenance.R;
import com.lzy.imagepickers.util.Utils;
import com.lzy.imagepickers.view.GridSpacingItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class MessagePushLayout extends FrameLayout {

    private TextView tvImageSize;
    private RecyclerView rcvImg;

    private PushImageAdapter adapter;

    private EditText edtContent;

    //数据要注意一个坑
    private List<PushImageBean> originImages = new ArrayList<>();        //原始数据集（源数据集）
    /**
     * setOriginImages gives it each bean at the same index as in originImages, so it mirrors the
     * images without the add tile; nothing else in this class reads or trims it.
     */
    private List<PushImageBean> dragImages = new ArrayList<>();             //拖拽操作的集合
    private final int MAX_IMAGE = 6;
    private TextView tvDelete;
    private MessagePushItemListener mMessagePushItemListener;
    private MessageChangeListener mMessageChangeListener;

    public MessagePushLayout(Context context) {
        this(context, null);
    }

    public MessagePushLayout(Context context, AttributeSet attrs) {
        this(context,attrs,0);
    }

    /**
     * Order matters: initView creates the adapter that setListener registers on. initData then
     * adds the add tile to the same list the adapter already holds.
     */
    public MessagePushLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
        setListener();
        initData();
    }

    private void initView(){
        LayoutInflater.from(getContext()).inflate(R.layout.qd_view_message_push,this);
        edtContent = findViewById(R.id.edtContent);
        tvImageSize = findViewById(R.id.tvImageSize);
        rcvImg = findViewById(R.id.rcvImg);
        tvDelete = findViewById(R.id.tvDelete);
        //使用数据adapter
        adapter = new PushImageAdapter(getContext(),originImages);
        //RecyclerView
        rcvImg.setLayoutManager(new GridLayoutManager(getContext(),4));
        rcvImg.addItemDecoration(new GridSpacingItemDecoration(4, Utils.dp2px(getContext(), 2.0F), false));
        rcvImg.setAdapter(adapter);
    }

    private void initData(){
        originImages.add(new PushImageBean("","",false,true));
    }

    private void setListener(){
        edtContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (mMessageChangeListener != null) {
                    // Sends the trimmed text together with getImages, so the host gets both parts
                    // of the message on every keystroke.
                    mMessageChangeListener.onMessageChange(edtContent.getText().toString().trim(),
                            getImages());
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        adapter.setPushImageListener(new PushImageAdapter.PushImageListener() {
            @Override
            public void onImageAdd() {
                if (mMessagePushItemListener != null){
                    mMessagePushItemListener.onImageAdd();
                }
            }

            @Override
            public void onImageDelete(PushImageBean imageBean, int pos) {
                // pos was captured when the cell was bound; deleteImage ends with
                // notifyDataSetChanged, so every cell is rebound with fresh positions.
                deleteImage(pos);
            }

            @Override
            public void onImagePreview(PushImageBean imageBean, int pos) {
                if (mMessagePushItemListener != null){
                    List<String> listImages = new ArrayList<>();
                    // Builds the preview list without the add tile; because that tile sits last,
                    // the adapter's pos indexes the same image here. Network beans contribute
                    // their url and local ones their path.
                    for (PushImageBean originImage : originImages) {
                        if (!originImage.isImageAdd()) {
                            if (originImage.isNetFile()) {
                                listImages.add(originImage.getUrl());
                            } else
                                listImages.add(originImage.getPath());
                        }
                    }
                    mMessagePushItemListener.onImagePre(listImages,pos);
                }
            }
        });
    }

    public void setMessagePushItemListener(MessagePushItemListener messagePushItemListener) {
        this.mMessagePushItemListener = messagePushItemListener;
    }

    public void setMessageChangeListener(MessageChangeListener messageChangeListener) {
        this.mMessageChangeListener = messageChangeListener;
    }

    public void setOriginImages(List<String> paths){
        for (String path : paths) {
            PushImageBean pushImageBean = new PushImageBean(
                    path, "", false,false);
            // Inserts just before the add tile: with [A, add], size 2 gives index 1, yielding [A,
            // B, add].
            int positon = originImages.size() - 1;
            originImages.add(positon, pushImageBean);
            dragImages.add(positon, pushImageBean);
        }
        // The counter leaves out the add tile: three images plus the tile give size 4 and （3/6）.
        tvImageSize.setText("（" + (originImages.size() - 1) + "/" + MAX_IMAGE + "）");
        // With six images plus the tile (size 7), the trailing tile is removed so the grid offers
        // no more adds; the counter was set first, so it still reads （6/6）.
        if ((originImages.size() - 1) == MAX_IMAGE){
            originImages.remove(originImages.size() - 1);
        }
        adapter.notifyDataSetChanged();
    }

    private void deleteImage(int pos){
        // pos indexes originImages directly, because the adapter renders that same list.
        originImages.remove(pos);
        boolean isHasAdd = false;

        // The tile is missing only after setOriginImages filled every slot; deleting one frees a
        // slot, so the tile is appended again.
        for (PushImageBean originImage : originImages) {
            if (originImage.isImageAdd()){
                isHasAdd = true;
                break;
            }
        }
        if (!isHasAdd){
            originImages.add(new PushImageBean("","",false,true));
            adapter.notifyDataSetChanged();
        }
        // With the tile back, size minus one is the image count: deleting one of six gives [5
        // images, add], size 6, and （5/6）.
        tvImageSize.setText("（" + (originImages.size() - 1) + "/" + MAX_IMAGE + "）");
        adapter.notifyDataSetChanged();
    }

    public String getContent(){
        return edtContent.getText().toString().trim();
    }

    /**
     * Collects the local path of every non-tile bean in grid order; url is not read here.
     */
    public List<String> getImages(){
        List<String> listImages = new ArrayList<>();
        for (PushImageBean originImage : originImages) {
            if (!originImage.isImageAdd()) {
                listImages.add(originImage.getPath());
            }
        }
        return listImages;
    }

    public int getImageCount(){
        return getImages().size();
    }

}
