/*
 * Wraps the tech-info POST request in an RxJava Observable. Nothing is sent until something
 * subscribes. Each subscription then builds its own form map from the guid and username, posts it,
 * and hands the emitter to a SimpleRxCallBack typed for TechInfoResp.
 */
package com.belvevia.formaintenance.interfaceclass;

import com.belvevia.formaintenance.constant.Config;
import com.belvevia.formaintenance.model.TechInfoResp;
import com.belvevia.formaintenance.okhttp.OkHttpHelper;
import com.belvevia.formaintenance.okhttp.SimpleRxCallBack;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.util.HashMap;
import java.util.Map;

public class okhttpModel implements IModel{

    @Override
    public Observable<TechInfoResp> getTechInfo(String guid, String username) {
        // Observable.create defers the work, so every subscriber triggers its own POST and an
        // unsubscribed Observable makes no request.
        return Observable.create(new ObservableOnSubscribe<TechInfoResp>() {
            @Override
            public void subscribe(ObservableEmitter<TechInfoResp> emitter) throws Exception {
                Map<String, Object> map = new HashMap<>(1);
                map.put("serviceno", Config.FOR_TECH_DATA_GET);
                map.put("guid", guid);
                map.put("username", username);

                // The emitter from this subscription goes into the callback, and the callback is
                // what reaches the subscriber.
                OkHttpHelper.getInstance().post("https://service-host.example/bid/Service", map, new SimpleRxCallBack<TechInfoResp>(emitter) {});
            }
        });
    }
}
