/*
 * Shows a paged, pull-to-refresh list of repair orders for pricing records, loaded through
 * ForRecordPresenter and displayed by ForPricingAdapter. A row of tabs picks the sort: the tab
 * held in last_text decides which sort string Refersh_list sends. A popup fills the four-slot
 * MapItems filter, and a brand chosen in ForBrandKindActivity is read back from the brand label on
 * every request. Reloads call the pull layout's refresh, whose listener resets Page to 1 before
 * Refersh_list calls the presenter, while load-more advances Page first. Results arrive in
 * onSuccess or onError, which replace or append listData and roll Page back when a load-more
 * fails.
 */
package com.belvevia.formaintenance.fragment.ForRecord;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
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
import com.belvevia.formaintenance.adapter.ForPricingAdapter;
import com.belvevia.formaintenance.app.AppProperty;
import com.belvevia.formaintenance.base.BaseFragment;
import com.belvevia.formaintenance.interfaceclass.IMvpView;
import com.belvevia.formaintenance.model.NoForRecordDataResp;
import com.belvevia.formaintenance.persenter.ForRecordPresenter;
import com.belvevia.formaintenance.util.CommonUtils;
import com.belvevia.formaintenance.util.LogMds;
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

//定价记录界面
public class PricingRecordFragment extends BaseFragment implements IMvpView {

    private static String TAG = PricingRecordFragment.class.getName();
    private LinearLayout linearone, linearwifi, for_menu1, for_menu2, for_menu3, for_menu4, linear_tab5, linear_brand;
    private PullableListView for_listview;
    private TextView no_for_text, menu_tab1, menu_tab2, menu_tab3, menu_tab4, menu_tab5, brand_name;
    private Button wifi_btn;
    private ForPricingAdapter adapter;
    /**
     * Rows behind the list; a refresh replaces them and a load-more appends, each followed by
     * notifyDataSetChanged on the adapter.
     */
    private List<RepairOrder> listData;
    private PullToRefreshLayout autoListView;
    /**
     * 1-based page number sent with each request; onRefresh sets it to 1, onLoadMore increments it
     * before requesting, and a failure decrements it again so the same page is asked for next
     * time. For example, with page 2 loaded, pulling up makes it 3, and a failure puts it back to
     * 2.
     */
    private int Page = 1;
    /**
     * GPS string of the current shop; it stays null when no shop info exists at initData and is
     * passed as-is with every request.
     */
    private String shopGps;
    /**
     * Filter slots keyed 1 to 4, one per popup checkbox; the empty string means unchecked,
     * otherwise the slot holds "1" (slot 2 holds "0"). The whole map goes to the presenter with
     * each request and keeps its values between popup openings.
     */
    private HashMap<Integer, String> MapItems;
    PopupWindow popupWindow;
    private int checkNum;

    private String searchCity;

    /**
     * Current sort tab; Refersh_list compares it by reference against the tab views to pick the
     * sort string.
     */
    private TextView last_text = null;
    /**
     * Price tab direction: true sends "price asc", false sends "price desc" while menu_tab5 is the
     * current tab.
     */
    private boolean price_flag = false;
    private ForRecordPresenter forRecordPresenter;

    /**
     * Binds views, creates the presenter, and makes the first tab current through setViewOnClick
     * so last_text is set before any load; the fifth tab and its divider are made visible here.
     */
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
        linear_tab5 = view.findViewById(R.id.for_menu5);
        menu_tab1 = view.findViewById(R.id.for_menu_tab1);
        menu_tab2 = view.findViewById(R.id.for_menu_tab2);
        menu_tab3 = view.findViewById(R.id.for_menu_tab3);
        menu_tab4 = view.findViewById(R.id.for_menu_tab4);
        menu_tab5 = view.findViewById(R.id.for_menu_tab5);
        linear_brand = view.findViewById(R.id.for_linear_brand);
        brand_name = view.findViewById(R.id.brand_name);
        no_for_text = view.findViewById(R.id.no_fore_text);
        for_listview = view.findViewById(R.id.for_listView);
        forRecordPresenter = new ForRecordPresenter();
        basePresenter = forRecordPresenter;
        // Attaches this fragment, whose IMvpView callbacks below receive the presenter's results.
        forRecordPresenter.attachView(this);
        menu_unselected();
        menu_tab1.setSelected(true);
        linear_tab5.setVisibility(View.VISIBLE);
        view.findViewById(R.id.divider5).setVisibility(View.VISIBLE);
        setViewOnClick(menu_tab1);
        no_for_text.setText(getResources().getString(R.string.pric_null_record));
        return view;
    }

    /**
     * Routes clicks on the no-network button, each tab and the brand row to onClick, and gives the
     * adapter the current listData.
     */
    @Override
    public void setListener() {
        wifi_btn.setOnClickListener(this);
        adapter = new ForPricingAdapter(listData, mContext, this, getActivity());
        for_listview.setAdapter(adapter);
        for_menu1.setOnClickListener(this);
        for_menu2.setOnClickListener(this);
        for_menu3.setOnClickListener(this);
        for_menu4.setOnClickListener(this);
        linear_tab5.setOnClickListener(this);
        linear_brand.setOnClickListener(this);
        //下拉刷新上拉加载的监听
        autoListView.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                // Without network the refresh ends with status 1 and Refersh_list still runs so it
                // can show the no-network panel; Page is left unchanged.
                if (!WifiNet()) {
                    autoListView.refreshFinish(1);
                    Refersh_list(0);
                } else {
                    Page = 1;
                    LogMds.d(TAG, "==pagere=" + Page);
                    Refersh_list(0);
                }
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                // Without network the load-more ends at once and Page is not advanced, so the next
                // attempt asks for the same page.
                if (!WifiNet()) {
                    autoListView.loadmoreFinish(1);
                } else {
                    Page = Page + 1;
                    LogMds.d(TAG, "==pageload=" + Page);
                    Refersh_list(1);
                }
            }
        });
    }

    /**
     * Clears the selected state of all five tab labels; callers then select the one tab to
     * highlight.
     */
    private void menu_unselected() {
        menu_tab1.setSelected(false);
        menu_tab2.setSelected(false);
        menu_tab3.setSelected(false);
        menu_tab4.setSelected(false);
        menu_tab5.setSelected(false);
    }

    /**
     * Empties all four filter slots, reads the shop GPS and search city once, then starts the
     * first load through the pull layout.
     */
    @Override
    public void initData(Bundle savedInstanceState) {
        listData = new ArrayList<RepairOrder>();
        MapItems = new HashMap<>();
        MapItems.put(1, "");
        MapItems.put(2, "");
        MapItems.put(3, "");
        MapItems.put(4, "");
        BusinessInfo shopInfo = AppProperty.Companion.getShopInfo().getValue();
        searchCity = RepositoryKt.getRepository().getSearchCity();
        if (null != shopInfo) {
            shopGps = shopInfo.getGps();
        }
        autoListView.refresh();
    }

    /**
     * Returns false so the fragment does not consume the back press.
     */
    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Clicks that DelayClick rejects are dropped before any tab or button logic runs.
        if (!DelayClick()) {
            return;
        }
        int id = v.getId();
        if (id == R.id.nowifi_button) {
            autoListView.refresh();
        } else if (id == R.id.for_menu1) {
            // Tabs 1 and 2 both make Refersh_list send "time desc"; the list is cleared before
            // refreshing so old rows are not shown under the new selection.
            menu_unselected();
            menu_tab1.setSelected(true);
            setViewOnClick(menu_tab1);
            clear_list();
            autoListView.refresh();
        } else if (id == R.id.for_menu2) {
            menu_unselected();
            menu_tab2.setSelected(true);
            setViewOnClick(menu_tab2);
            clear_list();
            autoListView.refresh();
        } else if (id == R.id.for_menu3) {
            // The third tab only shows a message; the current tab and the list stay as they were.
            Toast.makeText(getActivity(), "努力建设中!", Toast.LENGTH_SHORT).show();
        } else if (id == R.id.for_menu4) {
            menu_unselected();
            menu_tab4.setSelected(true);
            // The filter tab resets the price direction and becomes current, so Refersh_list sends
            // an empty sort string. The list reloads only when the popup's confirm button is
            // pressed.
            price_flag = false;
            setOtherClick(menu_tab4);
            showFilterPopupWindow();
        } else if (id == R.id.for_menu5) {
            // Each click toggles the direction. Coming from another tab, price_flag is false, so
            // the first click sets it true and loads "price asc". A second click sets it false,
            // removes the highlight and loads "price desc".
            if (!price_flag) {
                menu_unselected();
                menu_tab5.setSelected(true);
                price_flag = true;
            } else {
                menu_unselected();
                menu_tab5.setSelected(false);
                price_flag = false;
            }
            setOtherClick(menu_tab5);
            clear_list();
            autoListView.refresh();
        } else if (id == R.id.for_linear_brand) {
            // The brand picker is not opened without network; the current brand label is passed
            // along, and the result returns to onActivityResult under request code 1.
            if (!WifiNet()) {
                return;
            }
            Intent intent1 = new Intent(getActivity(), ForBrandKindActivity.class);
            intent1.putExtra("for_brand", brand_name.getText().toString());
            startActivityForResult(intent1, 1);
        }
    }

    /**
     * Hides both info panels and ends the pending gesture with status 1; for a load-more
     * (refreshType 1), Page is decremented to undo the increment from onLoadMore.
     */
    @Override
    public void onError(String msg, int refreshType) {
        linearone.setVisibility(View.GONE);
        linearwifi.setVisibility(View.GONE);
        if (refreshType == 0) {
            autoListView.refreshFinish(1);
        } else if (refreshType == 1) {
            Page = Page - 1;
            autoListView.loadmoreFinish(1);
        }
    }

    @Override
    public void onSuccess(Object data) {
        linearwifi.setVisibility(View.GONE);
        linearone.setVisibility(View.GONE);
        // Only NoForRecordDataResp is handled; any other object just leaves the panels hidden.
        if (data instanceof NoForRecordDataResp) {
            NoForRecordDataResp resp = (NoForRecordDataResp) data;
            if (resp.isSuccess()) {
                // An empty response clears the rows, ends the refresh and shows the no-records
                // panel.
                if (resp.isEmpty()) {
                    refreshFinish_list();
                    linearone.setVisibility(View.VISIBLE);
                } else if (resp.getCount() != 0) {
                    // A refresh (type 0) replaces listData, and a load-more (type 1) appends to
                    // it.
                    if (resp.getRefresh_type() == 0) {
                        autoListView.refreshFinish(0);
                        listData.clear();
                        listData.addAll(resp.getData());
                        adapter.notifyDataSetChanged();
                    } else if (resp.getRefresh_type() == 1) {
                        autoListView.loadmoreFinish(0);
                        listData.addAll(resp.getData());
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    // A success with count 0 that is not flagged empty keeps the current rows. A
                    // refresh shows a no-data toast, and a load-more ends with status 2 while Page
                    // keeps its advanced value.
                    if (resp.getRefresh_type() == 0) {
                        autoListView.refreshFinish(0);
                        ToastUtils.showToast(R.string.null_message);
                    } else if (resp.getRefresh_type() == 1) {
                        autoListView.loadmoreFinish(2);
                    }
                }
            } else {
                boolean guidNotExist = resp.isGuidInvalid();
                // A failed response ends the gesture; on load-more, Page is stepped back as in
                // onError.
                if (resp.getRefresh_type() == 0) {
                    autoListView.refreshFinish(0);
                } else if (resp.getRefresh_type() == 1) {
                    Page = Page - 1;
                    autoListView.loadmoreFinish(1);
                }
            }
        }
    }

    /**
     * Shows the shared progress dialog with a loading message; hideLoading dismisses it.
     */
    @Override
    public void showLoading() {
        CustomProgress.show(mContext, "正在加载...", true, false, null);
    }

    @Override
    public void hideLoading() {
        CustomProgress.dismissDialog();
    }

    /**
     * Holds the popup's four checkboxes and its reset and confirm buttons so the listeners in
     * showFilterPopupWindow can reach them; the outer class can read its private fields.
     */
    public class HolderView {
        private CheckBox server1, server2, allow, cly;
        private Button restatr, confirm;
    }

    /**
     * Request code 1 is the brand picker. With result code 1, the returned brand_name, when
     * present, replaces the label that Refersh_list reads, and the list reloads even without data.
     * Request code 2 with result code 1 only reloads.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 1:
                if (resultCode == 1) {
                    if (data != null) {
                        String brandName = data.getStringExtra("brand_name");
                        brand_name.setText(brandName);
                    }
                    clear_list();
                    autoListView.refresh();
                }
                break;
            case 2:
                if (resultCode == 1) {
                    clear_list();
                    autoListView.refresh();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Builds a new filter popup on each call, anchored below the filter tab, and dims the activity
     * window while it is open. Checkbox states are restored from MapItems, and each click writes
     * its slot back immediately. Only confirm reloads the list; reset clears the checks and slots
     * without reloading or closing.
     */
    private void showFilterPopupWindow() {
        LayoutInflater mLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final LayoutInflater inflater = LayoutInflater.from(mContext);
        final View view2 = inflater.inflate(R.layout.filtrate_populayout, null);

        // Width is CommonUtils.px unchanged and height is half of CommonUtils.py.
        popupWindow = new PopupWindow(view2, CommonUtils.px(getActivity()) / 1, CommonUtils.py(getActivity()) / 2);

        popupWindow.setContentView(view2);
        popupWindow.setFocusable(true);
        // 设置允许在外点击消失
        popupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.main_normal));
        popupWindow.setOutsideTouchable(true);
        popupWindow.setAnimationStyle(R.style.popup_window_anim); // 设置动画

        // Shown under menu_tab4 with a 20 pixel vertical offset.
        popupWindow.showAsDropDown(menu_tab4, 0, 20);

        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        // Alpha 0.7 dims the screen behind the popup; the dismiss listener sets it back to 1.0, so
        // every way of closing, including an outside touch, restores it.
        lp.alpha = 0.7f;
        getActivity().getWindow().setAttributes(lp);

        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
                lp.alpha = 1.0f;
                getActivity().getWindow().setAttributes(lp);
                menu_tab4.setSelected(false);
            }
        });

        final HolderView holder = new HolderView();
        holder.server1 = view2.findViewById(R.id.fil_server1);
        holder.server2 = view2.findViewById(R.id.fil_server2);
        holder.allow = view2.findViewById(R.id.fil_allow);
        holder.cly = view2.findViewById(R.id.fil_cly);
        holder.restatr = view2.findViewById(R.id.fil_restatr);
        holder.confirm = view2.findViewById(R.id.fil_config);

        // Restores checks from the slot values; slot 2 uses "0" as its checked value, the others
        // "1".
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

        // Each listener reads the state after the toggle: checked writes its value into the slot,
        // and unchecked writes the empty string.
        holder.server1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (holder.server1.isChecked()) {
                    MapItems.put(1, "1");
                    checkNum++;
                } else {
                    MapItems.put(1, "");
                    checkNum--;
                }
            }
        });
        holder.server2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (holder.server2.isChecked()) {
                    MapItems.put(2, "0");
                    checkNum++;
                } else {
                    MapItems.put(2, "");
                    checkNum--;
                }
            }
        });
        holder.allow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (holder.allow.isChecked()) {
                    MapItems.put(3, "1");
                    checkNum++;
                } else {
                    MapItems.put(3, "");
                    checkNum--;
                }
            }
        });
        holder.cly.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (holder.cly.isChecked()) {
                    MapItems.put(4, "1");
                    checkNum++;
                } else {
                    MapItems.put(4, "");
                    checkNum--;
                }
            }
        });
        holder.confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Joins the slot values with commas and drops the leading comma. With all four
                // slots empty, ",,,," becomes ",,,". The string is only logged; the filter itself
                // travels in MapItems.
                String tv = "";
                for (Integer key : MapItems.keySet()) {
                    tv = tv + "," + MapItems.get(key);
                }
                if (tv.length() > 0) {
                    tv = tv.substring(1);
                }
                LogMds.d(TAG, "===tv==" + tv);

                // Restores the window and tab state, then clears and reloads with the new MapItems
                // before dismissing; the dismiss listener repeats the alpha and tab reset.
                WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
                lp.alpha = 1.0f;
                getActivity().getWindow().setAttributes(lp);
                menu_tab4.setSelected(false);
                clear_list();
                autoListView.refresh();
                popupWindow.dismiss();

            }
        });
        holder.restatr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // setChecked does not run the click listeners, so the slots and checkNum are
                // cleared directly.
                holder.server1.setChecked(false);
                holder.server2.setChecked(false);
                holder.allow.setChecked(false);
                holder.cly.setChecked(false);
                for (Integer key : MapItems.keySet()) {
                    MapItems.put(key, "");
                }
                checkNum = 0;
            }
        });

    }

    /**
     * Without network this shows the no-network panel and sends nothing. Otherwise it requests the
     * current Page with the sort chosen by last_text: tabs 1 and 2 use "time desc", tab 4 an empty
     * sort, and tab 5 "price asc" or "price desc" by price_flag. Every call also carries the brand
     * label text, MapItems, shopGps and refreshType, which onSuccess and onError use to tell a
     * refresh (0) from a load-more (1).
     */
    private void Refersh_list(int refreshType) {
        if (!WifiNet()) {
            linearwifi.setVisibility(View.VISIBLE);
            linearone.setVisibility(View.GONE);
        } else {
            if (last_text == menu_tab1) {
                forRecordPresenter.forRecord(AppProperty.Companion.getGuid(), String.valueOf(Page), AppProperty.Companion.getUserName(), searchCity, "1", "time desc", brand_name.getText().toString(), MapItems, shopGps, refreshType);
            } else if (last_text == menu_tab2) {
                forRecordPresenter.forRecord(AppProperty.Companion.getGuid(), String.valueOf(Page), AppProperty.Companion.getUserName(), searchCity, "1", "time desc", brand_name.getText().toString(), MapItems, shopGps, refreshType);

            } else if (last_text == menu_tab3) {
                forRecordPresenter.forRecord(AppProperty.Companion.getGuid(), String.valueOf(Page), AppProperty.Companion.getUserName(), searchCity, "1", "distance asc", brand_name.getText().toString(), MapItems, shopGps, refreshType);

            } else if (last_text == menu_tab4) {
                forRecordPresenter.forRecord(AppProperty.Companion.getGuid(), String.valueOf(Page), AppProperty.Companion.getUserName(), searchCity, "1", "", brand_name.getText().toString(), MapItems, shopGps, refreshType);
            } else if (last_text == menu_tab5) {
                if (!price_flag) {
                    forRecordPresenter.forRecord(AppProperty.Companion.getGuid(), String.valueOf(Page), AppProperty.Companion.getUserName(), searchCity, "1", "price desc", brand_name.getText().toString(), MapItems, shopGps, refreshType);

                } else if (price_flag) {
                    forRecordPresenter.forRecord(AppProperty.Companion.getGuid(), String.valueOf(Page), AppProperty.Companion.getUserName(), searchCity, "1", "price asc", brand_name.getText().toString(), MapItems, shopGps, refreshType);

                }
            }

        }

    }

    /**
     * Empties the rows and notifies the adapter; the null checks let it run even if the list or
     * adapter has not been created yet.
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
     * Does the same as clear_list but also ends the pending refresh with status 0; used for an
     * empty response.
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

    /**
     * Makes t the current tab and resets price_flag, so the next price tab click starts ascending.
     * The previous tab is re-enabled first, and t is disabled only when it differs from it. For
     * example, initView disables menu_tab1, and a later tap on tab 1 re-enables it because it is
     * already current.
     */
    private void setViewOnClick(TextView t) {
        if (last_text != null) {
            last_text.setEnabled(true);
        }
        if (last_text != t) {
            last_text = t;
            last_text.setEnabled(false);
        }
        price_flag = false;
    }

    /**
     * Makes t the current tab as setViewOnClick does, but never disables it and leaves price_flag
     * as onClick set it.
     */
    private void setOtherClick(TextView t) {
        if (last_text != null) {
            last_text.setEnabled(true);
        }
        if (last_text != t) {
            last_text = t;
        }
    }


}
