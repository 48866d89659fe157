/*
 * Persists a queue of activation popups as a JSON list in a PrefStore, next to a separately stored
 * popup count and the time a popup was last shown. savePopups merges incoming entries into the
 * stored list, sorts them by sort order and rewrites both the list and the count. removePopup
 * deletes one entry by id and rewrites both keys. peekPopup reads the first non-null entry without
 * removing it. isEmpty trusts the stored count instead of parsing the list, so both writers keep
 * the count key in step with the list key. Every method first asks PatchProxy whether the call is
 * handled elsewhere and, if so, returns that result instead of running its body.
 */
package com.miui.zeus.mimo.sdk;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.miui.zeus.mimo.sdk.activate.ActivatePopupInfo;
import com.miui.zeus.mimo.sdk.utils.GsonHolder;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import mimo_1011.strings.codec.StringDecoder;

public final class ActivatePopupStore {
    /**
     * Redirect hook passed to every PatchProxy.proxy call in this class; the number passed with
     * each call identifies which method is being checked.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String logTag=StringDecoder.decode(new byte[]{}, "");

    /**
     * Created lazily by getStorage; read it only through that method so it is never used while
     * still null.
     */
    private static PrefStore storage;
    private static final String storageName=StringDecoder.decode(new byte[]{}, "");
    private static final String popupListKey=StringDecoder.decode(new byte[]{}, "");
    private static final String popupCountKey=StringDecoder.decode(new byte[]{}, "");
    private static final String lastShownKey=StringDecoder.decode(new byte[]{}, "");

    private static List<ActivatePopupInfo> getPopupList() {
        List<ActivatePopupInfo> list;
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 130, new Class[0], List.class);
        if (result.isSupported) {
            return (List) result.result;
        }
        // A missing key yields null, which TextUtils.isEmpty treats like an empty string, so both
        // cases return null rather than an empty list.
        String json = getStorage().getString(popupListKey, (String) null);
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        // Gson builds a new list on every call, so callers may change the result without touching
        // what is stored until they write it back. A malformed stored string is logged and treated
        // as no list.
        try {
            list = (List) GsonHolder.getGson().fromJson(json, new TypeToken<List<ActivatePopupInfo>>() {
            }.getType());
        } catch (Exception e) {
            MimoLogger.error(logTag, e.getMessage());
            list = null;
        }
        return list;
    }

    public static void setLastShownTime(long time) {
        if (PatchProxy.proxy(new Object[]{new Long(time)}, null, changeQuickRedirect, true, 121, new Class[]{Long.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        getStorage().putLong(lastShownKey, time);
    }

    public static long getLastShownTime() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 122, new Class[0], Long.TYPE);
        // Stored as a plain long; this returns 0 until setLastShownTime has been called.
        return result.isSupported ? ((Long) result.result).longValue() : getStorage().getLong(lastShownKey, 0L);
    }

    public static int getPopupCount() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 128, new Class[0], Integer.TYPE);
        // Reads the count key written by savePopups and removePopup; it is not recomputed from the
        // list and defaults to 0.
        return result.isSupported ? ((Integer) result.result).intValue() : getStorage().getInt(popupCountKey, 0);
    }

    private static PrefStore getStorage() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 120, new Class[0], PrefStore.class);
        if (result.isSupported) {
            return (PrefStore) result.result;
        }
        if (storage == null) {
            storage = new PrefStore(storageName);
        }
        return storage;
    }

    public static boolean isEmpty() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 129, new Class[0], Boolean.TYPE);
        // Based only on the stored count, so no JSON is parsed here.
        return result.isSupported ? ((Boolean) result.result).booleanValue() : getPopupCount() == 0;
    }

    public static void clearPopups() {
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 125, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Calls clear on the whole store instead of removing single keys; the list, the count and
        // the last-shown time all live in that store.
        getStorage().clear();
    }

    public static void savePopups(List<ActivatePopupInfo> list, boolean replaceExisting) {
        // Null or empty input is ignored and leaves the stored data untouched.
        if (PatchProxy.proxy(new Object[]{list, new Byte(replaceExisting ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 123, new Class[]{List.class, Boolean.TYPE}, Void.TYPE).isSupported || list == null || list.isEmpty()) {
            return;
        }
        List<ActivatePopupInfo> popupList = getPopupList();
        // When nothing is stored, or the stored JSON failed to parse, the caller's own list is
        // sorted in place and saved as the whole queue.
        if (popupList != null) {
            // With replaceExisting, each stored entry whose id matches an incoming one is dropped
            // before the incoming entries are appended, so that id appears once; without it, both
            // copies are kept.
            if (replaceExisting) {
                ArrayList arrayList = new ArrayList();
                Iterator<ActivatePopupInfo> it = list.iterator();
                while (it.hasNext()) {
                    int indexOfPopup = indexOfPopup(popupList, it.next());
                    if (indexOfPopup != -1) {
                        arrayList.add(popupList.get(indexOfPopup));
                    }
                }
                // The collected objects are the stored instances taken from popupList itself, so
                // removeAll finds them there.
                popupList.removeAll(arrayList);
            }
            popupList.addAll(list);
            list = popupList;
        }
        // Sorts ascending by getSortOrder. Collections.sort is stable, so entries with equal order
        // keep their merged order, with stored ones ahead of new ones. Example: stored [id 1 order
        // 5, id 2 order 1] plus incoming [id 1 order 3] with replaceExisting becomes [id 2, id 1
        // order 3].
        Collections.sort(list, new Comparator<ActivatePopupInfo>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public int compareInfos(ActivatePopupInfo activatePopupInfo, ActivatePopupInfo activatePopupInfo2) {
                PatchProxyResult result = PatchProxy.proxy(new Object[]{activatePopupInfo, activatePopupInfo2}, this, changeQuickRedirect, false, 131, new Class[]{ActivatePopupInfo.class, ActivatePopupInfo.class}, Integer.TYPE);
                if (result.isSupported) {
                    return ((Integer) result.result).intValue();
                }
                if (activatePopupInfo.getSortOrder() == activatePopupInfo2.getSortOrder()) {
                    return 0;
                }
                return activatePopupInfo.getSortOrder() < activatePopupInfo2.getSortOrder() ? -1 : 1;
            }

            @Override
            public int compare(ActivatePopupInfo activatePopupInfo, ActivatePopupInfo activatePopupInfo2) {
                PatchProxyResult result = PatchProxy.proxy(new Object[]{activatePopupInfo, activatePopupInfo2}, this, changeQuickRedirect, false, 132, new Class[]{Object.class, Object.class}, Integer.TYPE);
                return result.isSupported ? ((Integer) result.result).intValue() : compareInfos(activatePopupInfo, activatePopupInfo2);
            }
        });
        // List and count are written together so that isEmpty and getPopupCount match the saved
        // list.
        getStorage().putString(popupListKey, GsonHolder.getGson().toJson(list));
        getStorage().putInt(popupCountKey, list.size());
    }

    public static void removePopup(ActivatePopupInfo activatePopupInfo) {
        // Returns at once when the stored count is 0, without looking at the list.
        if (PatchProxy.proxy(new Object[]{activatePopupInfo}, null, changeQuickRedirect, true, 126, new Class[]{ActivatePopupInfo.class}, Void.TYPE).isSupported || isEmpty()) {
            return;
        }
        List<ActivatePopupInfo> popupList = getPopupList();
        if (popupList != null && !popupList.isEmpty()) {
            int indexOfPopup = indexOfPopup(popupList, activatePopupInfo);
            // An id that is not in the list leaves both keys unchanged.
            if (indexOfPopup == -1) {
                return;
            }
            popupList.remove(indexOfPopup);
            getStorage().putString(popupListKey, GsonHolder.getGson().toJson(popupList));
            getStorage().putInt(popupCountKey, popupList.size());
            return;
        }
        // A missing, unparsable or empty list resets the count to 0 so that isEmpty agrees with
        // it.
        getStorage().putInt(popupCountKey, 0);
    }

    /**
     * Returns the index of the first non-null entry whose getId equals that of the given popup, or
     * -1 if there is none. The given popup must not be null, since getId is called on it.
     */
    private static int indexOfPopup(List<ActivatePopupInfo> list, ActivatePopupInfo activatePopupInfo) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{list, activatePopupInfo}, null, changeQuickRedirect, true, 127, new Class[]{List.class, ActivatePopupInfo.class}, Integer.TYPE);
        if (result.isSupported) {
            return ((Integer) result.result).intValue();
        }
        for (int i = 0; i < list.size(); i++) {
            ActivatePopupInfo activatePopupInfo2 = list.get(i);
            if (activatePopupInfo2 != null && activatePopupInfo2.getId() == activatePopupInfo.getId()) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Returns the first non-null entry without removing it; once savePopups has sorted the list,
     * this is the entry with the lowest sort order. Returns null when nothing is stored or every
     * entry is null.
     */
    public static ActivatePopupInfo peekPopup() {
        ActivatePopupInfo activatePopupInfo = null;
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 124, new Class[0], ActivatePopupInfo.class);
        if (result.isSupported) {
            return (ActivatePopupInfo) result.result;
        }
        List<ActivatePopupInfo> popupList = getPopupList();
        if (popupList != null && !popupList.isEmpty()) {
            int foundIndex = -1;
            int index = 0;
            while (true) {
                if (index >= popupList.size()) {
                    break;
                } else if (popupList.get(index) != null) {
                    foundIndex = index;
                    break;
                } else {
                    index++;
                }
            }
            if (foundIndex != -1) {
                activatePopupInfo = popupList.get(foundIndex);
            }
            return activatePopupInfo;
        }
        return null;
    }
}
