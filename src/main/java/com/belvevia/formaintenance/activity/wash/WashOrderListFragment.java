/*
 * Pages through the wash orders of one state via WashOrderListPresenter. loadPage builds the
 * request; businessOrderResult replaces the list on page 1 and appends on later pages; onLoading
 * asks for the next page only when the list holds full pages. A successful accept refetches just
 * that order and patches its row. A delete, any RESULT_OK return or an OrderFinishRefresh event
 * reloads from page 1. The loading flag and the page counter are shared by loadPage, the result
 * callback and onLoading.
 */
package com.belvevia.formaintenance.activity.wash;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belvevia.formaintenance.R;
import com.belvevia.formaintenance.adapter.wash.WashOrderListAdapter;
import com.belvevia.formaintenance.app.AppProperty;
import com.belvevia.formaintenance.constant.Config;
import com.belvevia.formaintenance.model.OrderFinishRefresh;
import com.belvevia.formaintenance.persenter.wash.WashOrderListPresenter;
import com.belvevia.formaintenance.util.CommonUtils;
import com.belvevia.formaintenance.v4.base.repository.service.wash.bean.WashOrderBean;
import com.belvevia.formaintenance.v4.common.refuse.OrderRefuseFragment;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.HashMap;
import java.util.List;

/**
 * 洗车订单列表, 一页一种状态 (bundle 的 "tab": 0 全部, 1 待接单, 2 已接单, 3 已取消, 4 已完结):
 * 下拉刷新、滑动加载更多, 行内接单、删除、拒单/取消、拨打电话, 点击进入订单详情
 */
public class WashOrderListFragment extends BaseWashFragment<WashOrderListPresenter>
        implements WashOrderListView, WashOrderListAdapter.OnWashOrderListener {

    private static final int PAGE_SIZE = 10;
    private static final int REQ_ORDER_INFO = 1101;
    private static final int REQ_REFUSE = 1102;

    /**
     * Defaults to "0", the all-orders state, when no bundle or tab is given; it is sent as the
     * request's state.
     */
    private String tab = "0";
    /**
     * The page last requested, starting at 1; businessOrderResult uses it to choose between
     * replacing and appending.
     */
    private int page = 1;
    /**
     * Set by loadPage and cleared by the result, so onLoading does not send a second next-page
     * request while one is pending.
     */
    private boolean loading;
    private SmartRefreshLayout refreshLayout;
    private WashOrderListAdapter adapter;

    /** 页面参数, 在显示前传入 */
    public void onGetBundle(Bundle bundle) {
        // loadPage reads tab on every call, so a tab set after the first request takes effect at
        // the next reload.
        if (bundle != null && bundle.getString("tab") != null) {
            tab = bundle.getString("tab");
        }
    }

    @Override
    protected WashOrderListPresenter onCreatePresenter() {
        return new WashOrderListPresenter();
    }

    @Override
    public View initView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.frag_wash_orderlist, container, false);
        refreshLayout = view.findViewById(R.id.refreshLayout);
        RecyclerView rvOrders = view.findViewById(R.id.rvOrders);
        rvOrders.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new WashOrderListAdapter(getActivity(), rvOrders);
        rvOrders.setAdapter(adapter);
        return view;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        loadPage(1);
    }

    @Override
    public void setListener() {
        adapter.setOnWashOrderListener(this);
        refreshLayout.setOnRefreshListener(refresh -> loadPage(1));
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    private void loadPage(int page) {
        // The page is recorded before the request so that the result callback knows which page it
        // answers.
        loading = true;
        this.page = page;
        HashMap<String, Object> params = new HashMap<>();
        params.put("method", Config.MAIN_WASH_CAR_ORDERS);
        params.put("guid", AppProperty.Companion.getGuid());
        params.put("state", tab);
        params.put("page", page);
        params.put("pageSize", PAGE_SIZE);
        mPrensenter.getWashOrderList(params);
    }

    @Override
    public void businessOrderResult(boolean isSuccess, String msg, List<WashOrderBean> orderList) {
        loading = false;
        // finishRefresh runs for every result, success or not, so the pull-to-refresh indicator
        // always ends.
        refreshLayout.finishRefresh();
        if (!isSuccess) {
            showToast(msg);
            // A failed later page rolls the counter back: if page 3 fails, page returns to 2, so
            // the next scroll asks for page 3 again. A failed page 1 keeps the old rows.
            if (page > 1) {
                page--;
            }
            return;
        }
        if (page == 1) {
            adapter.clearAdapter();
        }
        adapter.addDatas(orderList);
    }

    @Override
    public void getOrderResult(boolean isSuccess, String msg, WashOrderBean order) {
        if (isSuccess) {
            // Every row with the same order number is replaced by the freshly fetched order; a
            // failed fetch leaves the rows as they are.
            List<WashOrderBean> datas = adapter.getAdapterData();
            for (int i = 0; i < datas.size(); i++) {
                if (datas.get(i) != null && order.getOrdernum().equals(datas.get(i).getOrdernum())) {
                    adapter.updateItem(i, order);
                }
            }
        }
    }

    @Override
    public void acceptOrderResult(boolean isSuccess, String msg, String orderNum) {
        showToast(isSuccess ? "接单成功" : msg);
        if (isSuccess) {
            // Instead of reloading the list, only this order is fetched again, and its row is
            // updated in getOrderResult.
            mPrensenter.getOrder(orderNum);
        }
    }

    @Override
    public void finishOrderResult(boolean isSuccess, String msg, String orderNum) {
        showToast(isSuccess ? "结单成功" : msg);
        if (isSuccess) {
            mPrensenter.getOrder(orderNum);
        }
    }

    @Override
    public void delOrderBusinessResult(boolean isSuccess, String msg, String orderNum) {
        showToast(isSuccess ? "删除成功" : msg);
        if (isSuccess) {
            // After a delete the whole list restarts from page 1, since the rows after the removed
            // one shift up.
            loadPage(1);
        }
    }

    private void showToast(String msg) {
        com.jallalor.utils.toast.ToastUtils.showToast(msg);
    }

    @Override
    public void onLoading() {
        // 有一整页时才可能还有下一页
        if (!loading && adapter.getItemCount() >= page * PAGE_SIZE) {
            loadPage(page + 1);
        }
    }

    @Override
    public void onOrderInfoClick(WashOrderBean orderListBean) {
        WashOrderInfoActivity.launch(getActivity(), orderListBean, REQ_ORDER_INFO);
    }

    @Override
    public void onRefuseClick(WashOrderBean orderListBean) {
        // Refusal opens the same OrderRefuseFragment as cancel with a different action code; its
        // RESULT_OK arrives in onActivityResult.
        OrderRefuseFragment.Companion.launch(this, getActivity(), orderListBean.getOrdernum(), 1001, REQ_REFUSE);
    }

    @Override
    public void onReceiveClick(WashOrderBean orderListBean) {
        mPrensenter.acceptOrder(orderListBean.getOrdernum());
    }

    @Override
    public void onPhoneClick(WashOrderBean orderListBean) {
        CommonUtils.phoneRelate(getActivity(), orderListBean.getTel());
    }

    @Override
    public void onRefuseReason(WashOrderBean orderListBean) {
        WashorderRefuseReasonActivity.launch(getActivity(), orderListBean);
    }

    @Override
    public void onDoneClick(WashOrderBean orderListBean) {
        // 结单要输入核销码, 在订单详情里完成
        WashOrderInfoActivity.launch(getActivity(), orderListBean, REQ_ORDER_INFO);
    }

    @Override
    public void onDeleteClick(WashOrderBean orderListBean) {
        mPrensenter.delOrderBusiness(orderListBean.getOrdernum());
    }

    @Override
    public void onCancelClick(WashOrderBean orderListBean) {
        OrderRefuseFragment.Companion.launch(this, getActivity(), orderListBean.getOrdernum(), OrderRefuseFragment.ACTION_CODE_CANCEL, REQ_REFUSE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            loadPage(1);
        }
    }

    /** 详情页结单后刷新 */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOrderFinishRefresh(OrderFinishRefresh event) {
        loadPage(1);
    }
}
