/*
 * Provides default implementations of IOrderOption for MetalOrder by calling
 * AppProperty.repository and wrapping each response in an Observable. Every method checks
 * isSuccess and turns a failed response into a ResultCodeException error, so subscribers handle
 * failures on a single error path. Accept, cancel, refuse and complete each chain a
 * metalOrderDetails request after success and emit the reloaded order rather than the one passed
 * in, so callers can replace their copy with the server's state.
 */
package com.belvevia.formaintenance.module.spraypaint

import com.belvevia.formaintenance.app.AppProperty
import com.belvevia.formaintenance.module.common.repository.bean.MetalOrder
import com.belvevia.formaintenance.module.main.order.base.IOrderOption
import com.jallalor.arch.net.exception.ResultCodeException
import io.reactivex.Observable

/**
 * @Describe : 易喷漆工单接口
 */
interface ISprayPaintOrderOption : IOrderOption<MetalOrder> {
    /**
     * The filter is sent as its decimal string, so 2 becomes state "2"; page and pageSize are
     * passed through unchanged.
     */
    override fun loadData(filter: Int, page: Int, pageSize: Int): Observable<MutableList<MetalOrder>> {
        return AppProperty.repository.metalOrderList(
            state = filter.toString(),
            page = page, pageSize = pageSize
        ).flatMap {
            if (it.isSuccess) {
                // A successful response with no order list emits an empty list rather than null,
                // so an empty page is not treated as an error.
                Observable.just(it.orderList ?: ArrayList())
            } else {
                Observable.error(ResultCodeException(it))
            }
        }
    }

    /**
     * 删除
     */
    override fun delete(data: MetalOrder): Observable<MetalOrder> {
        return AppProperty.repository.metalOrderDelete(orderNum = data.orderNum).flatMap {
            if (it.isSuccess) {
                // Delete emits the same object it was given, because no details are reloaded after
                // removal.
                Observable.just(data)
            } else {
                Observable.error(ResultCodeException(it))
            }
        }
    }

    /**
     * 接单
     */
    override fun accepted(data: MetalOrder): Observable<MetalOrder> {
        return AppProperty.repository.metalOrderAccept(orderNum = data.orderNum).flatMap {
            if (it.isSuccess) {
                // This runs only after the accept succeeds; a failed accept skips the details
                // request entirely.
                AppProperty.repository.metalOrderDetails(orderNum = data.orderNum)
            } else {
                Observable.error(ResultCodeException(it))
            }
        }.flatMap {
            if (it.isSuccess) {
                Observable.just(it.orderInfo)
            } else {
                Observable.error(ResultCodeException(it))
            }
        }
    }

    /**
     * 取消
     */
    override fun cancel(data: MetalOrder, reason: String): Observable<MetalOrder> {
        return AppProperty.repository.metalOrderCancel(orderNum = data.orderNum, reason = reason)
                .flatMap {
                    if (it.isSuccess) {
                        AppProperty.repository.metalOrderDetails(orderNum = data.orderNum)
                    } else {
                        Observable.error(ResultCodeException(it))
                    }
                }.flatMap {
                    if (it.isSuccess) {
                        Observable.just(it.orderInfo)
                    } else {
                        Observable.error(ResultCodeException(it))
                    }
                }
    }

    /**
     * 拒绝
     */
    override fun refuse(data: MetalOrder, reason: String): Observable<MetalOrder> {
        // Refusing sends the same metalOrderCancel request as cancel, with the reason, then
        // reloads the details in the same way.
        return AppProperty.repository.metalOrderCancel(orderNum = data.orderNum, reason = reason)
                .flatMap {
                    if (it.isSuccess) {
                        AppProperty.repository.metalOrderDetails(orderNum = data.orderNum)
                    } else {
                        Observable.error(ResultCodeException(it))
                    }
                }.flatMap {
                    if (it.isSuccess) {
                        Observable.just(it.orderInfo)
                    } else {
                        Observable.error(ResultCodeException(it))
                    }
                }
    }

    /**
     * 校验核销码后完成工单
     */
    override fun completeOrder(data: MetalOrder, code: String): Observable<MetalOrder> {
        // The check request carries only the code, not the order number; data.orderNum is used
        // only for the reload that follows.
        return AppProperty.repository.checkOrder(checkCode = code).flatMap {
            if (it.isSuccess) {
                AppProperty.repository.metalOrderDetails(orderNum = data.orderNum)
            } else {
                Observable.error(ResultCodeException(it))
            }
        }.flatMap {
            if (it.isSuccess) {
                Observable.just(it.orderInfo)
            } else {
                Observable.error(ResultCodeException(it))
            }
        }
    }
}
