/*
 * Keeps one module object per interface type. Registering a type again replaces the earlier
 * module, and getModule returns null for an unregistered type.
 */
package com.s.core.module;

import java.util.HashMap;
import java.util.Map;

/**
 * 按接口类型登记的模块
 */
public class ModuleManager {
    private static final ModuleManager instance = new ModuleManager();
    private final Map<Class<?>, Object> modules = new HashMap<Class<?>, Object>();

    public static ModuleManager getInstance() {
        return instance;
    }

    public <T> void registerModule(Class<T> type, T module) {
        modules.put(type, module);
    }

    public <T> T getModule(Class<T> type) {
        return type.cast(modules.get(type));
    }
}
