// Stand-in for the image preview library (com.previewlibrarys): a full-screen pager of the images, opened at one of them; a tap closes it.
package com.previewlibrarys;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds a black full-screen pager of the images, loaded with Glide and opened at the requested
 * position clamped into range. An "n/total" counter shows only when asked for and when there is
 * more than one image. Tapping an image finishes the activity.
 */
public class PhotoActivity extends AppCompatActivity {
    private static final String KEY_IMAGES = "imagePaths";
    private static final String KEY_POSITION = "position";
    private static final String KEY_INDICATOR = "isShow";

    /** Opens the preview at {@code position}; showIndicator shows "n/total" at the bottom. */
    public static void startActivity(Activity activity, ArrayList<ThumbViewInfo> images, int position, boolean showIndicator) {
        Intent intent = new Intent(activity, PhotoActivity.class);
        intent.putParcelableArrayListExtra(KEY_IMAGES, images);
        intent.putExtra(KEY_POSITION, position);
        intent.putExtra(KEY_INDICATOR, showIndicator);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        List<ThumbViewInfo> images = getIntent().getParcelableArrayListExtra(KEY_IMAGES);
        if (images == null) images = new ArrayList<>();
        final List<ThumbViewInfo> list = images;
        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        ViewPager pager = new ViewPager(this);
        root.addView(pager, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        TextView indicator = new TextView(this);
        indicator.setTextColor(Color.WHITE);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        lp.bottomMargin = (int) (24 * getResources().getDisplayMetrics().density);
        root.addView(indicator, lp);
        indicator.setVisibility(getIntent().getBooleanExtra(KEY_INDICATOR, false) && list.size() > 1 ? View.VISIBLE : View.GONE);
        setContentView(root);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return list.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView image = new ImageView(PhotoActivity.this);
                image.setScaleType(ImageView.ScaleType.FIT_CENTER);
                image.setOnClickListener(v -> finish());
                Glide.with(PhotoActivity.this).load(list.get(position).getUrl()).into(image);
                container.addView(image);
                return image;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                indicator.setText((position + 1) + "/" + list.size());
            }
        });
        int position = Math.max(0, Math.min(getIntent().getIntExtra(KEY_POSITION, 0), Math.max(0, list.size() - 1)));
        indicator.setText((position + 1) + "/" + list.size());
        pager.setCurrentItem(position, false);
    }
}
