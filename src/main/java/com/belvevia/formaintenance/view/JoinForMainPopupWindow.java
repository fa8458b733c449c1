/*
 * Shows the selected repair project items in a list inside a full-width popup that is half the
 * height CommonUtils.py gives for the activity. The constructor inflates the list layout and binds
 * a JoinForMainAdapter over the passed list. It then dims the activity window and wires two
 * listeners: a touch listener that dismisses on releases above the content's top, and a dismiss
 * listener that undoes the dimming. The context argument feeds the inflater and the adapter, while
 * the activity drives the height and the window attributes.
 */
package com.belvevia.formaintenance.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.belvevia.formaintenance.R;
import com.belvevia.formaintenance.adapter.JoinForMainAdapter;
import com.belvevia.formaintenance.util.CommonUtils;
import com.belvevia.formaintenance.v4.base.repository.service.repair.bean.RepairProjectItem;

import java.util.List;

public class JoinForMainPopupWindow extends PopupWindow {

    private View viewMenu;
    private Activity activity;

    public JoinForMainPopupWindow(Context context, List<RepairProjectItem> selected_workHours, Activity activity){

        this.activity = activity;

        LayoutInflater inflater = LayoutInflater.from(context);
        // 绑定布局
        viewMenu = inflater.inflate(R.layout.include_listview, null);
        ListView listView_popWindow = viewMenu.findViewById(R.id.listview);

        JoinForMainAdapter adapter_popWindow = new JoinForMainAdapter(context,selected_workHours);
        listView_popWindow.setAdapter(adapter_popWindow);

        setContentView(viewMenu);
        // 设置宽度
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置高度
        this.setHeight(CommonUtils.py(activity)/2);
        // 设置可以获取焦点
        this.setFocusable(true);
        // 设置点击外面消失
        this.setBackgroundDrawable(new BitmapDrawable());
        // 设置可以触摸可点击
        this.setTouchable(true);

        // The dim is applied as soon as the popup is constructed, not when it is shown, and only
        // the dismiss listener sets the alpha back to 1.
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = 0.8f;
        activity.getWindow().setAttributes(lp);

        // 点击pop外部区域时关闭
        viewMenu.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // height 是弹出pop的顶部位置
                int height = viewMenu.getTop();
                // 获取点击point
                int y = (int)event.getY();
                if( event.getAction() == MotionEvent.ACTION_UP){
                    if( y < height){
                        // 点击pop外取消pop
                        dismiss();
                    }
                }
                // Returning true consumes every touch on the content, including touches that do
                // not dismiss.
                return true;
            }

        });

        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                //pop窗口关闭时恢复透明度

                WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
                lp.alpha = 1f;
                activity.getWindow().setAttributes(lp);
            }
        });

    }

}
