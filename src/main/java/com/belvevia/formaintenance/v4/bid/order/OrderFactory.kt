/*
 * Maps bid and order records to per-service list models (repair, insurance, maintain, wash, spray
 * paint, discount), picking the class from the record's service module string. The untyped create
 * dispatches on the record's runtime type. A BiddingData is routed by offer state into one of
 * three model families: waiting-offer bidding, part-in-offer for states below Deal, and grab-order
 * otherwise, with the grab-order family first converting the bid into an OrderListData. An
 * OrderListData goes straight to the grab-order models, and createRefund builds the same models
 * with an extra 1002 argument. Any module a branch does not list gives null, so callers must
 * handle a null model.
 */
package com.belvevia.formaintenance.v4.bid.order

import com.belvevia.formaintenance.v4.base.constant.OfferState
import com.belvevia.formaintenance.v4.base.constant.ServiceModule
import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.BiddingData
import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.OrderListData
import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.TakePartInOfferData
import com.belvevia.formaintenance.v4.discountservice.order.DiscountServiceOrderGrabOrder
import com.belvevia.formaintenance.v4.insurance.InsuranceOrderBiddingData
import com.belvevia.formaintenance.v4.insurance.InsuranceOrderGrabOrder
import com.belvevia.formaintenance.v4.insurance.InsuranceOrderPartInOfferData
import com.belvevia.formaintenance.v4.maintain.MaintainOrderBiddingData
import com.belvevia.formaintenance.v4.maintain.MaintainOrderGrabOrder
import com.belvevia.formaintenance.v4.maintain.MaintainOrderPartInOfferData
import com.belvevia.formaintenance.v4.repair.RepairOrderBiddingData
import com.belvevia.formaintenance.v4.repair.RepairOrderGrabOrder
import com.belvevia.formaintenance.v4.repair.RepairOrderPartInOfferData
import com.belvevia.formaintenance.v4.spraypaint.SpraypaintOrderBiddingData
import com.belvevia.formaintenance.v4.spraypaint.SpraypaintOrderGrabOrder
import com.belvevia.formaintenance.v4.wash.WashOrderBiddingData
import com.belvevia.formaintenance.v4.wash.WashOrderGrabOrder
import com.jallalor.arch.common.extension.safeInt
import com.jallalor.arch.common.extension.safeLong

/**
 * Holds no state; every factory method sits in the companion object, so callers use
 * OrderFactory.create without an instance.
 */
class OrderFactory {
    companion object {
        /**
         * 出价列表 model. A TakePartInOfferData (one quote's detail) has no list model: it gives
         * null, as data of any other type does.
         */
        fun create(data: Any): IOrder? {
            // A BiddingData is dispatched on its own offerState and the result is cast to IOrder?.
            // An OrderListData is sent to the OrderListData overload below, so it always gets a
            // grab-order model or null.
            return if (data is BiddingData) return create(data, data.offerState) as IOrder?
            else if (data is TakePartInOfferData) return null
            else if (data is OrderListData) return create(data)
            else null
        }

        /**
         * Chooses the model family from the offerState argument and then the concrete class from
         * data.serviceModule. The state is passed separately, so a caller may route a bid by a
         * state other than data.offerState.
         */
        fun create(data: BiddingData, offerState: String): IOrderListUI? {
            return when {
                // This is a string equality test, and it comes before the numeric comparison. A
                // waiting-offer state therefore always gets a bidding model, whatever its number.
                OfferState.WAITE_OFFER.value == offerState -> {
                    when (data.serviceModule) {
                        ServiceModule.RepairBid.value, ServiceModule.RepairFixed.value -> {
                            RepairOrderBiddingData(data)
                        }
                        ServiceModule.InsuranceBid.value, ServiceModule.InsuranceFixed.value -> {
                            InsuranceOrderBiddingData(data)
                        }
                        // MaintainSell appears here and in the grab-order family but not in the
                        // part-in-offer family.
                        ServiceModule.MaintainBid.value, ServiceModule.MaintainFixed.value, ServiceModule.MaintainSell.value -> {
                            MaintainOrderBiddingData(data)
                        }
                        ServiceModule.WashSell.value -> {
                            WashOrderBiddingData(data)
                        }
                        ServiceModule.SprayPaintSell.value -> {
                            SpraypaintOrderBiddingData(data)
                        }
                        else -> null
                    }
                }
                // Both sides go through safeInt before comparing. Any state not below Deal,
                // including Deal itself, falls to the grab-order branch: a state equal to Deal's
                // value is not less than it, so it gets a grab-order model.
                offerState.safeInt() < OfferState.Deal.value.safeInt() -> {
                    when (data.serviceModule) {
                        ServiceModule.RepairBid.value, ServiceModule.RepairFixed.value -> {
                            RepairOrderPartInOfferData(data)
                        }
                        ServiceModule.InsuranceBid.value, ServiceModule.InsuranceFixed.value -> {
                            InsuranceOrderPartInOfferData(data)
                        }
                        // Only Bid and Fixed maintain modules map here. MaintainSell, WashSell,
                        // SprayPaintSell and DiscountSell give null in this state range.
                        ServiceModule.MaintainBid.value, ServiceModule.MaintainFixed.value -> {
                            MaintainOrderPartInOfferData(data)
                        }
                        else -> null
                    }
                }
                else -> {
                    // Every class in this family is built from biddingData2OrderData's output
                    // rather than from the bid itself. For insurance modules that conversion also
                    // writes into data.grabItem. DiscountSell is handled only in this family.
                    when (data.serviceModule) {
                        ServiceModule.RepairBid.value, ServiceModule.RepairFixed.value -> {
                            RepairOrderGrabOrder(biddingData2OrderData(data))
                        }
                        ServiceModule.InsuranceBid.value, ServiceModule.InsuranceFixed.value -> {
                            InsuranceOrderGrabOrder(biddingData2OrderData(data))
                        }
                        ServiceModule.MaintainBid.value, ServiceModule.MaintainFixed.value, ServiceModule.MaintainSell.value -> {
                            MaintainOrderGrabOrder(biddingData2OrderData(data))
                        }
                        ServiceModule.WashSell.value -> {
                            WashOrderGrabOrder(biddingData2OrderData(data))
                        }
                        ServiceModule.SprayPaintSell.value -> {//喷漆订单，抢单列表
                            SpraypaintOrderGrabOrder(biddingData2OrderData(data))
                        }
                        ServiceModule.DiscountSell.value -> {
                            DiscountServiceOrderGrabOrder(biddingData2OrderData(data))
                        }
                        else -> null
                    }
                }
            }
        }

        /**
         * 服务订单 model
         */
        fun create(data: OrderListData): IGrabOrderListData? {
            // Uses the same module-to-class mapping as the grab-order family above. The record is
            // used as given, so the insurance field copy done by biddingData2OrderData does not
            // happen here.
            return when (data.serviceModule) {
                ServiceModule.RepairBid.value, ServiceModule.RepairFixed.value -> {
                    RepairOrderGrabOrder(data)
                }
                ServiceModule.InsuranceBid.value, ServiceModule.InsuranceFixed.value -> {
                    InsuranceOrderGrabOrder(data)
                }
                ServiceModule.MaintainBid.value, ServiceModule.MaintainFixed.value, ServiceModule.MaintainSell.value -> {
                    MaintainOrderGrabOrder(data)
                }
                ServiceModule.WashSell.value -> {
                    WashOrderGrabOrder(data)
                }
                ServiceModule.SprayPaintSell.value -> {
                    SpraypaintOrderGrabOrder(data)
                }
                ServiceModule.DiscountSell.value -> {
                    DiscountServiceOrderGrabOrder(data)
                }
                else -> null
            }
        }

        /**
         * 退款进行中 model
         */
        fun createRefund(data: OrderListData): IGrabOrderListData? {
            // Covers the same modules as create(OrderListData), module by module. The only
            // difference is the second constructor argument, 1002, passed for all six modules.
            return when (data.serviceModule) {
                ServiceModule.RepairBid.value, ServiceModule.RepairFixed.value -> {
                    RepairOrderGrabOrder(data, 1002)
                }
                ServiceModule.InsuranceBid.value, ServiceModule.InsuranceFixed.value -> {
                    InsuranceOrderGrabOrder(data, 1002)
                }
                ServiceModule.MaintainBid.value, ServiceModule.MaintainFixed.value, ServiceModule.MaintainSell.value -> {
                    MaintainOrderGrabOrder(data, 1002)
                }
                ServiceModule.WashSell.value -> {
                    WashOrderGrabOrder(data, 1002)
                }
                ServiceModule.SprayPaintSell.value -> {
                    SpraypaintOrderGrabOrder(data, 1002)
                }
                ServiceModule.DiscountSell.value -> {
                    DiscountServiceOrderGrabOrder(data, 1002)
                }
                else -> null
            }
        }

        /**
         * Insurance orders copy city, type, company name and policy state into the grab item
         * before conversion. These writes go through data.grabItem, so the caller's BiddingData
         * changes too, and that same item is then passed on as otherData.
         */
        private fun biddingData2OrderData(data: BiddingData): OrderListData {
            // The copy runs only for modules that ServiceModule.isInsurance accepts; for other
            // modules the grab item is left untouched. Each write is skipped when grabItem is
            // null, because of the safe calls.
            if (ServiceModule.isInsurance(data.serviceModule)) {
                data.grabItem?.city = data.city
                data.grabItem?.type = data.biddingItem?.type
                data.grabItem?.insuranceCompany = data.grabItem?.name
                // A null policyState stores 0; otherwise the string is converted with safeInt.
                data.grabItem?.policyState = if (data.policyState != null) data.policyState!!.safeInt() else 0
            }

            // When addressInfo is null, gps becomes the text "null,null". When grabItem is
            // null, itemCount becomes "null" and price falls back to "0". For example, a
            // latitude of 30.5 and a longitude of 114.3 give "30.5,114.3".
            return OrderListData(
                biddingNumber = data.orderNumber,
                orderNum = data.orderNum ?: "",
                offerId = data.offerId,
                title = data.biddingItem?.title ?: "",
                readState = null,
                type = 0,
                price = data.grabItem?.price ?: "0",
                createTime = data.createTime.safeLong(),
                orderState = data.orderState ?: "",
                refundState = data.refundState,
                serviceType = data.serviceMode,
                cancelState = data.cancelState ?: "",
                serviceModule = data.serviceModule,
                vehicleInfo = data.vehicleInfo,
                otherData = data.grabItem,
                gps = "${data.addressInfo?.latitude},${data.addressInfo?.longitude}",
                tel = data.contact,
                allowContact = data.allowContact,
                repairTrack = data.repairTrack,
                arriveTime = data.appointmentTime,
                appointmentType = data.appointmentType,
                itemCount = "${data.grabItem?.itemCount}",
                offerCount = data.offerCount,
                carOwnerInfo = data.carOwnerInfo
            )
        }
    }
}
