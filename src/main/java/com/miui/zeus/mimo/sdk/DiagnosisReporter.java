/*
 * Collects diagnosis records and prints one summary to the error log, but only while isEnabled
 * holds; otherwise every mutator and report returns at once. Callers file ErrorBuilder records
 * under string keys with addError or addWarning, raise flags with markError or markWarning, may
 * attach a DiagnosisSession, and then call report. report prefers the session's step: when
 * buildDiagnosis yields text it prints that and records a failure. With no session text and
 * neither flag set, it records a pass; otherwise it merges the keys of both maps, error keys
 * first, prints each key's records through buildReport and buildRecordsText, and records a pass
 * only when no key had records.
 */
package com.miui.zeus.mimo.sdk;

import android.text.TextUtils;
import android.util.Log;

import com.miui.zeus.mimo.sdk.diagnosis.DiagnosisStep;
import com.miui.zeus.mimo.sdk.utils.MimoSdkInitHolder;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import mimo.text.codec.StringCipher;

public class DiagnosisReporter {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String TAG = StringCipher.d(new byte[]{}, "");
    /**
     * LinkedHashMap keeps keys in first-insertion order, which fixes the numbering of keys in the
     * report.
     */
    private final Map<String, List<ErrorBuilder>> errorsByKey;
    /**
     * Set only by markError and never reset in this class; it decides whether report looks at the
     * maps at all, independent of what they hold.
     */
    private boolean hasError;
    private boolean hasWarning;
    /**
     * When set and its step is non-null, the session's diagnosis replaces the map-based report
     * entirely.
     */
    private DiagnosisSession session;
    private final Map<String, List<ErrorBuilder>> warningsByKey;

    /**
     * Holder idiom: the instance is built once, when this nested class is first loaded, which the
     * class loader does exactly once.
     */
    public static class SingletonHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        private static final DiagnosisReporter instance = new DiagnosisReporter();

        private SingletonHolder() {
        }

        public static DiagnosisReporter getInstance() {
            return instance;
        }
    }

    /**
     * Returns the proxy's result when PatchProxy handles the call, otherwise the single holder
     * instance.
     */
    public static DiagnosisReporter getInstance() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 2017, new Class[0], DiagnosisReporter.class);
        return proxy.isSupported ? (DiagnosisReporter) proxy.result : SingletonHolder.getInstance();
    }

    /**
     * Returns null when there is no session or the session has no step, which tells report to fall
     * back to the maps. Otherwise it joins a header, the reason and the step's suggestion.
     */
    private String buildDiagnosis() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2028, new Class[0], String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        if (this.session == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        DiagnosisStep step = this.session.getStep();
        if (step == null) {
            return null;
        }
        sb.append(StringCipher.d(new byte[]{}, ""));
        // The record is dereferenced only for reason level 1, so a session whose step has that
        // level must carry a non-null ErrorBuilder.
        ErrorBuilder record = this.session.getErrorBuilder();
        if (step.getReasonLevel() == 1) {
            sb.append(step.getThrowableReason(record.getThrowable()));
        }
        // For any level other than 1 the reason line stays empty, but the suggestion is still
        // appended.
        sb.append("\n");
        sb.append(StringCipher.d(new byte[]{}, ""));
        sb.append(step.getSuggest());
        sb.append("\n");
        return sb.toString();
    }

    /**
     * Merges keys with records: error keys in map order, then warning keys not already present.
     * Example: errors {A, B}, warnings {B, C} gives [A, B, C]. With no error keys, the warning
     * keys are returned as they are.
     */
    private List<String> collectKeys() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2031, new Class[0], List.class);
        if (proxy.isSupported) {
            return (List) proxy.result;
        }
        List<String> errorKeys = keysWithRecords(this.errorsByKey);
        List<String> warningKeys = keysWithRecords(this.warningsByKey);
        ArrayList keys = new ArrayList();
        if (errorKeys.isEmpty()) {
            keys.addAll(warningKeys);
        } else {
            keys.addAll(errorKeys);
            for (String key : warningKeys) {
                // Empty keys are skipped here too, though keysWithRecords already drops them.
                if (!TextUtils.isEmpty(key)) {
                    boolean found = false;
                    Iterator<String> it = errorKeys.iterator();
                    while (true) {
                        if (!it.hasNext()) {
                            break;
                        } else if (TextUtils.equals(it.next(), key)) {
                            found = true;
                            break;
                        }
                    }
                    if (!found) {
                        keys.add(key);
                    }
                }
            }
        }
        return keys;
    }

    /**
     * Finds the first record whose step is the same object (==, not equals) as t's step and
     * returns its index, or -1. Null entries are skipped; t itself must be non-null.
     */
    private <T extends ErrorBuilder> int indexOfRecord(List<T> list, T t) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{list, t}, this, changeQuickRedirect, false, 2033, new Class[]{List.class, ErrorBuilder.class}, Integer.TYPE);
        if (proxy.isSupported) {
            return ((Integer) proxy.result).intValue();
        }
        for (int i = 0; i < list.size(); i++) {
            ErrorBuilder errorBuilder = (ErrorBuilder) list.get(i);
            if (errorBuilder != null && errorBuilder.getStep() == t.getStep()) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Keeps only keys that are non-empty and map to a non-empty list, in map iteration order. A
     * null or empty map gives a new empty list, so callers never get null.
     */
    private List<String> keysWithRecords(Map<String, List<ErrorBuilder>> map) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{map}, this, changeQuickRedirect, false, 2032, new Class[]{Map.class}, List.class);
        if (proxy.isSupported) {
            return (List) proxy.result;
        }
        if (map != null && !map.isEmpty()) {
            ArrayList arrayList = new ArrayList();
            for (Map.Entry<String, List<ErrorBuilder>> entry : map.entrySet()) {
                if (entry != null) {
                    String key = entry.getKey();
                    if (!TextUtils.isEmpty(key)) {
                        List<ErrorBuilder> value = entry.getValue();
                        if (value != null && !value.isEmpty()) {
                            arrayList.add(key);
                        }
                    }
                }
            }
            return arrayList;
        }
        return new ArrayList();
    }

    /**
     * Records one key/value pair with the current time through ReportLogger; the value differs
     * between a pass and a failure.
     */
    private void logResult(boolean passed) {
        if (PatchProxy.proxy(new Object[]{new Byte(passed ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 2027, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        String key = StringCipher.d(new byte[]{}, "");
        String value = StringCipher.d(new byte[]{}, "");
        if (passed) {
            value = StringCipher.d(new byte[]{}, "");
        }
        ReportLogger.record(key, value, System.currentTimeMillis());
    }

    /**
     * Keeps at most one record per step under a key: a record with the same step replaces the
     * earlier one and moves to the end. Example: [s1, s2] plus a new s1 record becomes [s2, s1'].
     * Ignored when disabled or when the key is empty.
     */
    public void addError(String key, ErrorBuilder errorBuilder) {
        List<ErrorBuilder> arrayList;
        if (PatchProxy.proxy(new Object[]{key, errorBuilder}, this, changeQuickRedirect, false, 2021, new Class[]{String.class, ErrorBuilder.class}, Void.TYPE).isSupported || !isEnabled() || TextUtils.isEmpty(key)) {
            return;
        }
        List<ErrorBuilder> list = this.errorsByKey.get(key);
        if (list == null) {
            arrayList = new ArrayList<>();
        } else {
            arrayList = list;
        }
        int indexOfRecord = indexOfRecord(arrayList, errorBuilder);
        if (indexOfRecord >= 0) {
            arrayList.remove(indexOfRecord);
        }
        arrayList.add(errorBuilder);
        // Needed to store a newly created list; for an existing key the re-put leaves the key's
        // position unchanged, so its place is set by the first add.
        this.errorsByKey.put(key, arrayList);
    }

    /**
     * Same replace-by-step logic as addError, applied to the warning map.
     */
    public void addWarning(String key, ErrorBuilder errorBuilder) {
        List<ErrorBuilder> arrayList;
        if (PatchProxy.proxy(new Object[]{key, errorBuilder}, this, changeQuickRedirect, false, 2024, new Class[]{String.class, ErrorBuilder.class}, Void.TYPE).isSupported || !isEnabled() || TextUtils.isEmpty(key)) {
            return;
        }
        List<ErrorBuilder> list = this.warningsByKey.get(key);
        if (list == null) {
            arrayList = new ArrayList<>();
        } else {
            arrayList = list;
        }
        int indexOfRecord = indexOfRecord(arrayList, errorBuilder);
        if (indexOfRecord >= 0) {
            arrayList.remove(indexOfRecord);
        }
        arrayList.add(errorBuilder);
        this.warningsByKey.put(key, arrayList);
    }

    public boolean isEnabled() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2018, new Class[0], Boolean.TYPE);
        // Enabled only when an app context has been set and the init holder reports debug on;
        // every other public method checks this first.
        return proxy.isSupported ? ((Boolean) proxy.result).booleanValue() : SdkGlobals.getAppContext() != null && MimoSdkInitHolder.isDebugOn();
    }

    /**
     * Sets a flag only and adds no record; with the flag set and no records, report still takes
     * the listing branch, and its result is a pass.
     */
    public void markError() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2020, new Class[0], Void.TYPE).isSupported || !isEnabled()) {
            return;
        }
        this.hasError = true;
    }

    public void markWarning() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2023, new Class[0], Void.TYPE).isSupported || !isEnabled()) {
            return;
        }
        this.hasWarning = true;
    }

    /**
     * Drops every record under the key; the flag set by markError is left as it is.
     */
    public void removeError(String key) {
        if (PatchProxy.proxy(new Object[]{key}, this, changeQuickRedirect, false, 2022, new Class[]{String.class}, Void.TYPE).isSupported || !isEnabled()) {
            return;
        }
        this.errorsByKey.remove(key);
    }

    public void removeWarning(String key) {
        if (PatchProxy.proxy(new Object[]{key}, this, changeQuickRedirect, false, 2025, new Class[]{String.class}, Void.TYPE).isSupported || !isEnabled()) {
            return;
        }
        this.warningsByKey.remove(key);
    }

    public void report() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2026, new Class[0], Void.TYPE).isSupported || !isEnabled()) {
            return;
        }
        StringBuilder sb = new StringBuilder();
        sb.append(" \n");
        sb.append(StringCipher.d(new byte[]{}, "") + MimoSdkInitHolder.getVersionName() + StringCipher.d(new byte[]{}, ""));
        sb.append("\n");
        sb.append(StringCipher.d(new byte[]{}, ""));
        // Computed once and reused below, so the session is read a single time per report.
        String buildDiagnosis = buildDiagnosis();
        if (buildDiagnosis == null) {
            sb.append(StringCipher.d(new byte[]{}, ""));
        } else {
            sb.append(StringCipher.d(new byte[]{}, ""));
            sb.append(buildDiagnosis);
            sb.append("\n");
            sb.append(StringCipher.d(new byte[]{}, ""));
            sb.append(StringCipher.d(new byte[]{}, ""));
        }
        // Session diagnosis wins: the maps and flags are not consulted at all when it yields text.
        if (buildDiagnosis != null) {
            Log.e(TAG, sb.toString());
            logResult(false);
        } else if (!this.hasError && !this.hasWarning) {
            sb.append("\n").append(StringCipher.d(new byte[]{}, "")).append(StringCipher.d(new byte[]{}, ""));
            Log.e(TAG, sb.toString());
            logResult(true);
        } else {
            sb.append(StringCipher.d(new byte[]{}, ""));
            List<String> collectKeys = collectKeys();
            String buildReport = buildReport(collectKeys);
            if (buildReport == null) {
                sb.append(StringCipher.d(new byte[]{}, ""));
                sb.append("\n\n");
                sb.append(StringCipher.d(new byte[]{}, ""));
                sb.append(StringCipher.d(new byte[]{}, ""));
            } else {
                // The count printed is the number of merged keys, not the number of records.
                sb.append(StringCipher.d(new byte[]{}, "") + collectKeys.size() + StringCipher.d(new byte[]{}, ""));
                sb.append(buildReport);
                sb.append("\n\n");
                sb.append(StringCipher.d(new byte[]{}, ""));
                sb.append(StringCipher.d(new byte[]{}, ""));
            }
            Log.e(TAG, sb.toString());
            // Passes only when buildReport returned null, meaning no key had records, even though
            // a flag was set.
            logResult(buildReport == null);
        }
    }

    /**
     * Ignored when disabled, so a session set before debug is switched on is dropped; passing null
     * clears a previous session.
     */
    public void setSession(DiagnosisSession diagnosisSession) {
        if (PatchProxy.proxy(new Object[]{diagnosisSession}, this, changeQuickRedirect, false, 2019, new Class[]{DiagnosisSession.class}, Void.TYPE).isSupported || !isEnabled()) {
            return;
        }
        this.session = diagnosisSession;
    }

    /**
     * Private, so the holder's instance is the only one.
     */
    private DiagnosisReporter() {
        this.errorsByKey = new LinkedHashMap();
        this.warningsByKey = new LinkedHashMap();
    }

    /**
     * Numbers keys from 1 in the given order. Each key shows its error records if it has any,
     * otherwise its warning records, otherwise a placeholder. Example: keys [A, C] with errors
     * under A and only warnings under C print A's errors as item 1 and C's warnings as item 2.
     * Returns null for an empty key list.
     */
    private String buildReport(List<String> keys) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{keys}, this, changeQuickRedirect, false, 2029, new Class[]{List.class}, String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        if (keys.isEmpty()) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < keys.size(); i++) {
            String key = keys.get(i);
            sb.append("\n");
            sb.append((i + 1) + StringCipher.d(new byte[]{}, "") + key + "\n");
            List<ErrorBuilder> errors = this.errorsByKey.get(key);
            if (errors != null && !errors.isEmpty()) {
                sb.append(StringCipher.d(new byte[]{}, ""));
                sb.append(buildRecordsText(errors));
            } else {
                sb.append(StringCipher.d(new byte[]{}, ""));
                List<ErrorBuilder> warnings = this.warningsByKey.get(key);
                if (warnings != null && !warnings.isEmpty()) {
                    sb.append(StringCipher.d(new byte[]{}, ""));
                    sb.append(buildRecordsText(warnings));
                } else {
                    sb.append(StringCipher.d(new byte[]{}, ""));
                }
            }
        }
        return sb.toString();
    }

    /**
     * The counter i advances only for records with a non-null step, so numbering skips null
     * entries and entries without a step. Returns null for a null or empty list, and an empty
     * string when no entry has a step.
     */
    private String buildRecordsText(List<ErrorBuilder> list) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{list}, this, changeQuickRedirect, false, 2030, new Class[]{List.class}, String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        if (list != null && !list.isEmpty()) {
            StringBuilder sb = new StringBuilder();
            int i = 0;
            for (ErrorBuilder errorBuilder : list) {
                if (errorBuilder != null) {
                    DiagnosisStep step = errorBuilder.getStep();
                    if (step != null) {
                        i++;
                        // Separator goes before every entry but the first, so the text has no
                        // trailing blank line.
                        if (i > 1) {
                            sb.append("\n");
                        }
                        sb.append(StringCipher.d(new byte[]{}, "") + i + StringCipher.d(new byte[]{}, ""));
                        int reasonLevel = step.getReasonLevel();
                        // Level 1 explains the throwable, level 2 the error code and message,
                        // level 3 a fixed reason; any other level adds no reason text.
                        if (reasonLevel == 1) {
                            sb.append(step.getThrowableReason(errorBuilder.getThrowable()));
                        } else if (reasonLevel == 2) {
                            sb.append(step.getErrorReason(errorBuilder.getErrorCode(), errorBuilder.getErrorMessage()));
                        } else if (reasonLevel == 3) {
                            sb.append(step.getErrorReason());
                        }
                        sb.append("\n");
                        sb.append(StringCipher.d(new byte[]{}, "") + i + StringCipher.d(new byte[]{}, ""));
                        // Only level 2 gets a suggestion chosen by error code; all other levels
                        // use the step's general suggestion.
                        if (reasonLevel == 2) {
                            sb.append(step.getSuggest(errorBuilder.getErrorCode()));
                        } else {
                            sb.append(step.getSuggest());
                        }
                    }
                }
            }
            return sb.toString();
        }
        return null;
    }
}
