package com.huawei.videocloud.framework.component.eventbus;

import android.os.Handler;
import android.os.Looper;

import com.huawei.videocloud.framework.component.eventbus.data.EventMessage;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the host's event bus: posts each event to the main looper, where every registered
 * subscriber's listener gets it.
 */
public class EventBus {
    private final List<Subscriber> subscribers = new CopyOnWriteArrayList<>();

    public Subscriber getSubscriber(IEventListener listener) {
        return new Subscriber(this, listener);
    }

    public void post(final EventMessage message) {
        new Handler(Looper.getMainLooper()).post(() -> {
            for (Subscriber subscriber : subscribers) {
                subscriber.getListener().handlerMessage(message);
            }
        });
    }

    void add(Subscriber subscriber) {
        if (!subscribers.contains(subscriber)) {
            subscribers.add(subscriber);
        }
    }
}
