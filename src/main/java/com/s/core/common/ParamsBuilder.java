/*
 * Builds a request parameter map that never gains a null value through put.
 */
package com.s.core.common;

import java.util.HashMap;
import java.util.Map;

/**
 * 组装请求参数，值为 null 的参数不加入
 */
public class ParamsBuilder<K, V> {
    private final Map<K, V> params = new HashMap<K, V>();

    public ParamsBuilder() {
    }

    public ParamsBuilder(Map<K, V> params) {
        if (params != null) {
            this.params.putAll(params);
        }
    }

    public ParamsBuilder<K, V> put(K key, V value) {
        if (value != null) {
            params.put(key, value);
        }
        return this;
    }

    public Map<K, V> build() {
        // Returns the live internal map, not a copy, so later puts on the builder show up in it.
        return params;
    }
}
