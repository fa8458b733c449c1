/*
 * Gives default behaviour to every order action, reading the order's data from the IOrderAttribute
 * properties and doing all UI work through an IOrderOperationContext. Screen actions build a
 * fragment, usually styled with AppThemeV4_Light, and push it with startWithRoot. Changing actions
 * first show a two-option confirm dialog, then call the repository with the subscription bound to
 * the context's lifecycle. On success they post an EventBus event so that other screens can react.
 * Several actions do nothing at all when orderNum is null.
 */
package com.belvevia.formaintenance.v4.bid.order

import android.content.DialogInterface
import android.view.Gravity
import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.dialog.CommonDialogHelper
import com.belvevia.formaintenance.module.common.util.DialogUtils
import com.belvevia.formaintenance.v4.base.constant.AllowContact
import com.belvevia.formaintenance.v4.base.constant.OfferStateFilter
import com.belvevia.formaintenance.v4.base.constant.OrderState
import com.belvevia.formaintenance.v4.base.constant.ServiceTypeContact
import com.belvevia.formaintenance.v4.base.extension.subscribeLifecycle
import com.belvevia.formaintenance.v4.base.observer.UiObserver
import com.belvevia.formaintenance.v4.base.repository.repository
import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.GrabOrderDeleteResponse
import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.OfferCancelResponse
import com.belvevia.formaintenance.v4.base.repository.service.common.RefundStatus
import com.belvevia.formaintenance.v4.bid.order.event.OfferCancelEvent
import com.belvevia.formaintenance.v4.bid.order.event.OfferDeleteEvent
import com.belvevia.formaintenance.v4.bid.order.event.OrderDeleteEvent
import com.belvevia.formaintenance.v4.common.EvaluateFragment
import com.belvevia.formaintenance.v4.common.OrderDoneActivity
import com.belvevia.formaintenance.v4.common.refund.RefundHomeFragment
import com.belvevia.formaintenance.v4.common.refuse.OrderRefuseFragment
import com.belvevia.formaintenance.v4.order.CommonOrderFragment
import com.belvevia.formaintenance.v4.ordertrack.ComeStoreTimeFragment
import com.belvevia.formaintenance.v4.ordertrack.OrderTractHomeFragment
import com.belvevia.formaintenance.view.SelectNavPopupWindow2
import com.jallalor.arch.common.Common
import com.jallalor.arch.common.extension.call
import com.jallalor.arch.common.extension.safeInt
import com.jallalor.arch.common.extension.secretLinkMan
import com.jallalor.arch.common.extension.secretPhoneNum
import com.jallalor.arch.framework.fragment.style
import com.jallalor.arch.framework.view.ProgressView
import org.greenrobot.eventbus.EventBus

interface IOrder : IOrderAttribute, IOrderOperation {

  override fun contact(context: IOrderOperationContext) {
    if (!allowContact()) {
      context.showToast("车主未允许联系")
      return
    }
    // A non-empty check lets tel smart-cast to non-null, so the dialog's click lambda can dial it
    // without another check.
    val tel = carOwnerInfo?.contact
    if (tel.isNullOrEmpty()) {
      context.showToast("电话号码不存在")
      return
    }
    // The dialog shows only the masked linkman and phone. Dialling starts only on the right-hand
    // button, using frameWorkContext or, if that is null, the application context.
    CommonDialogHelper.builder()
        .withContext(context.getActivity())
        .withRightClickListener(object : CommonDialogHelper.OnRightClickListener {
          override fun onRightClick() {
            tel.call(context.frameWorkContext ?: Common.appContext)
          }
        }).build().showCarOwerPhoneDialog(carOwnerInfo?.linkman.secretLinkMan(), carOwnerInfo?.headImage,
            carOwnerInfo?.contact.secretPhoneNum()
        )
  }

  override fun offerDetails(context: IOrderOperationContext) {
    // This opens the same CommonOrderFragment with FROM_WHERE_QD as orderDetails, so both actions
    // lead to one screen.
    val fragment = CommonOrderFragment.create(serviceModule, biddingNumber, offerId, orderNum, CommonOrderFragment.FROM_WHERE_QD)
    fragment.style {
      style = R.style.AppThemeV4_Light
    }
    context.startWithRoot(fragment)
  }

  override fun orderDetails(context: IOrderOperationContext) {
    val fragment = CommonOrderFragment.create(serviceModule, biddingNumber, offerId, orderNum, CommonOrderFragment.FROM_WHERE_QD)
    fragment.style {
      style = R.style.AppThemeV4_Light
    }
    context.startWithRoot(fragment)
  }

  override fun evaluation(context: IOrderOperationContext) {
    // The property is copied into a local first because an interface var cannot be smart-cast
    // after the null check.
    val orderNum = this.orderNum
    if (orderNum != null) {
      EvaluateFragment().apply {
        style {
          style = R.style.AppThemeV4_Light
        }
        setOrderNumData(orderNum)
        context.startWithRoot(this)
      }
    }
  }

  override fun cancleOrder(context: IOrderOperationContext) {
    val orderNum = this.orderNum
    if (orderNum != null) {
      OrderRefuseFragment().apply {
        style {
          style = R.style.AppThemeV4_Light
        }
        // ACTION_CODE_CANCEL tells the refuse screen to act as a cancel; the screen is never
        // opened without an orderNum.
        onGetBunlde(orderNum, OrderRefuseFragment.ACTION_CODE_CANCEL)
        context.startWithRoot(this)
      }
    }
  }

  override fun refundDetail(context: IOrderOperationContext) {
    val orderNum = this.orderNum
    if (orderNum != null) {
      RefundHomeFragment().apply {
        this.orderNum = orderNum
        context.startWithRoot(this)
      }
    }
  }


  override fun navi(context: IOrderOperationContext) {
    // gps must be "lat,lon". For example, "31.2,121.5" gives lat "31.2" and lon "121.5", any extra
    // parts are ignored, and the parts go to the popup unparsed as strings.
    val location = gps?.split(",")
    if (null == location||location.size<2) {
      context.showToast("导航信息不存在")
      return
    }
    val lat = location[0]
    val lon = location[1]
    val activity = context.getActivity()
    // The popup needs an activity window's decor view as its anchor, so without an activity only a
    // toast is shown.
    if (activity != null) {
      SelectNavPopupWindow2(activity, context.frameWorkContext, lat, lon)
          .showAtLocation(activity.window.decorView, Gravity.BOTTOM or Gravity.CENTER, 0, 0)
    } else {
      context.showToast("导航失败")
    }
  }

  override fun deleteOffer(context: IOrderOperationContext) {
    val offerId = this.offerId
    // isBid() picks which word goes into the dialog text and the missing-offer toast.
    val keyword = if (isBid()) "报价" else "抢单"
    if (offerId != null) {
      DialogUtils.showTwoOptionsDialog(context.frameWorkContext, "提示",
          "是否确定删除该" + keyword + "信息？", context.frameWorkContext?.getString(R.string.qd_confirm),
          DialogInterface.OnClickListener { dialog, which ->
            subscribeLifecycle(repository.postBiddingOfferCancel(
                offerId = offerId, mark = "0"),
                context.bindLifecycle(), object : UiObserver<OfferCancelResponse>(context as ProgressView) {
              override fun onNext(t: OfferCancelResponse) {
                // Calling super first keeps UiObserver's own success handling before the event is
                // posted.
                super.onNext(t)
                // The event carries this order itself, so listeners can find the entry to remove.
                EventBus.getDefault().post(OfferDeleteEvent(this@IOrder))
              }
            })
          }, "取消", null)
    } else {
      context.showToast(keyword + "信息不存在")
    }
  }

  override fun cancelQuote(context: IOrderOperationContext) {
    val keyword = if (isBid()) "报价" else "抢单"
    DialogUtils.showTwoOptionsDialog(context.frameWorkContext, "提示",
        "撤销" + keyword + "会影响到金粉店铺信誉，撤销后将看不到该" + keyword + "信息，请确认是否撤销？", "确定",
        DialogInterface.OnClickListener { dialog, which ->
          val offerId = this@IOrder.offerId
          if (offerId != null) {
            subscribeLifecycle(repository.postBiddingOfferCancel(
                offerId = offerId),
                context.bindLifecycle(), object : UiObserver<OfferCancelResponse>(context as ProgressView) {
              override fun onNext(t: OfferCancelResponse) {
                super.onNext(t)
                // The object is marked Invalid in place, so a list showing it can redraw the new
                // state without reloading.
                offerState=OfferStateFilter.Invalid.value
                offerStateDescription=OfferStateFilter.Invalid.stateName
                // The cancel already succeeded; listeners are told even without a biddingNumber.
                EventBus.getDefault().post(OfferCancelEvent(biddingNumber ?: ""))
              }
            })
          } else {
            context.showToast(keyword + "信息不存在")
          }
        }, "取消", null)
  }

  override fun deleteOrder(context: IOrderOperationContext) {

    DialogUtils.showTwoOptionsDialog(context.frameWorkContext, "提示",
        "是否确定删除该订单信息？", context.frameWorkContext?.getString(R.string.qd_confirm),
        DialogInterface.OnClickListener { dialog, which ->
          val orderNum = this@IOrder.orderNum
          if (orderNum != null) {
            subscribeLifecycle(repository.submitGrabOrderDelete(
                orderNum = orderNum),
                context.bindLifecycle(), object : UiObserver<GrabOrderDeleteResponse>(context as ProgressView) {
              override fun onNext(t: GrabOrderDeleteResponse) {
                super.onNext(t)
                // This posts the order object, like OfferDeleteEvent, rather than an identifier.
                EventBus.getDefault().post(OrderDeleteEvent(this@IOrder))
              }
            })
          } else {
            context.showToast("订单不存在")
          }
        }, "取消", null)
  }

  /**
   * Contact is allowed once orderState has reached Accept or when the owner's flag equals YES. A
   * null orderState counts as 0.
   */
  fun allowContact(): Boolean {
    return (orderState?.safeInt() ?: 0) >= OrderState.Accept.value.safeInt() ||
        allowContact == AllowContact.YES.value
  }

  override fun statement(context: IOrderOperationContext) {
    // The order's own fields are not passed on; only the activity is used.
    OrderDoneActivity.launch(context.getActivity())
  }

  fun inDoorService(): Boolean {
    return serviceType == ServiceTypeContact.INDOOR.value
  }

  override fun repairTract(context: IOrderOperationContext) {
    // repairTrack chooses between the repair-tracking screen and the come-to-store time screen.
    if (repairTrack) {
      OrderTractHomeFragment().apply {
        this.orderNum = this@IOrder.orderNum
        // Here the state must be strictly past Accept (>), while allowContact uses >=. An order
        // exactly at Accept can be contacted but is not treated as finished, unless its
        // refundState equals the success code as a string.
        this.isOrderFinish =
          (this@IOrder.orderState?.safeInt() ?: 0) > OrderState.Accept.value.safeInt() || this@IOrder.refundState == RefundStatus.STATUS_SUCCESS.refundState.toString()
        context.startWithRoot(this)
      }
    } else {
      ComeStoreTimeFragment().apply {
        this.orderNum = this@IOrder.orderNum
        this.serviceModule = this@IOrder.serviceModule
        context.startWithRoot(this)
      }
    }
  }

  override fun biddingDetails(context: IOrderOperationContext) {
    // Unlike offerDetails, this passes the literal 1 as the source and sets no style.
    context.startWithRoot(
        CommonOrderFragment.create(serviceModule, biddingNumber, offerId,
        orderNum, 1)
    )
  }
}
