// Stand-in for the host app's service registry com.alibaba.zennorio.service.ZennoRioService: the
// plug-in registers its adapter here and looks up the callbacks the host registered.
package com.alibaba.zennorio.service;

import java.util.HashMap;
import java.util.Map;

public class ZennoRioService {
    private static final Map<Class<?>, Object> sServices = new HashMap<>();
    private static final Map<String, Map<Class<?>, Object>> sBizServices = new HashMap<>();

    public static synchronized <T> void registerService(Class<T> clazz, T service) {
        sServices.put(clazz, service);
    }

    public static synchronized <T> T getService(Class<T> clazz) {
        return clazz.cast(sServices.get(clazz));
    }

    /**
     * Registers one instance of a service for one biz id (one game session of the host).
     */
    public static synchronized <T> void registerMultipInstanceService(String bizId, Class<T> clazz, T service) {
        Map<Class<?>, Object> services = sBizServices.get(bizId);
        if (services == null) {
            services = new HashMap<>();
            sBizServices.put(bizId, services);
        }
        services.put(clazz, service);
    }

    public static synchronized <T> T getMultipInstanceService(String bizId, Class<T> clazz) {
        Map<Class<?>, Object> services = sBizServices.get(bizId);
        return services == null ? null : clazz.cast(services.get(clazz));
    }
}
