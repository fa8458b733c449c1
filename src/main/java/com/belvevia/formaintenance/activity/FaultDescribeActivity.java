/*
 * Shows a fault report with four parts: a text description, a 3-column grid of image thumbnails
 * that open a full-screen viewer, a list of fault records that open a detail screen, and a list of
 * normal system names. Callers use gotoFaultDescribe, which posts the data as a sticky EventBus
 * Param and then starts the activity. initData takes and removes that event, fills urls, faults
 * and normalSystem, and sets which sections are visible. setListener then builds the thumbnails
 * from urls and wires the adapters and click handlers, so it relies on initData having run first
 * and on the views found in initView.
 */
package com.belvevia.formaintenance.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belvevia.formaintenance.R;
import com.belvevia.formaintenance.adapter.FaultsRecordAdapter;
import com.belvevia.formaintenance.adapter.NormalSystemAdapter;
import com.belvevia.formaintenance.adapter.decoration.CardViewtemDecortion;
import com.belvevia.formaintenance.base.BaseActivity;
import com.belvevia.formaintenance.util.CommonUtils;
import com.belvevia.formaintenance.v4.base.repository.service.repair.bean.FaultData;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.previewlibrarys.PhotoActivity;
import com.previewlibrarys.ThumbViewInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class FaultDescribeActivity extends BaseActivity {
    private TextView text,text1,text2,text1_1,text2_1;
    private ListView listView1,listView2;
    private ScrollView faultScrollview;
    private RecyclerView des_image;
    private LinearLayout linearImage,linearFaultReport,linearFault,linearNormal;
    /**
     * Grid items built from urls in setListener. The same list and the tapped position are handed
     * to PhotoActivity.
     */
    private ArrayList<ThumbViewInfo> mThumbViewInfoList = new ArrayList<>();
    /**
     * Image addresses copied from Param.getImages() in initData.
     */
    private List<String> urls= new ArrayList<>();
    /**
     * Assigned only when the Param carries at least one fault, so it stays null otherwise.
     */
    private List<FaultData> faults;
    /**
     * Assigned only when the Param carries at least one name, so it stays null otherwise and is
     * still passed that way to NormalSystemAdapter.
     */
    private List<String> normalSystem;
    private FaultsRecordAdapter fault_adapter;
    private NormalSystemAdapter normal_adapter;
    @Override
    public void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_fault_describe);
        setTitleListener();
        setTitle(getString(R.string.title_falut_describe));
        setLeftButtonVisibility();
        setBackButtonground(R.drawable.return_new);
        text= (TextView)findViewById(R.id.describe_text);
        des_image= findViewById(R.id.describe_image);
        linearImage = findViewById(R.id.linear_image);
        linearFaultReport = findViewById(R.id.linear_faultreport);
        faultScrollview=findViewById(R.id.fault_scrollView);
        linearFault = findViewById(R.id.linear_fault);
        linearNormal = findViewById(R.id.linearNormal);
        text1 = findViewById(R.id.textView1);
        text2 = findViewById(R.id.textView2);
        listView1 = findViewById(R.id.listview1);
        listView2 = findViewById(R.id.listview2);
        text1_1 = findViewById(R.id.textView1_1);
        text2_1 = findViewById(R.id.textView2_1);
    }

    @Override
    public void initData() {
        // The sticky event is still available here even though it was posted before the activity
        // started. Removing it means a later launch without a new post finds nothing.
        Param param =EventBus.getDefault().getStickyEvent(Param.class);
        // With no Param, urls stays empty and every section keeps its layout defaults, apart from
        // the image block that setListener hides.
        if(null!=param){
            EventBus.getDefault().removeStickyEvent(Param.class);
            String describe =param.getDescribe();
            String[] images =param.getImages();
            if(null!=images){
                for (int i = 0; i < images.length; i++) {
                    urls.add(images[i]);
                }
            }
            // The image grid is hidden when no addresses arrived, whether the array was null or
            // empty.
            des_image.setVisibility(urls.size()>0?View.VISIBLE:View.GONE);
            text.setVisibility(TextUtils.isEmpty(describe)?View.GONE:View.VISIBLE);
            text.setText(describe);
            if(param.getFaults()!=null&&param.getFaults().size()>0){
                faults=param.getFaults();
                fault_adapter=new FaultsRecordAdapter(faults,this);
                listView1.setAdapter(fault_adapter);
                // The count label shows the number of faults, for example "2" for two records.
                text1.setText(String.valueOf(faults.size()));
                text1_1.setVisibility(View.VISIBLE);
            }else{
                linearFault.setVisibility(View.GONE);
                // INVISIBLE hides the count but keeps its space in the layout, while the fault
                // block itself is removed with GONE.
                text1.setVisibility(View.INVISIBLE);
            }
            // Unlike the fault list, this list only gets its adapter later, in setListener.
            if(null!=param.getNormalSystem()&&param.getNormalSystem().length>0){
                normalSystem=new ArrayList<>();
                for (int i = 0; i < param.getNormalSystem().length; i++) {
                    normalSystem.add(param.getNormalSystem()[i]);
                }
                text2.setText(String.valueOf(normalSystem.size()));
                text2_1.setVisibility(View.VISIBLE);
            }else{
                linearNormal.setVisibility(View.GONE);
                text2.setVisibility(View.INVISIBLE);
            }
            // The whole report section is hidden only when both lists are null or empty. If either
            // list has entries, nothing changes.
            if((faults!=null&&faults.size()>0)||(normalSystem!=null&&normalSystem.size()>0)){

            }else{
                linearFaultReport.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void setListener() {
        // Each call appends to mThumbViewInfoList. It reads urls, so initData must already have
        // filled it.
        for (int i = 0; i < urls.size(); i++) {
            mThumbViewInfoList.add(new ThumbViewInfo(urls.get(i)));
        }
        // With no images, the whole image container is hidden, not just the grid.
        if(mThumbViewInfoList.size()<=0){
            linearImage.setVisibility(View.GONE);
        }
        // A 3-column grid whose measured height is capped at the height the RecyclerView would
        // otherwise take.
        des_image.setLayoutManager(new GridLayoutManager(this, 3){
            /**
             * 按每行第一个item累计高度，限制RecyclerView的测量高度
             * */
            @Override
            public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
                super.onMeasure(recycler, state, widthSpec, heightSpec);
                final int width = des_image.getMeasuredWidth();
                final int height = des_image.getMeasuredHeight();
                final int itemCount = state.getItemCount();
                // Example: the measured height is 200, and each row's first view is 100 tall with
                // 5 top and 5 bottom margin. Item 0 brings sumY to 110, item 3 brings it to 220,
                // and from then on no more rows are measured. Since 220 is not below 200, the
                // final height is 200. With a height of 1000 and 7 items, rows 0, 3 and 6 give
                // 330, which becomes the height.
                int sumY = 0;
                for (int i = 0; i < itemCount; i++) {
                    // A view is fetched for every position, even ones that are not measured, and
                    // each is handed back to the recycler right after.
                    View view = recycler.getViewForPosition(i);
                    if (view != null) {
                        //每隔3个取第一个测量高,3是列数
                        if (sumY < height && i % 3 == 0) {
                            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) view.getLayoutParams();
                            // Each child spec is built from the parent's spec, less the manager's
                            // padding, and the item's own layout width or height.
                            final int widthSpec2 = ViewGroup.getChildMeasureSpec(widthSpec, getPaddingLeft() + getPaddingRight(), lp.width);
                            int heightSpec2 = ViewGroup.getChildMeasureSpec(heightSpec, getPaddingTop() + getPaddingBottom(), lp.height);
                            view.measure(widthSpec2, heightSpec2);
                            //测量每个item高
                            sumY = sumY + view.getMeasuredHeight() + lp.bottomMargin + lp.topMargin;
                        }
                        recycler.recycleView(view);
                    }
                }
                //取累计高度与recyclerview测量高度中较小的一个
                if(sumY < height){
                    setMeasuredDimension(width, sumY);
                }else{
                    setMeasuredDimension(width, height);
                }

            }
        });
        int space = 2;
        des_image.addItemDecoration(new CardViewtemDecortion(space));
        // The size is declared independent of adapter content, since the item list does not change
        // after setup.
        des_image.setHasFixedSize(true);
        BaseQuickAdapter mAdapter = new BaseQuickAdapter<ThumbViewInfo,BaseViewHolder>(R.layout.item_image,
                mThumbViewInfoList) {
            @Override
            protected void convert(BaseViewHolder holder, ThumbViewInfo item) {
                ImageView imageView = holder.getView(R.id.iv);
                System.out.println("###ThumbViewInfo:url"+item);
                // Glide shows image_bg while loading and on error, and first loads a thumbnail at
                // a tenth of full size.
                Glide
                        .with(FaultDescribeActivity.this)
                        .load(item.getUrl())
                        .apply(new RequestOptions()
                                .placeholder(R.drawable.image_bg)
                                .error(R.drawable.image_bg))
                        .thumbnail(0.1f)

                        .into(imageView);
                holder.getView(R.id.iv).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The adapter position is read at click time, so it matches the item
                        // currently bound to this holder.
                        PhotoActivity.startActivity(FaultDescribeActivity.this, mThumbViewInfoList, holder.getAdapterPosition(),true);
                    }
                });
            }
        };
        des_image.setAdapter(mAdapter);
        // listView1 got its adapter in initData, and listView2 gets its adapter just below before
        // it is sized, so each sizing call follows its adapter.
        CommonUtils.setListViewHeightBasedOnChildren(listView1);
        normal_adapter = new NormalSystemAdapter(normalSystem,this);
        listView2.setAdapter(normal_adapter);
        CommonUtils.setListViewHeightBasedOnChildren(listView2);
        listView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bundle bundle = new Bundle();
                // position indexes faults, the same list given to FaultsRecordAdapter. The record
                // is passed under the key "faultsdata" and needs a Serializable FaultData.
                bundle.putSerializable("faultsdata",(Serializable) faults.get(position));
                Intent intent = new Intent(FaultDescribeActivity.this,ReportDetailsActivity.class);
                intent.putExtras(bundle);
                // Request code 200. onActivityResult only defers to the base class, so the
                // returned result is not used.
                startActivityForResult(intent,200);
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if(v.getId() == R.id.linearBack){
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
    /**
     * Carries the report data from gotoFaultDescribe to initData through EventBus. The arrays and
     * list are stored as given, without copying.
     */
    public static class Param {
        private String describe;
        private String[] images;
        private List<FaultData> faults;
        private String[] normalSystem;

        public String getDescribe() {
            return describe;
        }

        public void setDescribe(String describe) {
            this.describe = describe;
        }

        public String[] getImages() {
            return images;
        }

        public void setImages(String[] images) {
            this.images = images;
        }

        public List<FaultData> getFaults() {
            return faults;
        }

        public void setFaults(List<FaultData> faults) {
            this.faults = faults;
        }

        public String[] getNormalSystem() {
            return normalSystem;
        }

        public void setNormalSystem(String[] normalSystem) {
            this.normalSystem = normalSystem;
        }

        public Param(String describe, String[] images, List<FaultData> faults, String[] normalSystem) {
            this.describe = describe;
            this.images = images;
            this.faults = faults;
            this.normalSystem = normalSystem;
        }

        public Param() {
        }

    }
    public static void gotoFaultDescribe(Context context, String describe,
                                         String[] images, List<FaultData> faults, String[] normalSystem){
        Param param = new Param(describe,images,faults,normalSystem);
        // The event is posted before startActivity so it is already waiting when initData looks it
        // up.
        EventBus.getDefault().postSticky(param);
        Intent intent=new Intent();
        intent.setClass(context, FaultDescribeActivity.class);
        context.startActivity(intent);
    }
}
