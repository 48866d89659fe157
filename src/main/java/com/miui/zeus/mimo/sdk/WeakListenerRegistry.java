/*
 * Shared registry of StatusListener objects held through weak references, so registering does not
 * keep a listener reachable. addListener and notifyListeners both first prune entries whose
 * referent has been collected. They then either append a new reference or pass the event
 * synchronously to each live listener in registration order. The single instance lives in
 * InstanceHolder and is reached through getInstance, which returns a PatchProxy result instead
 * when isSupported is set.
 */
package com.miui.zeus.mimo.sdk;

import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 监听器弱引用注册中心
 */
public final class WeakListenerRegistry {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Adding the same listener twice stores two references, so it is notified twice per event.
     */
    private final List<WeakReference<StatusListener>> listeners = new ArrayList<>();

    private WeakListenerRegistry() {
    }

    private void pruneCleared() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1253, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        List<WeakReference<StatusListener>> toRemove = new ArrayList<>();
        // The null element makes removeAll also drop any null entries in listeners, alongside the
        // cleared references collected below.
        toRemove.add(null);
        for (int i = 0; i < listeners.size(); i++) {
            WeakReference<StatusListener> weak = listeners.get(i);
            if (weak != null) {
                StatusListener l = weak.get();
                if (l == null) {
                    toRemove.add(weak);
                }
            }
        }
        listeners.removeAll(toRemove);
    }

    public void addListener(StatusListener listener) {
        if (PatchProxy.proxy(new Object[]{listener}, this, changeQuickRedirect, false, 1254, new Class[]{StatusListener.class}, Void.TYPE).isSupported) {
            return;
        }
        pruneCleared();
        listeners.add(new WeakReference<>(listener));
    }

    public void notifyListeners(String event) {
        if (PatchProxy.proxy(new Object[]{event}, this, changeQuickRedirect, false, 1255, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        pruneCleared();
        for (int i = 0; i < listeners.size(); i++) {
            WeakReference<StatusListener> weak = listeners.get(i);
            if (weak != null) {
                StatusListener listener = weak.get();
                if (listener != null) {
                    // Listeners run on the caller's thread; an exception from one stops delivery
                    // to those after it.
                    listener.onEvent(event);
                }
            }
        }
    }

    public static WeakListenerRegistry getInstance() {
        PatchProxyResult obj = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 1252, new Class[0], WeakListenerRegistry.class);
        return obj.isSupported ? (WeakListenerRegistry) obj.result : InstanceHolder.getInstance();
    }

    /**
     * The holder class is initialized on first access, so INSTANCE is created when getInstance is
     * first called rather than when WeakListenerRegistry loads.
     */
    public static class InstanceHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        private static final WeakListenerRegistry INSTANCE = new WeakListenerRegistry();

        private InstanceHolder() {
        }

        public static WeakListenerRegistry getInstance() {
            return INSTANCE;
        }
    }
}
