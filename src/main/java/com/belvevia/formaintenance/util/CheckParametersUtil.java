/*
 * Collects value and message pairs through chained put calls; checkParameter then walks them in
 * insertion order and throws ParamsException with the message of the first value it treats as
 * missing. The instance also offers emptiness helpers for collections, maps, arrays, strings and
 * arbitrary objects, and the string and object helpers share toString's null-to-empty mapping.
 */
package com.belvevia.formaintenance.util;

import com.jallalor.arch.net.exception.ParamsException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

public class CheckParametersUtil {
    private List<CheckFactory> paramsList = new ArrayList<>();

    public CheckParametersUtil put(Object parameterValue, String toast) {
        this.paramsList.add(new CheckFactory(parameterValue, toast));
        return this;
    }

    /**
     * Returns a new instance on each call, so every check chain has its own list.
     */
    public static CheckParametersUtil getInstance() {
        return new CheckParametersUtil();
    }

    public void checkParameter() throws Exception {
        for (CheckFactory checkFactory : paramsList) {
            // A value counts as missing when it is null, an empty string or the literal string
            // "null"; other values such as 0 or an empty list pass.
            if (checkFactory.parameterValue == null || "null".equals(checkFactory.parameterValue) || "".equals(checkFactory.parameterValue)) {
                throw new ParamsException(checkFactory.toast);
            }
        }
    }

    public String toString(Object obj) {
        return obj == null ? "" : obj.toString();
    }

    /**
     * 判断集合是否为空
     *
     * @param collection
     */
    public boolean isEmpty(Collection collection) {
        return collection == null || collection.isEmpty();
    }

    /**
     * 判断集合是否为空
     *
     * @param map
     */
    public boolean isEmpty(Map map) {
        return map == null || map.isEmpty();
    }

    /**
     * 判断字符串是否为空
     *
     * @param str 需要检查的字符串
     */
    public boolean isEmpty(String str) {
        return toString(str).isEmpty();
    }

    /**
     * 判断字符串是否为空
     *
     * @param str 需要检查的字符串
     */
    public boolean isEmptyTrim(String str) {
        return toString(str).trim().isEmpty();
    }

    /**
     * 判断对象是否为空
     *
     * @param obj 需要检查的对象
     */
    public boolean isEmpty(Object obj) {
        // The overload is picked by static type: a list passed as Object renders as "[]" and
        // counts as not empty, while the Collection overload would report it empty.
        return toString(obj).isEmpty();
    }

    /**
     * 判断对象是否为空
     *
     * @param obj 需要检查的对象
     */
    public boolean isEmptyTrim(Object obj) {
        return toString(obj).trim().isEmpty();
    }

    /**
     * @param arr 数组
     * @param <T> 泛型
     * @return 数组是否为空
     */
    public <T> boolean isEmpty(T[] arr) {
        return arr == null || arr.length == 0;
    }

    private static class CheckFactory {
        private Object parameterValue;
        private String toast;

        private CheckFactory(Object parameterValue, String toast) {
            this.parameterValue = parameterValue;
            this.toast = toast;
        }

    }
}
