/*
 * The same text-plus-image-grid view, built on a four-column vertical staggered grid with spacing
 * from DividerGridDecoration and with drag support. Taps and long presses arrive through
 * OnRecyclerItemClickListener rather than through adapter callbacks. A tap on the add tile asks
 * the host to add images, and a tap on an image opens a preview. A long press on any item except
 * the last starts an ItemTouchHelper drag driven by MessagePushCallBack, which receives the
 * adapter and both lists. The callback's DragListener shows tvDelete while a drag runs and
 * relabels and recolours it according to deleteState.
 */
package com.belvevia.formaintenance.widget.mplayout;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.belvevia.formaintenance.R;
import com.jallalor.easyrecyclerview.decoration.DividerGridDecoration;

import java.util.ArrayList;
import java.util.List;

public class MessagePushLayout2 extends FrameLayout {

    private TextView tvImageSize;
    private RecyclerView rcvImg;

    private ItemTouchHelper itemTouchHelper;
    private MessagePushCallBack messagePushCallBack;

    private PushImageAdapter adapter;

    private EditText edtContent;

    //数据要注意一个坑
    private List<PushImageBean> originImages = new ArrayList<>();        //原始数据集（源数据集）
    /**
     * Passed to MessagePushCallBack; setOriginImages fills it in step with originImages, minus the
     * add tile.
     */
    private List<PushImageBean> dragImages = new ArrayList<>();             //拖拽操作的集合
    private final int MAX_IMAGE = 6;
    private TextView tvDelete;
    private MessagePushItemListener mMessagePushItemListener;
    private MessageChangeListener mMessageChangeListener;

    public MessagePushLayout2(Context context) {
        this(context, null);
    }

    public MessagePushLayout2(Context context, AttributeSet attrs) {
        this(context,attrs,0);
    }

    /**
     * initView must run first, because setListener needs both the adapter and rcvImg; initData
     * then adds the add tile to the list the adapter shares.
     */
    public MessagePushLayout2(Context context, AttributeSet attrs, int defStyleAttr) {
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

        int baseColor = ContextCompat.getColor(getContext(), R.color.qd_white);
        // The same x15 pixel size is passed twice to the decoration, together with the white
        // colour.
        int dimenId = getContext().getResources().getDimensionPixelSize(R.dimen.x15);
        DividerGridDecoration gridDecoration =
                new DividerGridDecoration(baseColor, dimenId, dimenId);
        //不显示左右边缘
        gridDecoration.setPaddingEdgeSide(false);
        //不绘制最后一行
        gridDecoration.setDrawLastItem(false);
        rcvImg.addItemDecoration(gridDecoration);

        rcvImg.setLayoutManager(new StaggeredGridLayoutManager(4, RecyclerView.VERTICAL));
        rcvImg.setAdapter(adapter);
    }

    private void initData(){
        originImages.add(new PushImageBean("","",false,true));
    }

    private void setListener(){
        //拖拽事件处理
        messagePushCallBack = new MessagePushCallBack(adapter, dragImages, originImages);
        itemTouchHelper = new ItemTouchHelper(messagePushCallBack);
        itemTouchHelper.attachToRecyclerView(rcvImg);

        edtContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (mMessageChangeListener != null) {
                    mMessageChangeListener.onMessageChange(edtContent.getText().toString().trim(),
                            getImages());
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        // Clicks are resolved here from gestures on the whole RecyclerView instead of from
        // listeners on each cell.
        rcvImg.addOnItemTouchListener(new OnRecyclerItemClickListener(rcvImg){
            @Override
            public void onItemClick(RecyclerView.ViewHolder viewHolder) {
                if (mMessagePushItemListener == null) {
                    return;
                }
                // The adapter position indexes originImages directly; the tile bean selects the
                // add path and any other bean selects preview.
                if (originImages.get(viewHolder.getAdapterPosition()).isImageAdd()) {
                    mMessagePushItemListener.onImageAdd();
                } else {
                    List<String> listImages = new ArrayList<>();
                    // The preview list skips the add tile; since the tile is last, the tapped
                    // position matches the image's index in this list. Network beans give their
                    // url and local ones their path.
                    for (PushImageBean originImage : originImages) {
                        if (!originImage.isImageAdd()) {
                            if (originImage.isNetFile()) {
                                listImages.add(originImage.getUrl());
                            } else
                                listImages.add(originImage.getPath());
                        }
                    }
                    mMessagePushItemListener.onImagePre(listImages,
                            viewHolder.getAdapterPosition());
                }
            }

            @Override
            public void onItemLongClick(RecyclerView.ViewHolder viewHolder) {
                //不响应拖拽的item的长按拖拽事件
                if (viewHolder.getLayoutPosition() != originImages.size() - 1) {
                    itemTouchHelper.startDrag(viewHolder);
                }
            }
        });

        messagePushCallBack.setDragListener(new MessagePushCallBack.DragListener() {

            @Override
            public void deleteState(boolean delete) {
                // true shows the dark red background and the release-to-delete text; false
                // restores the light red background and the drag-here prompt.
                if (delete){
                    tvDelete.setBackgroundResource(R.color.holo_red_dark);
                    tvDelete.setText("放开手指，进行删除");
                }else {
                    tvDelete.setText("拖动到此处，进行删除");
                    tvDelete.setBackgroundResource(R.color.holo_red_light);
                }
            }

            @Override
            public void dragState(boolean dragState) {
                // tvDelete is visible only while a drag is in progress and is GONE otherwise.
                if (dragState){
                    tvDelete.setVisibility(View.VISIBLE);
                }else {
                    tvDelete.setVisibility(View.GONE);
                }
            }

            @Override
            public void clearView() {
            }
        });

    }

    public void setMessagePushItemListener(MessagePushItemListener messagePushItemListener) {
        this.mMessagePushItemListener = messagePushItemListener;
    }

    public void setMessageChangeListener(MessageChangeListener messageChangeListener) {
        this.mMessageChangeListener = messageChangeListener;
    }

    /**
     * Inserts each path as a local bean just before the add tile and mirrors it into dragImages at
     * the same index; the counter text is not updated here.
     */
    public void setOriginImages(List<String> paths){
        for (String path : paths) {
            PushImageBean pushImageBean = new PushImageBean(
                    path, "", false,false);
            int positon = originImages.size() - 1;
            originImages.add(positon, pushImageBean);
            dragImages.add(positon, pushImageBean);
        }
        adapter.notifyDataSetChanged();
    }

    public String getContent(){
        return edtContent.getText().toString().trim();
    }

    /**
     * Returns the local path of every non-tile bean in current list order, which reflects any drag
     * reordering.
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

}
