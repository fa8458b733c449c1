/*
 * Data source that returns the technician information for a guid and a username as an Rx
 * Observable.
 */
package com.belvevia.formaintenance.interfaceclass;

import com.belvevia.formaintenance.model.TechInfoResp;

import io.reactivex.Observable;

/**
 * 旧版数据接口
 */
public interface IModel {

    Observable<TechInfoResp> getTechInfo(String guid, String username);
}
