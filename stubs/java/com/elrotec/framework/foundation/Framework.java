package com.elrotec.framework.foundation;

import android.content.Context;
import android.content.Intent;

import com.huawei.videocloud.framework.pluginbase.view.ProxyHostActivity;
import com.huawei.videocloud.ui.App;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Replacement for the host's plug-in framework. findService("x.IServiceY") resolves the interface
 * com.elrotec.plugable.api.x.IServiceY, reads its @ExposedService and creates the named class once,
 * through its (Context) constructor with the application context, else its no-arg one.
 */
public final class Framework {
    private static final String API_PACKAGE = "com.elrotec.plugable.api.";

    private static final Framework INSTANCE = new Framework();

    private final Map<String, Object> services = new ConcurrentHashMap<>();

    private Framework() {
    }

    public static Framework getInstance() {
        return INSTANCE;
    }

    public synchronized Object findService(String name) {
        Object service = services.get(name);
        if (service == null) {
            service = createService(name);
            if (service != null) {
                services.put(name, service);
            }
        }
        return service;
    }

    /**
     * Starts the plug-in page named by the intent's component (a BaseActivityProxy) in the host's
     * container Activity, with the caller's extras as a Bundle under "extra.bundle" and its flags.
     */
    public void startActivity(Context ctx, Intent intent) {
        Intent hostIntent = new Intent(ctx, ProxyHostActivity.class);
        hostIntent.putExtra(ProxyHostActivity.EXTRA_PROXY_CLASS, intent.getComponent().getClassName());
        hostIntent.putExtra(ProxyHostActivity.EXTRA_BUNDLE, intent.getExtras());
        hostIntent.addFlags(intent.getFlags());
        ctx.startActivity(hostIntent);
    }

    private static Object createService(String name) {
        try {
            ExposedService exposed = Class.forName(API_PACKAGE + name).getAnnotation(ExposedService.class);
            if (exposed == null) {
                return null;
            }
            Class<?> impl = Class.forName(exposed.impl());
            try {
                return impl.getConstructor(Context.class).newInstance(App.getContext());
            } catch (NoSuchMethodException e) {
                return impl.getConstructor().newInstance();
            }
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }
}
