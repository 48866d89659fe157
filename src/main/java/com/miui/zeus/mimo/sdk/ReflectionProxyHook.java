/*
 * Loads an optional component by reflection and hands it the Context plus two callback objects. It
 * skips API levels 24 and 25, loads three classes by decoded names, and instantiates the first. It
 * then builds dynamic proxies for the other two, which share one InvocationHandler, and calls a
 * decoded method on the instance with the Context and both proxies. A class that fails to load, a
 * failed instantiation or a failed call ends the work silently. The handler answers callback
 * methods by name with fixed values, logs through MimoLogger for some names, and returns null
 * otherwise.
 */
package com.miui.zeus.mimo.sdk;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.xiaomi.ad.mediation.sdk.MediationFlag;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.HashMap;

import mimo_1011.text.codec.StringDecoder;

public class ReflectionProxyHook {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Tag for the log lines written by the callback handler.
     */
    public static final String logTag = StringDecoder.decode(new byte[] {}, "");
    public static final String fallbackTag = StringDecoder.decode(new byte[] {}, "");

    @MediationFlag(enabled = false)
    public static void installHooks(final Context context) {
        if (PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 2643, new Class[]{Context.class}, Void.TYPE).isSupported) {
            return;
        }
        int sdkInt = Build.VERSION.SDK_INT;
        // API 24 and 25 are Android 7.0 and 7.1; on these the method returns before loading
        // anything.
        if (sdkInt == 24 || sdkInt == 25) {
            return;
        }
        System.out.println(StringDecoder.decode(new byte[] {}, ""));
        Class<?> hookClass = loadClassByName(StringDecoder.decode(new byte[] {}, ""));
        final Class<?> firstCallbackClass = loadClassByName(StringDecoder.decode(new byte[] {}, ""));
        final Class<?> secondCallbackClass = loadClassByName(StringDecoder.decode(new byte[] {}, ""));
        // All three classes must load, or nothing is set up.
        if (hookClass == null || firstCallbackClass == null || secondCallbackClass == null) {
            return;
        }
        Object hookInstance = null;
        try {
            // Class.newInstance needs an accessible no-argument constructor; any exception leaves
            // hookInstance null, which ends the method below.
            hookInstance = hookClass.newInstance();
        } catch (Exception ignored) {
        }
        if (hookInstance == null) {
            return;
        }
        // Answers every callback of the hooked classes with fixed values or by logging
        InvocationHandler invocationHandler = new InvocationHandler() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override // java.lang.reflect.InvocationHandler
            public Object invoke(Object proxyObject, Method method, Object[] args) throws Throwable {
                PatchProxyResult proxy = PatchProxy.proxy(new Object[]{proxyObject, method, args}, this, changeQuickRedirect, false, 2645, new Class[]{Object.class, Method.class, Object[].class}, Object.class);
                if (proxy.isSupported) {
                    return proxy.result;
                }
                // Names are compared with TextUtils.equals in order; the first branch that returns
                // wins, and the logging branches fall through to the final return null.
                String name = method.getName();
                if (TextUtils.equals(name, StringDecoder.decode(new byte[]{}, ""))) {
                    return false;
                }
                if (TextUtils.equals(name, StringDecoder.decode(new byte[]{}, ""))) {
                    return StringDecoder.decode(new byte[]{}, "");
                }
                if (TextUtils.equals(name, StringDecoder.decode(new byte[]{}, ""))) {
                    return "";
                }
                if (TextUtils.equals(name, StringDecoder.decode(new byte[]{}, ""))) {
                    return StringDecoder.decode(new byte[]{}, "");
                }
                if (TextUtils.equals(name, StringDecoder.decode(new byte[]{}, ""))) {
                    return true;
                }
                if (TextUtils.equals(name, StringDecoder.decode(new byte[]{}, ""))) {
                    // Each call gets a new empty HashMap, so callers never share one map.
                    return new HashMap();
                }
                if (TextUtils.equals(name, StringDecoder.decode(new byte[]{}, ""))) {
                    return false;
                }
                if (TextUtils.equals(name, StringDecoder.decode(new byte[]{}, ""))) {
                    return "";
                }
                if (TextUtils.equals(name, StringDecoder.decode(new byte[]{}, ""))) {
                    try {
                        // Expects two String arguments; a missing, null or non-String argument
                        // throws inside the try and is ignored.
                        MimoLogger.debug((String) args[0], (String) args[1]);
                    } catch (Exception ignored) {
                    }
                }
                if (TextUtils.equals(name, StringDecoder.decode(new byte[]{}, ""))) {
                    // Logs a fixed message and uses none of the call's arguments.
                    MimoLogger.debug(ReflectionProxyHook.logTag, StringDecoder.decode(new byte[]{}, ""));
                }
                if (TextUtils.equals(name, StringDecoder.decode(new byte[]{}, ""))) {
                    try {
                        // A true first argument logs a fixed message; false logs a fixed prefix
                        // followed by the second argument; a missing argument or a non-Boolean one
                        // is caught and ignored.
                        if (((Boolean) args[0]).booleanValue()) {
                            MimoLogger.debug(ReflectionProxyHook.logTag, StringDecoder.decode(new byte[]{}, ""));
                        } else {
                            StringBuilder message = new StringBuilder();
                            message.append(StringDecoder.decode(new byte[]{}, ""));
                            message.append(args[1]);
                            MimoLogger.debug(ReflectionProxyHook.logTag, message.toString());
                        }
                    } catch (Exception ignored) {
                    }
                }
                return null;
            }
        };
        // Proxy.newProxyInstance accepts only interfaces, so both callback classes must be
        // interfaces; each proxy uses its interface's own class loader.
        Object firstCallback = Proxy.newProxyInstance(firstCallbackClass.getClassLoader(), new Class[]{firstCallbackClass}, invocationHandler);
        Object secondCallback = Proxy.newProxyInstance(secondCallbackClass.getClassLoader(), new Class[]{secondCallbackClass}, invocationHandler);
        String methodName = StringDecoder.decode(new byte[]{}, "");
        try {
            // getMethod finds only a public method with exactly these three parameter types;
            // lookup failures and exceptions thrown by the target are swallowed.
            hookClass.getMethod(methodName, Context.class, firstCallbackClass, secondCallbackClass).invoke(hookInstance, context, firstCallback, secondCallback);
        } catch (Exception ignored) {
        }
    }

    private static Class<?> loadClassByName(String className) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{className}, null, changeQuickRedirect, true, 2644, new Class[]{String.class}, Class.class);
        if (proxy.isSupported) {
            return (Class) proxy.result;
        }
        Class<?> cls = null;
        try {
            // Failure to find or load the class is caught, so callers get null instead of an
            // exception.
            cls = Class.forName(className);
        } catch (Exception ignored) {
        }
        return cls;
    }
}
