package com.huawei.videocloud.framework.pluginbase.logic;

import java.util.HashMap;
import java.util.Map;

/**
 * Replacement for the host framework's logic registry: one instance per registered interface,
 * created on first request through the implementation's no-arg constructor, with init() run once.
 */
public abstract class BaseLogicCenter {
    private final Map<Class<?>, Class<?>> registry = new HashMap<>();

    private final Map<Class<?>, Object> instances = new HashMap<>();

    protected BaseLogicCenter() {
        initLogicCenter();
    }

    protected abstract void initLogicCenter();

    protected void register(Class<?> logicInterface, Class<?> implClass) {
        registry.put(logicInterface, implClass);
    }

    protected synchronized Object getInstance(Class<?> logicInterface) {
        Object instance = instances.get(logicInterface);
        if (instance == null) {
            Class<?> implClass = registry.get(logicInterface);
            if (implClass == null) {
                return null;
            }
            try {
                instance = implClass.getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("cannot create " + implClass.getName(), e);
            }
            instances.put(logicInterface, instance);
            ((BaseLogic) instance).init();
        }
        return instance;
    }
}
