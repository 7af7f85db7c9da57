/*
 * Wraps event properties. The constructor keeps the caller's map itself, while getPropertys hands
 * out a fresh copy, so changes to the returned map never reach the stored one.
 */
package com.s.core.entity;

import java.util.HashMap;
import java.util.Map;

/**
 * SDK 核心事件，属性原样交给游戏
 */
public class CoreEvent {
    private final Map<String, String> propertys;

    public CoreEvent(Map<String, String> propertys) {
        this.propertys = propertys;
    }

    public Map<String, String> getPropertys() {
        return new HashMap<String, String>(propertys);
    }
}
