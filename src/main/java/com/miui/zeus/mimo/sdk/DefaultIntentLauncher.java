/*
 * Opens a URI string as an activity, optionally pinned to an installed package. launchUri
 * delegates with no package. launchUriWithPackage parses the URI into an Intent and strips its
 * explicit component, selector and URI-permission grant flags. It then narrows or replaces the
 * intent by package, sets task flags and calls startIntent. startIntent tries a copy prepared by
 * IntentFlagHelper when the intent names no package, then falls back to the unmodified intent;
 * startActivityNow turns any thrown exception into false.
 */
package com.miui.zeus.mimo.sdk;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.miui.zeus.mimo.sdk.utils.android.AndroidUtils;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;

import java.net.URISyntaxException;

import mimo_1011.text.codec.StringDecoder;

public class DefaultIntentLauncher implements IntentLauncher {
    public static ChangeQuickRedirect changeQuickRedirect;

    private static final String logTag = StringDecoder.decode(new byte[]{}, "");

    @Override
    public boolean launchUri(Context context, String uri) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context, uri}, this, changeQuickRedirect, false, 2169, new Class[]{Context.class, String.class}, Boolean.TYPE);
        if (proxy.isSupported) {
            return (Boolean) proxy.result;
        }
        return launchUriWithPackage(context, uri, null);
    }

    @Override
    public boolean launchUriWithPackage(Context context, String uri, String packageName) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context, uri, packageName}, this, changeQuickRedirect, false, 2170, new Class[]{Context.class, String.class, String.class}, Boolean.TYPE);
        if (proxy.isSupported) {
            return (Boolean) proxy.result;
        }
        Intent intent = null;
        if (!TextUtils.isEmpty(uri)) {
            try {
                // A parse failure is only logged and leaves intent null, so an installed package
                // can still supply a launch intent below.
                intent = Intent.parseUri(uri, 0);
                // Clearing the component and selector leaves resolution to the intent's action,
                // data and package, so the URI cannot pick a specific component.
                intent.setComponent(null);
                intent.setSelector(null);
                // The grant flags are masked out so the started activity is not handed read,
                // write, persistable or prefix access to URIs through this intent.
                intent.setFlags(intent.getFlags() & ~(Intent.FLAG_GRANT_READ_URI_PERMISSION
                        | Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                        | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION
                        | Intent.FLAG_GRANT_PREFIX_URI_PERMISSION));
            } catch (URISyntaxException e) {
                MimoLogger.error(logTag, StringDecoder.decode(new byte[]{}, ""), e);
            }
        }

        // Restrict to the given package if it is installed, or fall back to its launch intent
        if (!TextUtils.isEmpty(packageName) && AndroidUtils.isAppInstalled(context, packageName)) {
            // An empty or unparsable URI is replaced by the package's launch intent, which is null
            // when the package has no launchable activity.
            if (intent == null) {
                intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
            } else {
                intent.setPackage(packageName);
            }
        }

        if (intent != null) {
            // URIs with this prefix get all their flags replaced by a fixed set. Every other
            // intent keeps its flags and gains FLAG_ACTIVITY_NEW_TASK, which Android requires when
            // the context is not an Activity.
            if (uri != null && uri.startsWith(StringDecoder.decode(new byte[]{}, ""))) {
                intent.setFlags(805339136);
            } else {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            return startIntent(context, intent);
        }

        // Reached when neither the URI nor the package produced an intent, e.g. an empty uri with
        // an uninstalled package.
        return false;
    }

    @Override
    public boolean startIntent(Context context, Intent intent) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context, intent}, this, changeQuickRedirect, false, 2171, new Class[]{Context.class, Intent.class}, Boolean.TYPE);
        if (proxy.isSupported) {
            return (Boolean) proxy.result;
        }

        if (context == null || intent == null) {
            MimoLogger.error(logTag, StringDecoder.decode(new byte[]{}, ""));
            return false;
        }

        boolean success = false;

        // Without a target package, first try a prepared copy, then the original intent
        if (TextUtils.isEmpty(intent.getPackage())) {
            // A copy is prepared so that IntentFlagHelper's changes do not carry into the fallback
            // attempt with the original intent.
            Intent intentCopy = new Intent(intent);
            IntentFlagHelper.prepare(intentCopy, context);
            success = startActivityNow(intentCopy, context);
        }

        // Also the only attempt when the intent already names a package.
        if (!success) {
            success = startActivityNow(intent, context);
        }

        return success;
    }

    private boolean startActivityNow(Intent intent, Context context) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{intent, context}, this, changeQuickRedirect, false, 2172, new Class[]{Intent.class, Context.class}, Boolean.TYPE);
        if (proxy.isSupported) {
            return (Boolean) proxy.result;
        }
        try {
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
