/*
 * Keeps a process-wide list of WeakListenerCallback objects held only through weak references, so
 * being registered does not keep a callback alive. notifyListeners first drops references whose
 * target has been collected, then calls onChanged with the given flag on each callback still
 * alive, in registration order. The single instance comes from the nested holder class, which the
 * JVM initializes on first use through getInstance. Each method returns early when PatchProxy
 * reports the call as supported.
 */
package com.miui.zeus.mimo.sdk;

import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public final class WeakListenerRegistry2 {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final List<WeakReference<WeakListenerCallback>> listeners = new ArrayList<>();

    private void purgeClearedReferences() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1897, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        List<WeakReference<WeakListenerCallback>> referencesToRemove = new ArrayList<>();
        // The null placeholder makes removeAll also drop any null entries from the list, alongside
        // the references whose targets are gone.
        referencesToRemove.add(null);
        for (int i = 0; i < listeners.size(); i++) {
            WeakReference<WeakListenerCallback> elementReference = listeners.get(i);
            if (elementReference != null && elementReference.get() == null) {
                referencesToRemove.add(elementReference);
            }
        }
        listeners.removeAll(referencesToRemove);
    }

    public static WeakListenerRegistry2 getInstance() {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 1896, new Class[0], WeakListenerRegistry2.class);
        return patchProxyResult.isSupported ? (WeakListenerRegistry2) patchProxyResult.result : InstanceHolder.getInstance();
    }

    private WeakListenerRegistry2() {
    }

    public static class InstanceHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Created when InstanceHolder is first initialized; JVM class initialization makes this
         * happen once.
         */
        private static final WeakListenerRegistry2 INSTANCE = new WeakListenerRegistry2();

        private InstanceHolder() {
        }

        public static WeakListenerRegistry2 getInstance() {
            return INSTANCE;
        }
    }

    public void removeListener(WeakListenerCallback listener) {
        if (PatchProxy.proxy(new Object[]{listener}, this, changeQuickRedirect, false, 1899, new Class[]{WeakListenerCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        for (int i = 0; i < listeners.size(); i++) {
            WeakReference<WeakListenerCallback> reference = listeners.get(i);
            if (reference != null) {
                WeakListenerCallback element = reference.get();
                // Matches by identity and removes only the first match, so a callback added twice
                // needs two calls to be fully removed.
                if (element != null && element == listener) {
                    listeners.remove(reference);
                    return;
                }
            }
        }
    }

    public void addListener(WeakListenerCallback listener) {
        if (PatchProxy.proxy(new Object[]{listener}, this, changeQuickRedirect, false, 1898, new Class[]{WeakListenerCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        // No duplicate check, so adding the same callback twice gets it notified twice. A null
        // argument yields a reference that is purged on the next notify.
        listeners.add(new WeakReference<>(listener));
    }

    public void notifyListeners(boolean success) {
        // The boolean is passed to the proxy as a Byte of 1 or 0.
        if (PatchProxy.proxy(new Object[]{new Byte(success ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 1900, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        purgeClearedReferences();
        for (int i = 0; i < listeners.size(); i++) {
            WeakReference<WeakListenerCallback> element = listeners.get(i);
            if (element != null) {
                WeakListenerCallback listener = element.get();
                if (listener != null) {
                    listener.onChanged(success);
                }
            }
        }
    }
}
