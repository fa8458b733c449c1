package com.jallalor.mds.im.helper.eventbus.evenbus;

import org.greenrobot.eventbus.EventBus;

/**
 * @Description : EventBus工具类
 */
public class ImEvenBusManager {

    /**
     * 每次调用都创建新的实例
     *
     * @return ImEvenBusManager
     */
    public static ImEvenBusManager getInstance() {
        // Holds no state, so every instance posts to and reads from the one default EventBus and
        // shares its sticky events.
        return new ImEvenBusManager();
    }

    /**
     * 设置粘性事件
     * @param paramsEvent 传递的对象（实体）
     */
    public void postSticky(ImFragmentParams paramsEvent) {
        EventBus.getDefault().postSticky(paramsEvent);
    }

    /**
     * 接收并移除粘性事件
     * @param eventType Class
     * @param <T> 泛型标签
     * @return T
     */
    public <T> T getSticky(Class<T> eventType) {
        // The event is removed after reading, so only the first caller gets it and later calls for
        // the same type get null.
        T t = EventBus.getDefault().getStickyEvent(eventType);
        //移除指定的粘性事件
        EventBus.getDefault().removeStickyEvent(eventType);
        return t;
    }
}
