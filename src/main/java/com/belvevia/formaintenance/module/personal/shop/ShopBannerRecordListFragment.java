/*
 * Shows a paged, pull-to-refresh list of banner advertisement review records, filtered by a status
 * label taken from the fragment arguments. parseArguments stores the label, initData maps it to a
 * numeric state and sends the first request, and requestList builds each query from the shared
 * page and stateFilter fields. The presenter answers through onRecordListResult, which replaces or
 * appends to records depending on the refreshing flag and advances page on success.
 * Swipe-to-refresh, loadMoreListener and an OK activity result all lead back into requestList.
 */
package com.belvevia.formaintenance.module.personal.shop;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belvevia.formaintenance.R;
import com.belvevia.formaintenance.activity.wash.BaseWashFragment;
import com.belvevia.formaintenance.adapter.ShopBannerRecordListAdapter;
import com.belvevia.formaintenance.base.BasePresenter;
import com.belvevia.formaintenance.event.EventType;
import com.belvevia.formaintenance.module.common.repository.bean.AdvertisementGetCheckListResponse;
import com.belvevia.formaintenance.presenter.record.ShopBannerRecordListPresenter;
import com.belvevia.formaintenance.user.UserManager;
import com.belvevia.formaintenance.util.SwipeRefreshHelper;
import com.belvevia.formaintenance.view.LoadingDialog;
import com.belvevia.formaintenance.view.SimplePaddingDecoration;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jallalor.easyrecyclerview.EasyRecyclerView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ShopBannerRecordListFragment extends BaseWashFragment implements SwipeRefreshLayout
        .OnRefreshListener, ShopBannerRecordListView {
    @ViewInject(R.id.rvOrders)
    EasyRecyclerView recyclerView;
    private ShopBannerRecordListAdapter adapter;
    private com.jallalor.easyrecyclerview.swipe.SwipeRefreshLayout swipeRefresh;

    /**
     * Next page to request, starting at 1; it rises by one after each successful result and goes
     * back to 1 on refresh.
     */
    private int page = 1;
    private boolean refreshing;//下拉刷新为true,加载更多为false;


    /**
     * Stays 0 unless initData matches the status label against one of its four cases.
     */
    private int stateFilter;

    /**
     * Handed to the adapter when it is built; results are added to this list in place before the
     * adapter is told to redraw.
     */
    private List<AdvertisementGetCheckListResponse.DataBean> records = new ArrayList<>();
    /**
     * Clearing refreshing here makes the next result append to records instead of replacing them.
     */
    private BaseQuickAdapter.a_2 loadMoreListener = () -> {
        refreshing = false;
        requestList();
    };
    /**
     * A tapped record opens its detail screen, with this fragment as the caller so results come
     * back to onActivityResult.
     */
    private ShopBannerRecordListAdapter.OnRecordClickListener itemClickListener = new ShopBannerRecordListAdapter.OnRecordClickListener() {
        @Override
        public void onItemClick(AdvertisementGetCheckListResponse.DataBean bean) {
            ShopBannerRecordDetailsActivity.launch(ShopBannerRecordListFragment.this, bean);
        }
    };

    /**
     * Status label from the arguments; it stays null when the fragment has no arguments.
     */
    private String status;

    @Override
    protected BasePresenter initPresenter() {
        return createPresenter();
    }

    @Override
    public void parseArguments(Bundle bundle) {
        super.parseArguments(bundle);
        Bundle arguments = bundle;

        if (arguments != null) {
            status = arguments.getString("status");
        }

    }

    protected ShopBannerRecordListPresenter createPresenter() {
        return new ShopBannerRecordListPresenter();
    }

    @Override
    public View onCreateContentView(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        View view = layoutInflater.inflate(R.layout.frag_wash_orderlist, null);
        ViewUtils.inject(this, view);
        initView();
        return view;
    }

    @Override
    public void initListeners() {
        swipeRefresh.setOnRefreshListener(this);
        adapter.a(loadMoreListener);
        adapter.setOnItemClickListener(itemClickListener);
    }

    @Override
    public boolean hasTitleBar() {
        return false;
    }

    /**
     * Must run after view injection, because recyclerView is only set once ViewUtils.inject has
     * filled the annotated field.
     */
    private void initView() {
        swipeRefresh = recyclerView.getSwipeToRefresh();
        SwipeRefreshHelper.setup(swipeRefresh);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        RecyclerView.ItemDecoration decoration = new SimplePaddingDecoration(getContext());
        recyclerView.addItemDecoration(decoration);

        adapter = new ShopBannerRecordListAdapter(records);
        View headerView = activity.getLayoutInflater().inflate(R.layout.divider_10dp_light, null);
        adapter.a(headerView);
        recyclerView.setAdapter(adapter);
    }


    @Override
    public void initData(@Nullable Bundle bundle) {

        // Appending "" turns a null status into the text "null", so the switch never throws; a
        // label matching no case leaves stateFilter at 0.
        switch (status + "") {
            case "全部":
                stateFilter = 999;
                break;
            case "审核中":
                stateFilter = 1;
                break;
            case "未通过":
                stateFilter = 2;
                break;
            case "已通过":
                stateFilter = 3;
                break;
        }

        // The request is sent before the dialog opens; onRecordListResult is what closes it again.
        requestList();
        LoadingDialog.showDialog(activity, "", true, false, null);
    }

    /**
     * Resetting page to 1 and setting refreshing makes the response replace the whole list instead
     * of appending to it.
     */
    @Override
    public void onRefresh() {
        refreshing = true;
        page = 1;
        requestList();
    }

    public void requestList() {
        // Capacity 5 matches the five parameters put below; pageSize is fixed at 8 rows per page.
        HashMap<String, String> params = new HashMap<>(5);
        params.put("method", "ims.bid.certified.getAdvertisementCheckList");
        params.put("guid", UserManager.INSTANCE.getGuid());
        params.put("page", page + "");
        params.put("pageSize", 8 + "");
        params.put("state", stateFilter + "");
        ((ShopBannerRecordListPresenter) presenter).requestRecordList(params);
    }

    @Override
    public void onRecordListResult(boolean isSuccess, String errorMsg, List<AdvertisementGetCheckListResponse.DataBean> dataBeanList) {

        LoadingDialog.dismissDialog();

        // The spinner is stopped whether or not the call succeeded.
        swipeRefresh.setRefreshing(false);
        adapter.f();
        // On failure records stay as they were and page is not advanced, so the next load-more
        // asks for the same page again.
        if (isSuccess) {
            if (refreshing) {
                records.clear();
                records.addAll(dataBeanList);
                adapter.a(records);
            } else {
                records.addAll(dataBeanList);
                adapter.notifyDataSetChanged();
            }
                // Example: the first load asks for page 1 and success moves page to 2, so the next
                // load-more asks for page 2.
                page++;
        }

        // This also runs after a failure, so if the first load fails the empty view is shown.
        if (records.isEmpty()) {
            recyclerView.showEmpty();
        } else {
            recyclerView.showRecycler();
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // An OK result for request 1008 shows the spinner and reloads from page 1.
        if (requestCode == 1008 && resultCode == Activity.RESULT_OK) {
            swipeRefresh.setRefreshing(true);
            onRefresh();
        }
    }

    @Override
    public void onEventMainThread(EventType event) {
        super.onEventMainThread(event);
        // Only FINISH_BANNER_LIST_DETAIL closes the host activity; every other event is left to
        // the base class.
        switch (event) {
            case FINISH_BANNER_LIST_DETAIL:
                getActivity().finish();
                break;
        }
    }
}
