/*
 * Shows a paged, pull-to-refresh list of repair orders, narrowed by the active tab, a chosen brand
 * and four filter flags. Tab taps, the brand picker result, the filter popup's confirm button and
 * the retry button clear the list and call autoListView.refresh(). That refresh reaches onRefresh,
 * which resets Page and calls Refersh_list; Refersh_list asks the presenter for a page using a
 * sort order picked from last_text. The presenter answers through onSuccess or onError with a
 * refresh_type (0 refresh, 1 load-more) that decides whether rows are replaced or appended and how
 * the gesture ends. MapItems holds the filter values shared by the popup and every request, and a
 * main-thread event handler drops an order once a bid on it succeeds.
 */
package com.belvevia.formaintenance.fragment.ForRecord;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.belvevia.formaintenance.R;
import com.belvevia.formaintenance.activity.ForBrandKindActivity;
import com.belvevia.formaintenance.adapter.ForRecodrAdapter;
import com.belvevia.formaintenance.app.AppProperty;
import com.belvevia.formaintenance.base.BaseFragment;
import com.belvevia.formaintenance.dialog.WaitDlg;
import com.belvevia.formaintenance.interfaceclass.IMvpView;
import com.belvevia.formaintenance.model.NoForRecordDataResp;
import com.belvevia.formaintenance.module.common.transferdata.BiddingSuccessEvent;
import com.belvevia.formaintenance.persenter.ForRecordPresenter;
import com.belvevia.formaintenance.util.CommonUtils;
import com.belvevia.formaintenance.v4.base.repository.RepositoryKt;
import com.belvevia.formaintenance.v4.base.repository.service.common.bean.BusinessInfo;
import com.belvevia.formaintenance.v4.base.repository.service.repair.bean.RepairOrder;
import com.belvevia.formaintenance.view.CustomProgress;
import com.jallalor.pullrefreshandloads.PullToRefreshLayout;
import com.jallalor.pullrefreshandloads.view.PullableListView;
import com.jallalor.utils.toast.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 订单页面
 */
public class ForRecordFragment extends BaseFragment implements IMvpView {
    /**
     * Pull-to-refresh container; each reload path in this class starts by calling its refresh(),
     * which runs the onRefresh listener set in setListener.
     */
    private PullToRefreshLayout autoListView;
    /**
     * Empty-result panel, shown when the server reports no orders or returns code "0005".
     */
    private LinearLayout linearone;
    /**
     * No-network panel, shown by Refersh_list when WifiNet() fails.
     */
    private LinearLayout linearwifi;
    private LinearLayout for_menu1, for_menu2, for_menu3, for_menu4;
    private TextView menu_tab1, menu_tab2, menu_tab3, menu_tab4 ;
    private LinearLayout linear_brand;
    private TextView brand_name;
    private TextView no_for_text;
    /**
     * Rows given to the adapter; they are changed in place (clear, addAll, remove) and followed by
     * notifyDataSetChanged rather than replaced with a new list.
     */
    private List<RepairOrder> listData;
    private PullableListView for_listview;
    private ForRecodrAdapter adapter;
    /**
     * Filter values keyed 1 to 4, one per popup checkbox; "" means unset, otherwise "1", or "0"
     * for key 2. The whole map goes to the presenter with each request.
     */
    private HashMap<Integer, String> MapItems;
    private Button wifi_btn;

    /**
     * One-based page index: onRefresh resets it to 1, onLoadMore increments it before requesting,
     * and failed load-more paths decrement it again.
     */
    private int Page = 1;   //当前页
    private int checkNum;
    PopupWindow popupWindow;
    private WaitDlg infoAlert = null;
    private ForRecordPresenter forRecordPresenter;
    /**
     * Active tab; Refersh_list compares it by identity with the four tab views to choose the sort
     * order, and sends nothing if it matches none.
     */
    private TextView last_text = null;


    /**
     * Read once in initData; stays null when no shop info is available and is then passed to the
     * presenter as null.
     */
    private String shopGps;
    private String searchCity;

    @Override
    public View initView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.activity_for_record, container, false);
        autoListView = view.findViewById(R.id.autoListView);
        linearone = view.findViewById(R.id.no_for_linear);
        linearwifi = view.findViewById(R.id.no_wifi_linear);
        wifi_btn = view.findViewById(R.id.nowifi_button);

        for_menu1 = view.findViewById(R.id.for_menu1);
        for_menu2 = view.findViewById(R.id.for_menu2);
        for_menu3 = view.findViewById(R.id.for_menu3);
        for_menu4 = view.findViewById(R.id.for_menu4);

        menu_tab1 = view.findViewById(R.id.for_menu_tab1);
        menu_tab2 = view.findViewById(R.id.for_menu_tab2);
        menu_tab3 = view.findViewById(R.id.for_menu_tab3);
        menu_tab4 = view.findViewById(R.id.for_menu_tab4);

        linear_brand = view.findViewById(R.id.for_linear_brand);
        brand_name = view.findViewById(R.id.brand_name);
        no_for_text = view.findViewById(R.id.no_fore_text);
        for_listview = view.findViewById(R.id.for_listView);

        // Stored both in the base class field and locally; attachView makes this fragment the
        // receiver of onSuccess, onError and the loading callbacks.
        basePresenter = forRecordPresenter = new ForRecordPresenter();
        forRecordPresenter.attachView(this);

        // Starts with tab 1 selected and recorded as last_text, so the first load uses the "time
        // desc" branch.
        menu_unselected();
        menu_tab1.setSelected(true);
        setViewOnClick(menu_tab1);
        no_for_text.setText(getResources().getString(R.string.for_null_record));
        return view;
    }

    @Override
    public void setListener() {
        wifi_btn.setOnClickListener(this);
        adapter = new ForRecodrAdapter(listData, mContext, this, getActivity());
        for_listview.setAdapter(adapter);
        for_menu1.setOnClickListener(this);
        for_menu2.setOnClickListener(this);
        for_menu3.setOnClickListener(this);
        for_menu4.setOnClickListener(this);
        linear_brand.setOnClickListener(this);
        autoListView.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                // When offline, the gesture ends with failure code 1, the no-network panel shows and
                // Page is left unchanged.
                if (!WifiNet()) {
                    autoListView.refreshFinish(1);
                    Refersh_list(0);
                    return;
                }
                // Refresh restarts at page 1, and refresh_type 0 tells onSuccess to replace the
                // rows instead of appending.
                Page = 1;
                Refersh_list(0);
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                // Offline load-more ends with failure code 1 and leaves Page and the rows
                // untouched.
                if (!WifiNet()) {
                    autoListView.loadmoreFinish(1);
                    return;
                }
                // Page moves before the request; if on page 3 a load-more for page 4 fails,
                // onError or onSuccess brings Page back to 3.
                Page++;
                Refersh_list(1);
            }

        });
    }

    /**
     * Clears the selected state of all four tabs; callers then select exactly one.
     */
    private void menu_unselected() {
        menu_tab1.setSelected(false);
        menu_tab2.setSelected(false);
        menu_tab3.setSelected(false);
        menu_tab4.setSelected(false);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        listData = new ArrayList<>();

        MapItems = new HashMap<Integer, String>();

        // All four filters start unset, which the popup shows as unchecked boxes.
        MapItems.put(1, "");
        MapItems.put(2, "");
        MapItems.put(3, "");
        MapItems.put(4, "");

        // getValue() may return null, in which case shopGps is not assigned.
        BusinessInfo shopInfo = AppProperty.Companion.getShopInfo().getValue();
        searchCity = RepositoryKt.getRepository().getSearchCity();

        if (shopInfo != null) {
            shopGps = shopInfo.getGps();
        }

        // Starts the first load through onRefresh rather than calling Refersh_list directly.
        autoListView.refresh();

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // When DelayClick() returns false the click is ignored entirely.
        if (!DelayClick()) {
            return;
        }
        int id = v.getId();
        if (id == R.id.nowifi_button) {   //刷新链接
            autoListView.refresh();
        } else if (id == R.id.for_menu1) { //第一个菜单栏
            // The list is emptied before the refresh so rows from the previous tab are not shown
            // while the new page loads.
            menu_unselected();
            menu_tab1.setSelected(true);
            setViewOnClick(menu_tab1);
            clear_list();
            autoListView.refresh();
        } else if (id == R.id.for_menu2) { //第二个菜单栏
            menu_unselected();
            menu_tab2.setSelected(true);
            setViewOnClick(menu_tab2);
            clear_list();
            autoListView.refresh();
        } else if (id == R.id.for_menu3) { //第三个菜单栏
            // Tab 3 only shows a toast, so this handler never makes menu_tab3 the active tab.
            Toast.makeText(getActivity(), "努力建设中!", Toast.LENGTH_SHORT).show();
        } else if (id == R.id.for_menu4) { //第四个菜单栏 筛选
            // Tab 4 opens the filter popup; setOtherClick makes it last_text without disabling it,
            // and the request is sent only when the popup is confirmed.
            menu_unselected();
            menu_tab4.setSelected(true);
            showFilterPopupWindow();
            setOtherClick(menu_tab4);
        } else if (id == R.id.for_linear_brand) {
            if (!WifiNet()) {
                return;
            }
            // The current brand text goes to the picker; its answer arrives in onActivityResult
            // under request code 1.
            Intent intent = new Intent(getActivity(), ForBrandKindActivity.class);
            intent.putExtra("for_brand", brand_name.getText().toString());
            startActivityForResult(intent, 1);
        }
    }


    /**
     * refresh_type 0 means replace and 1 means append; onSuccess reads it back from
     * entity.getRefresh_type(). Every branch sends guid, page as text, user name, city, "0", a
     * sort string, brand text, MapItems and shopGps; the tab 4 branch sends an empty sort.
     */
    private void Refersh_list(int refresh_type) {
        //先判断网络状态
        if (!WifiNet()) {
            linearwifi.setVisibility(View.VISIBLE);
            linearone.setVisibility(View.GONE);
            return;
        }
        if (last_text == menu_tab1) {
            forRecordPresenter.forRecord(AppProperty.Companion.getGuid(), String.valueOf(Page), AppProperty.Companion
                    .getUserName(), searchCity, "0", "time desc", brand_name.getText().toString(), MapItems, shopGps, refresh_type);
        } else if (last_text == menu_tab2) {
            forRecordPresenter.forRecord(AppProperty.Companion.getGuid(), String.valueOf(Page), AppProperty.Companion
                    .getUserName(), searchCity, "0", "time desc", brand_name.getText().toString(), MapItems, shopGps, refresh_type);
        } else if (last_text == menu_tab3) {
            forRecordPresenter.forRecord(AppProperty.Companion.getGuid(), String.valueOf(Page), AppProperty.Companion
                    .getUserName(), searchCity, "0", "distance asc", brand_name.getText().toString(), MapItems, shopGps, refresh_type);
        } else if (last_text == menu_tab4) {
            forRecordPresenter.forRecord(AppProperty.Companion.getGuid(), String.valueOf(Page), AppProperty.Companion
                    .getUserName(), searchCity, "0", "", brand_name.getText().toString(), MapItems, shopGps, refresh_type);
        }

    }

    /**
     * The null checks let this run before listData or the adapter have been created.
     */
    private void clear_list() {
        if (listData != null) {
            listData.clear();
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Same clearing as clear_list, but it also ends the refresh gesture with success code 0.
     */
    private void refreshFinish_list() {
        if (listData != null) {
            listData.clear();
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        autoListView.invalidate();
        autoListView.refreshFinish(0);
    }


    @Override
    public void onError(String error, int refresh_type) {
        // Both panels are hidden, so only the rows already loaded stay visible.
        linearone.setVisibility(View.GONE);
        linearwifi.setVisibility(View.GONE);
        if (refresh_type == 0) {
            autoListView.refreshFinish(1);
        } else if (refresh_type == 1) {
            // Undoes the Page++ from onLoadMore so the next load-more asks for the same page.
            Page--;
            autoListView.loadmoreFinish(1);
        }
        autoListView.invalidate();
    }

    @Override
    public void onSuccess(Object result) {
        linearwifi.setVisibility(View.GONE);
        linearone.setVisibility(View.GONE);
        // Results of any other type change nothing beyond hiding the two panels.
        if (result instanceof NoForRecordDataResp) {
            NoForRecordDataResp entity = (NoForRecordDataResp) result;
            String resultCode = entity.getResultCode();
            if (entity.isSuccess()) {
                // An empty success clears the rows, ends the refresh and shows the empty panel.
                if (entity.isEmpty()) {
                    refreshFinish_list();
                    linearone.setVisibility(View.VISIBLE);
                } else {
                    if (entity.getCount() != 0) {
                        // Refresh replaces the rows with the new page; load-more appends it after
                        // the existing rows.
                        if (entity.getRefresh_type() == 0) {
                            autoListView.refreshFinish(0);
                            listData.clear();
                            listData.addAll(entity.getData());
                            adapter.notifyDataSetChanged();
                        } else if (entity.getRefresh_type() == 1) {
                            autoListView.loadmoreFinish(0);
                            listData.addAll(entity.getData());
                            adapter.notifyDataSetChanged();
                        }
                    } else {
                        // With a zero count, a refresh keeps the current rows and shows the
                        // null_message toast; a load-more ends with code 2 and adds nothing.
                        if (entity.getRefresh_type() == 0) {
                            autoListView.refreshFinish(0);
                            ToastUtils.showToast(R.string.null_message);
                        } else if (entity.getRefresh_type() == 1) {
                            autoListView.loadmoreFinish(2);
                        }

                    }
                }
            } else {
                // A failed load-more rolls Page back so the same page is requested again.
                // Code "0005" clears the list and shows the for_techer_null dialog. Any other
                // failure ends the pull gesture: refresh with 0, load-more with 1.
                if (entity.getRefresh_type() == 1) {
                    Page--;
                }
                if (resultCode.equals("0005")) {
                    refreshFinish_list();
                    infoAlert(getString(R.string.for_techer_null));
                    linearone.setVisibility(View.VISIBLE);
                } else {
                    entity.isGuidInvalid();
                    if (entity.getRefresh_type() == 0) {
                        autoListView.refreshFinish(0);
                    } else if (entity.getRefresh_type() == 1) {
                        autoListView.loadmoreFinish(1);
                    }
                }
            }

        }

    }

    @Override
    public void showLoading() {
        CustomProgress.show(mContext, "正在加载...", true, false, null);
    }

    @Override
    public void hideLoading() {
        CustomProgress.dismissDialog();
    }


    /**
     * Builds a non-cancelable dialog with one confirm button; the dialog is kept in infoAlert so
     * that button's listener can dismiss it.
     */
    private void infoAlert(String message) {
        WaitDlg.Builder infoBuilder = new WaitDlg.Builder(mContext);
        infoBuilder.setGravity(Gravity.CENTER);
        infoBuilder.setTitle(getResources().getString(R.string.str_alert_info_caption));
        infoBuilder.setMessage(message);
        infoBuilder.setNegativeButton(getResources().getString(R.string.str_alert_info_confirm), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                infoAlert.dismiss();
            }
        });
        infoAlert = infoBuilder.create();
        infoAlert.setOwnerActivity(getActivity());
        infoAlert.setCancelable(false);
        infoAlert.show();

    }


    @Override
    public boolean onBackPressed() {
        return false;
    }


    //回调函数获取结果
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 1 (the brand picker) with result code 1 reloads; if data is null, the
        // old brand text is kept but the list still reloads.
        if (requestCode == 1 && resultCode == 1) {
            if (data != null) {
                String brand = data.getStringExtra("brand_name");
                brand_name.setText(brand);
            }
            clear_list();
            autoListView.refresh();
        }
    }

    private void showFilterPopupWindow() {
        // 一个自定义的布局，作为显示的内容
        View contentView = LayoutInflater.from(mContext).inflate(
                R.layout.filtrate_populayout, null);
        // Width is CommonUtils.px and height is half of CommonUtils.py; for example, a py value of
        // 1920 gives a popup 960 pixels tall.
        int w = CommonUtils.px(getActivity());
        int h = CommonUtils.py(getActivity()) / 2;
        popupWindow = new PopupWindow(contentView,
                w, h
        );
        popupWindow.setContentView(contentView);
        // Focus, a background drawable and outside touch together let a tap outside the popup
        // dismiss it.
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.main_normal));
        popupWindow.setOutsideTouchable(true);
        popupWindow.setAnimationStyle(R.style.popup_window_anim);
        popupWindow.showAsDropDown(menu_tab4, 0, 20);
        // 背景变暗
        WindowManager.LayoutParams params = getActivity().getWindow().getAttributes();
        // Dims the activity window to alpha 0.7; onDismiss restores it to 1 and deselects tab 4.
        params.alpha = 0.7f;
        getActivity().getWindow().setAttributes(params);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                WindowManager.LayoutParams params = getActivity().getWindow().getAttributes();
                params.alpha = 1f;
                getActivity().getWindow().setAttributes(params);
                menu_tab4.setSelected(false);
            }
        });

        final HolderView holder = new HolderView();
        holder.server1 = (CheckBox) contentView.findViewById(R.id.fil_server1);
        holder.server2 = (CheckBox) contentView.findViewById(R.id.fil_server2);
        holder.allow = (CheckBox) contentView.findViewById(R.id.fil_allow);
        holder.cly = (CheckBox) contentView.findViewById(R.id.fil_cly);
        holder.restatr = (Button) contentView.findViewById(R.id.fil_restatr);
        holder.confirm = (Button) contentView.findViewById(R.id.fil_config);

        // The checkboxes are built anew each time the popup opens, so their states are restored
        // from MapItems: key 2 is checked when it holds "0", the others when they hold "1".
        if ("1".equals(MapItems.get(1))) {
            holder.server1.setChecked(true);
        }

        if ("0".equals(MapItems.get(2))) {
            holder.server2.setChecked(true);
        }

        if ("1".equals(MapItems.get(3))) {
            holder.allow.setChecked(true);
        }

        if ("1".equals(MapItems.get(4))) {
            holder.cly.setChecked(true);
        }

        // Each checkbox writes to MapItems as soon as it is tapped, so a changed filter stays in
        // the map and is used by the next request even if the popup is closed without confirming.
        holder.server1.setOnClickListener(v -> {
            if (holder.server1.isChecked()) {
                MapItems.put(1, "1");
                checkNum += 1;
            } else {
                MapItems.put(1, "");
                checkNum -= 1;
            }
        });


        holder.server2.setOnClickListener(v -> {
            if (holder.server2.isChecked()) {
                MapItems.put(2, "0");
                checkNum += 1;
            } else {
                MapItems.put(2, "");
                checkNum -= 1;
            }
        });


        holder.allow.setOnClickListener(v -> {
            if (holder.allow.isChecked()) {
                MapItems.put(3, "1");
                checkNum += 1;
            } else {
                MapItems.put(3, "");
                checkNum -= 1;
            }
        });


        holder.cly.setOnClickListener(v -> {
            if (holder.cly.isChecked()) {
                MapItems.put(4, "1");
                checkNum += 1;
            } else {
                MapItems.put(4, "");
                checkNum -= 1;
            }
        });


        holder.confirm.setOnClickListener(v -> {
            /***
             * 提交方法
             */
            String requestMap = "";
            for (Integer key : MapItems.keySet()) {
                requestMap += "," + MapItems.get(key);
            }

            if (requestMap.length() > 0) {
                requestMap.substring(1);
            }

            // Restores the window alpha and tab 4 here; the onDismiss listener does the same again
            // after dismiss().
            WindowManager.LayoutParams params1 = getActivity().getWindow().getAttributes();
            params1.alpha = 1f;
            getActivity().getWindow().setAttributes(params1);
            menu_tab4.setSelected(false);

            // The reload reads MapItems as it now stands; the request itself is sent from
            // onRefresh.
            clear_list();
            autoListView.refresh();
            popupWindow.dismiss();
        });


        holder.restatr.setOnClickListener(v -> {
            /***
             * 重置方法
             */
            // 恢复原样
            holder.server1.setChecked(false);
            holder.server2.setChecked(false);
            holder.allow.setChecked(false);
            holder.cly.setChecked(false);
            // setChecked does not fire the click listeners above, so MapItems and checkNum are
            // reset here directly; the popup stays open and nothing reloads until confirm.
            for (Integer key : MapItems.keySet()) {
                MapItems.put(key, "");
            }
            checkNum = 0;
        });
    }

    /**
     * Groups the popup's views for the lambdas; a new instance is made each time the popup opens.
     */
    public class HolderView {
        private CheckBox server1, server2, allow, cly;
        private Button confirm, restatr;
    }

    /**
     * Re-enables the previous tab and disables the new one so the active tab cannot be tapped
     * again. If text is already last_text, it ends up enabled.
     */
    private void setViewOnClick(TextView text) {
        if (last_text != null) {
            last_text.setEnabled(true);
        }
        if (last_text != text) {
            last_text = text;
            last_text.setEnabled(false);
        }
    }

    /**
     * Like setViewOnClick but leaves the new tab enabled, so tab 4 can reopen the popup while
     * active.
     */
    private void setOtherClick(TextView text) {
        if (last_text != null) {
            last_text.setEnabled(true);
        }
        if (last_text != text) {
            last_text = text;
        }
    }

    /**
     * Runs on the main thread; the event id is compared with each order id turned into a string,
     * and only the first matching order is removed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBiddingSuccess(BiddingSuccessEvent event) {
        if (event.getId() != null) {
            RepairOrder found = null;
            for (RepairOrder orderInfo : listData) {
                if (event.getId().equals("" + orderInfo.getId())) {
                    found = orderInfo;
                    break;
                }
            }
            if (found != null) {
                listData.remove(found);
                adapter.notifyDataSetChanged();
            }
        }
    }
}
