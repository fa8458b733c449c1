/*
 * Fakes the maintenance order API inside an OkHttp chain. intercept reads the "method" parameter
 * and, for seven order methods, answers from an in-memory order list; every other request goes on
 * through chain.proceed. The list lives in the shared singleton. The list call seeds it, and the
 * cancel, refuse, grab, complete and delete calls change or remove those same objects, which later
 * list and detail calls return. Every faked reply is serialized to JSON, wrapped in an HTTP 200
 * response and delayed by half a second.
 */
package com.belvevia.formaintenance.module.common.repository.interceptor;

import com.belvevia.formaintenance.module.common.enumdef.OrderRefundState;
import com.belvevia.formaintenance.module.common.enumdef.OrderState;
import com.belvevia.formaintenance.module.common.repository.bean.BCancelOrderResp;
import com.belvevia.formaintenance.module.common.repository.bean.BRefusedOrderResp;
import com.belvevia.formaintenance.module.common.repository.bean.BusinessListOrderResp;
import com.belvevia.formaintenance.module.common.repository.bean.CompleteOrderResp;
import com.belvevia.formaintenance.module.common.repository.bean.DeleteOrderByBusinessResp;
import com.belvevia.formaintenance.module.common.repository.bean.GrabOrderResp;
import com.belvevia.formaintenance.module.common.util.InterceptorUtils;
import com.belvevia.formaintenance.v4.base.repository.service.maintain.bean.MaintainOrder;
import com.belvevia.formaintenance.v4.base.repository.service.maintain.bean.MaintainOrderResp;
import com.jallalor.utils.algorithm.RandomUtils;
import com.jallalor.utils.date.DateUtils;
import com.jallalor.utils.gson.GsonUtils;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Serves generated order data for the maintenance order API methods; other requests go through.
 */
public class TestInterceptor implements Interceptor {

    /**
     * Lazily created single instance; reusing it keeps mOrderBeanList alive across requests, so
     * order changes persist between calls.
     */
    private static TestInterceptor instance = null;

    public static TestInterceptor getInstance() {
        if (instance == null) {
            instance = new TestInterceptor();
        }
        return instance;
    }

    /**
     * Source of the random prices, counts and states used when seeding orders.
     */
    private Random random = new Random();

    /**
     * Orders served by every faked method; filled only by processBusinessListOrder when it is
     * empty, and shrunk only by processDeleteOrder.
     */
    private List<MaintainOrder> mOrderBeanList = new ArrayList<>();

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        HttpUrl httpUrl = request.url();

        // Stays null unless one of the branches below builds a faked reply.
        Response response = null;
        // Null when the parameter is absent, in which case no branch runs and the request goes to
        // the network.
        String method = queryParameter(request, "method");
        System.out.println("###TestInterceptor intercept:" + httpUrl.url() + "->" + method);
        if (method != null) {
            if ("ims.maintain.businessListOrder".equals(method)) {
                response = processBusinessListOrder(chain, request, httpUrl);
            } else if ("ims.maintain.bCancelOrder".equals(method)) {
                response = processCancelOrder(chain, request, httpUrl);
            } else if ("ims.maintain.bRefusedOrder".equals(method)) {
                response = processRefusedOrder(chain, request, httpUrl);
            } else if ("ims.maintain.getOrderDetails".equals(method)) {
                response = processGetOrderDetails(chain, request, httpUrl);
            } else if ("ims.maintain.deleteOrderByBusiness".equals(method)) {
                response = processDeleteOrder(chain, request, httpUrl);
            } else if ("ims.maintain.grabOrder".equals(method)) {
                response = processGrabOrder(chain, request, httpUrl);
            } else if ("ims.maintain.maintainKnotOrder".equals(method)) {
                response = processCompleteOrder(chain, request, httpUrl);
            }
        }
        // Unmatched methods fall through to the real chain, so only these seven API calls are
        // faked.
        if (response == null) {
            response = chain.proceed(request);
        }
        return response;
    }

    /**
     * Marks the order with the given oid as done on the shared object, so the next list or detail
     * call shows the new state.
     */
    private Response processCompleteOrder(Chain chain, Request request, HttpUrl httpUrl) {
        String oid = queryParameter(request, "oid");

        MaintainOrder orderBean = findOrder(oid);
        orderBean.setState(OrderState.DONE.getState());
        CompleteOrderResp resp = new CompleteOrderResp();
        resp.setResult("10000");
        return generateResponse(request, resp);
    }

    /**
     * Marks the order as accepted in place; the reply carries only the result code.
     */
    private Response processGrabOrder(Chain chain, Request request, HttpUrl httpUrl) {
        String oid = queryParameter(request, "oid");

        MaintainOrder orderBean = findOrder(oid);
        orderBean.setState(OrderState.ACCEPTED_ORDER.getState());
        GrabOrderResp resp = new GrabOrderResp();
        resp.setResult("10000");
        return generateResponse(request, resp);
    }

    /**
     * Holds the instance lock while removing, so a list call on another thread does not page over
     * the list while it shrinks; deleting every order makes the next list call seed a fresh 35.
     */
    private synchronized Response processDeleteOrder(Chain chain, Request request, HttpUrl httpUrl) {
        String oid = queryParameter(request, "oid");

        MaintainOrder orderBean = findOrder(oid);
        mOrderBeanList.remove(orderBean);

        DeleteOrderByBusinessResp resp = new DeleteOrderByBusinessResp();
        resp.setResult("10000");
        return generateResponse(request, resp);
    }

    /**
     * Returns the stored order object itself as the data, so it reflects every earlier cancel,
     * refuse, grab or complete call.
     */
    private Response processGetOrderDetails(Chain chain, Request request, HttpUrl httpUrl) {
        String oid = queryParameter(request, "oid");

        MaintainOrder orderBean = findOrder(oid);
        MaintainOrderResp resp = new MaintainOrderResp();
        resp.setResult("10000");
        resp.setData(orderBean);
        return generateResponse(request, resp);
    }

    /**
     * Same steps as processCancelOrder except for the final state: reason, current time and refund
     * state 10 are written, then the business-refuse state.
     */
    private Response processRefusedOrder(Chain chain, Request request, HttpUrl httpUrl) {
        String oid = queryParameter(request, "oid");
        String reason = queryParameter(request, "reason");

        MaintainOrder orderBean = findOrder(oid);
        orderBean.setReason(reason);
        orderBean.setRefundTime(DateUtils.formatDateTime(System.currentTimeMillis()));
        orderBean.setRefundState(10);
        orderBean.setState(OrderState.CANCEL_BUSINESS_REFUSE.getState());

        BRefusedOrderResp resp = new BRefusedOrderResp();
        resp.setResult("10000");
        return generateResponse(request, resp);
    }

    /**
     * Linear search by id that returns the first match, or null when no order has that id.
     */
    private synchronized MaintainOrder findOrder(String oid) {
        MaintainOrder orderBean = null;
        for (MaintainOrder bean : mOrderBeanList) {
            if (bean.getId().equals(oid)) {
                orderBean = bean;
                break;
            }
        }
        return orderBean;
    }

    /**
     * Records the reason and current time on the order, sets refund state 10 and the
     * business-cancel state.
     */
    private Response processCancelOrder(Chain chain, Request request, HttpUrl httpUrl) {
        String oid = queryParameter(request, "oid");
        String reason = queryParameter(request, "reason");

        MaintainOrder orderBean = findOrder(oid);
        orderBean.setReason(reason);
        orderBean.setRefundTime(DateUtils.formatDateTime(System.currentTimeMillis()));
        orderBean.setRefundState(10);
        orderBean.setState(OrderState.CANCEL_BUSINESS.getState());

        BCancelOrderResp resp = new BCancelOrderResp();
        resp.setResult("10000");
        return generateResponse(request, resp);
    }

    /**
     * Seeds 35 random orders on the first call, or after all of them were deleted, then returns
     * one page of ten in stored order.
     */
    private synchronized Response processBusinessListOrder(Chain chain, Request request, HttpUrl httpUrl) throws IOException {
        if (mOrderBeanList.size() == 0) {
            for (int i = 0; i < 35; i++) {
                MaintainOrder orderBean = new MaintainOrder();
                orderBean.setAlipyTradeNo(RandomUtils.randomString(10));
                orderBean.setArriveTime("2018-04-10 12:00");
                orderBean.setBusinessId(RandomUtils.randomNum(10));
                orderBean.setBusinessInfo(RandomUtils.randomString(10));
                orderBean.setCreateTime("2018-04-10 10:07:41");
                orderBean.setCustomerNo(RandomUtils.randomString(10));
                orderBean.setOrderNum(RandomUtils.randomNum(10));

                // Between 1 and 10 detail lines per order.
                int total = random.nextInt(10) + 1;
                ArrayList<MaintainOrder.DetailsBean> detailsBeans = new ArrayList<>();
                for (int j = 0; j < total; j++) {
                    MaintainOrder.DetailsBean detailsBean = new MaintainOrder.DetailsBean();
                    detailsBean.setId(RandomUtils.randomString(5));
                    // Base price lies in [50, 250). Each discounted price subtracts its own draw
                    // of 0 to 49, so the three can differ from one another.
                    float price = random.nextFloat() * 200 + 50;
                    detailsBean.setHourOriginalPrice(price);
                    detailsBean.setHourPrice(price - random.nextInt(50));
                    detailsBean.setMaterialOriginalPrice(price);
                    detailsBean.setMaterialPrice(price - random.nextInt(50));
                    detailsBean.setTotalOriginalPrice(price);
                    detailsBean.setTotalPrice(price - random.nextInt(50));
                    detailsBean.setMaterialName("材料:" + j);
                    detailsBean.setMaterialNum((random.nextInt(3) + 1) + "");
                    detailsBean.setName("保养项目:" + j);
                    detailsBeans.add(detailsBean);
                }
                orderBean.setVehicleInfo(String.format("%s,%s,%s,%s,%s,%s,%s,%s,%s,%s",
                        "", "桂A" + RandomUtils.randomNum(5), RandomUtils.randomNum(4),
                        "2015-04-01", "别克", "君越", "2015 28T尊贵型", "20",
                        RandomUtils.randomNum(11), "056027001"
                ));
                orderBean.setDetails(detailsBeans);
                orderBean.setId(RandomUtils.randomNum(10));
                // Every order reports the seeded count of 35 as its item count.
                orderBean.setItemCount(35);
                orderBean.setKnotCode(RandomUtils.randomString(4));
                // State is drawn from 0 to 9 directly, not from the OrderState constants.
                orderBean.setState(random.nextInt(10));
                orderBean.setReason("店铺正忙");
                orderBean.setRefundTime("2018-04-13 08:41:40");
                OrderRefundState[] states = OrderRefundState.values();
                // Refund state is picked uniformly from the OrderRefundState constants.
                orderBean.setRefundState(states[random.nextInt(states.length)].getState());

                // Original price lies in [100, 1100), and the charged price is 0 to 99 less.
                float orgPrice = random.nextFloat() * 1000 + 100;
                orderBean.setPrice(orgPrice - random.nextInt(100));
                orderBean.setOriginalPrice(orgPrice);

                mOrderBeanList.add(orderBean);
            }
        }

        int pageSize = 10;
        // Page is zero-based: page 0 returns items 0 to 9.
        int page = Integer.valueOf(queryParameter(request, "page"));
        int start;

        // Clamping the start keeps a page past the end from making subList go out of range; with
        // 35 orders, page 4 gives start 35 and end 35, an empty page.
        if (page * pageSize < mOrderBeanList.size()) {
            start = page * pageSize;
        } else {
            start = mOrderBeanList.size();
        }

        // Clamping the end to the list size means that with 35 orders, page 3 gives start 30 and
        // end 35, so the last page holds five.
        int end = (page + 1) * pageSize;
        if (end < mOrderBeanList.size()) {
            end = (page + 1) * pageSize;
        } else {
            end = mOrderBeanList.size();
        }

        List<MaintainOrder> data = new ArrayList<>();
        // Copies the slice so the reply holds its own list instead of a subList view over the
        // shared list.
        data.addAll(mOrderBeanList.subList(start, end));

        BusinessListOrderResp resp = new BusinessListOrderResp();
        resp.setResult("10000");
        BusinessListOrderResp.DataBean dataBean = new BusinessListOrderResp.DataBean();
        dataBean.setList(data);
        resp.setData(dataBean);

        return generateResponse(request, resp);
    }

    /**
     * Builds a 200 response with the JSON as a UTF-8 body; Content-Length is the byte count, which
     * exceeds the character count for the non-ASCII text in seeded orders.
     */
    private Response generateResponse(Request request, String json) {
        Response response = null;
        try {
            byte[] data = json.getBytes("UTF-8");
            response = new Response.Builder()
                    .code(200)
                    .request(request)
                    .protocol(Protocol.HTTP_1_0)
                    .body(ResponseBody.create(MediaType.parse("application/json"), data))
                    .addHeader("content-type", "application/json")
                    .addHeader("Content-Length", "" + data.length)
                    .message("msg")
                    .build();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // simulate network latency
        sleep(500);
        return response;
    }

    /**
     * Serializes any response bean with GsonUtils and passes the JSON to the string overload.
     */
    private Response generateResponse(Request request, Object data) {
        String json = GsonUtils.toJson(data);
        return generateResponse(request, json);
    }

    /**
     * Blocks the calling OkHttp thread for the given time; an interrupt ends the wait early and is
     * only printed.
     */
    private void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * Looks up one request parameter, returning null when the helper yields no map or the name is
     * missing.
     */
    private String queryParameter(Request request, String name) {
        Map<String, String> params = InterceptorUtils.getParams(request);
        String value = null;
        if (params != null) {
            value = params.get(name);
        }
        return value;
    }
}
