/*
 * Reflection helpers that read and write fields and invoke methods regardless of their access
 * modifiers. Lookups come in three kinds: members declared by the object's own runtime class,
 * members declared by an explicitly given class (which reaches private members inherited from a
 * superclass), and public members found with getField or getMethod, which include inherited ones.
 * findFieldInHierarchy and findField instead walk the superclass chain. Every method first offers
 * its arguments to PatchProxy and returns the patched result when supported. Otherwise the
 * hierarchy search reports a missing field as null, and the other lookups let the reflection
 * exceptions reach the caller.
 */
package com.miui.zeus.mimo.sdk;

import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import mimo_1011.text.codec.StringDecoder;

public class ReflectionUtils {
    // Hot-fix hook consulted by PatchProxy
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Returns null both when no class in the hierarchy declares the field and when the field
     * itself holds null, so callers cannot tell these cases apart. A null instance throws
     * NullPointerException from getClass.
     */
    public static Object getFieldValueInHierarchy(Object instance, String fieldName) throws Exception {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{instance, fieldName}, null, changeQuickRedirect, true, 2671,
                new Class[]{Object.class, String.class}, Object.class);
        if (result.isSupported) {
            return result.result;
        }
        Field temp = findFieldInHierarchy(instance.getClass(), fieldName);
        if (temp == null) {
            return null;
        }
        // Needed so that private or protected fields declared in a superclass can be read; without
        // it, get throws IllegalAccessException.
        temp.setAccessible(true);
        return temp.get(instance);
    }

    /**
     * Recursive search: it tries getDeclaredField on clazz and, on NoSuchFieldException, retries
     * on the superclass. After Object, getSuperclass returns null, and the null check ends the
     * recursion with null. Example: for a field declared in Base, a Sub class is tried first
     * (miss), then Base (hit). The most derived declaration wins, so a shadowed name resolves to
     * the subclass's field.
     */
    public static Field findFieldInHierarchy(Class<?> clazz, String fieldName) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{clazz, fieldName}, null, changeQuickRedirect, true, 2672,
                new Class[]{Class.class, String.class}, Field.class);
        if (result.isSupported) {
            return (Field) result.result;
        }
        if (clazz == null) {
            return null;
        }
        try {
            return clazz.getDeclaredField(fieldName);
        } catch (NoSuchFieldException e) {
            return findFieldInHierarchy(clazz.getSuperclass(), fieldName);
        }
    }

    /**
     * Looks only at methods declared by the runtime class of instance, so an inherited method is
     * not found and NoSuchMethodException reaches the caller. parameterTypes must match the
     * declaration exactly, and an empty varargs array means a method with no arguments.
     */
    public static Method findDeclaredMethod(Object instance, String methodName, Class<?>... parameterTypes) throws NoSuchMethodException {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{instance, methodName, parameterTypes}, null, changeQuickRedirect, true, 2665,
                new Class[]{Object.class, String.class, Class[].class}, Method.class);
        if (result.isSupported) {
            return (Method) result.result;
        }
        Method method = instance.getClass().getDeclaredMethod(methodName, parameterTypes);
        if (!method.isAccessible()) {
            method.setAccessible(true);
        }
        return method;
    }

    /**
     * Same superclass walk as findFieldInHierarchy, but done in a loop. It makes the found field
     * accessible, and it throws NoSuchFieldException instead of returning null when the chain runs
     * out.
     */
    public static Field findField(Object instance, String name) throws NoSuchFieldException {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{instance, name}, null, changeQuickRedirect, true, 2666,
                new Class[]{Object.class, String.class}, Field.class);
        if (result.isSupported) {
            return (Field) result.result;
        }
        Class<?> clazz = instance.getClass();
        while (clazz != null) {
            try {
                Field field = clazz.getDeclaredField(name);
                if (!field.isAccessible()) {
                    field.setAccessible(true);
                }
                return field;
            } catch (NoSuchFieldException e) {
                // ignore and search next
                clazz = clazz.getSuperclass();
            }
        }

        // The message joins two decoded fragments with the requested name and the runtime class of
        // the instance.
        throw new NoSuchFieldException(StringDecoder.decode(new byte[]{}, "") + name
                + StringDecoder.decode(new byte[]{}, "") + instance.getClass());
    }

    /**
     * Writes a static field declared directly in clazz. The null receiver is ignored for static
     * fields, while a non-static field of that name would make set throw NullPointerException.
     */
    public static void setStaticFieldValue(Class<?> clazz, String name,
                                           Object value) throws NoSuchFieldException, SecurityException,
            IllegalArgumentException, IllegalAccessException {
        if (PatchProxy.proxy(new Object[]{clazz, name, value}, null, changeQuickRedirect, true, 2673,
                new Class[]{Class.class, String.class, Object.class}, void.class).isSupported) {
            return;
        }
        Field aField = clazz.getDeclaredField(name);
        aField.setAccessible(true);
        aField.set(null, value);
    }

    /**
     * Only fields declared by the runtime class of obj are found; a field declared in a superclass
     * needs setDeclaredFieldValueOf with that superclass.
     */
    public static void setDeclaredFieldValue(Object obj, String name,
                                             Object value) throws NoSuchFieldException, SecurityException,
            IllegalArgumentException, IllegalAccessException {
        if (PatchProxy.proxy(new Object[]{obj, name, value}, null, changeQuickRedirect, true, 2663,
                new Class[]{Object.class, String.class, Object.class}, void.class).isSupported) {
            return;
        }
        Field aField = obj.getClass().getDeclaredField(name);
        aField.setAccessible(true);
        aField.set(obj, value);
    }

    /**
     * clazz names the declaring class, which may be a superclass of obj's class. obj must be an
     * instance of it, or set throws IllegalArgumentException.
     */
    public static void setDeclaredFieldValueOf(Object obj, Class<?> clazz, String name,
                                               Object value) throws NoSuchFieldException, SecurityException,
            IllegalArgumentException, IllegalAccessException {
        if (PatchProxy.proxy(new Object[]{obj, clazz, name, value}, null, changeQuickRedirect, true, 2664,
                new Class[]{Object.class, Class.class, String.class, Object.class}, void.class).isSupported) {
            return;
        }
        Field aField = clazz.getDeclaredField(name);
        aField.setAccessible(true);
        aField.set(obj, value);
    }

    /**
     * Reads a static field declared in clazz itself, passing a null receiver as
     * setStaticFieldValue does.
     */
    public static Object getStaticFieldValue(Class<?> clazz, String name)
            throws NoSuchFieldException, SecurityException,
            IllegalArgumentException, IllegalAccessException {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{clazz, name}, null, changeQuickRedirect, true, 2674,
                new Class[]{Class.class, String.class}, Object.class);
        if (result.isSupported) {
            return result.result;
        }
        Field aField = clazz.getDeclaredField(name);
        aField.setAccessible(true);
        return aField.get(null);
    }

    /**
     * fieldClass is passed only to PatchProxy and the cast to T is unchecked, so a mismatched type
     * surfaces as ClassCastException where the caller uses the result, not here.
     */
    public static <T> T getStaticFieldValueAs(Class<?> clazz, String name,
                                              Class<T> fieldClass) throws NoSuchFieldException,
            SecurityException, IllegalArgumentException,
            IllegalAccessException {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{clazz, name, fieldClass}, null, changeQuickRedirect, true, 2675,
                new Class[]{Class.class, String.class, Class.class}, Object.class);
        if (result.isSupported) {
            return (T) result.result;
        }
        Field aField = clazz.getDeclaredField(name);
        aField.setAccessible(true);
        return (T) aField.get(null);
    }

    /**
     * Reads a field declared by the runtime class of obj. An inherited field throws
     * NoSuchFieldException; for those, getFieldValueInHierarchy or getDeclaredFieldValueOf fit.
     */
    public static Object getDeclaredFieldValue(Object obj, String name)
            throws NoSuchFieldException, SecurityException,
            IllegalArgumentException, IllegalAccessException {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{obj, name}, null, changeQuickRedirect, true, 2667,
                new Class[]{Object.class, String.class}, Object.class);
        if (result.isSupported) {
            return result.result;
        }
        Field aField = obj.getClass().getDeclaredField(name);
        aField.setAccessible(true);
        return aField.get(obj);
    }

    /**
     * Reads a field declared in clazz from instance, which lets a subclass instance expose a
     * private field of its superclass.
     */
    public static Object getDeclaredFieldValueOf(Object instance, Class<?> clazz, String name) throws NoSuchFieldException,
            SecurityException, IllegalArgumentException,
            IllegalAccessException {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{instance, clazz, name}, null, changeQuickRedirect, true, 2670,
                new Class[]{Object.class, Class.class, String.class}, Object.class);
        if (result.isSupported) {
            return result.result;
        }
        Field aField = clazz.getDeclaredField(name);
        aField.setAccessible(true);
        return aField.get(instance);
    }

    /**
     * Same read as getDeclaredFieldValue followed by an unchecked cast; valueClass is never
     * compared with the value's type.
     */
    public static <T> T getDeclaredFieldValueAs(Object obj, String name,
                                                Class<T> valueClass) throws NoSuchFieldException,
            SecurityException, IllegalArgumentException,
            IllegalAccessException {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{obj, name, valueClass}, null, changeQuickRedirect, true, 2669,
                new Class[]{Object.class, String.class, Class.class}, Object.class);
        if (result.isSupported) {
            return (T) result.result;
        }
        Field aField = obj.getClass().getDeclaredField(name);
        aField.setAccessible(true);
        return (T) aField.get(obj);
    }

    /**
     * getField finds public fields, including those inherited from superclasses and interfaces,
     * unlike the declared-field lookups above.
     */
    public static Object getPublicFieldValue(Object instance, String fieldName)
            throws NoSuchFieldException, SecurityException,
            IllegalArgumentException, IllegalAccessException {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{instance, fieldName}, null, changeQuickRedirect, true, 2668,
                new Class[]{Object.class, String.class}, Object.class);
        if (result.isSupported) {
            return result.result;
        }
        Field field = instance.getClass().getField(fieldName);
        field.setAccessible(true);
        return field.get(instance);
    }

    /**
     * Invokes a method declared by the runtime class of instance after forcing access. An
     * exception thrown by the target method arrives wrapped in InvocationTargetException, and args
     * that do not match parameterTypes in count or type make invoke throw
     * IllegalArgumentException.
     */
    public static Object invokeDeclaredMethod(Object instance,
                                              String methodName, Class<?>[] parameterTypes, Object... args)
            throws NoSuchMethodException, SecurityException,
            IllegalAccessException, IllegalArgumentException,
            InvocationTargetException {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{instance, methodName, parameterTypes, args}, null, changeQuickRedirect, true, 2658,
                new Class[]{Object.class, String.class, Class[].class, Object[].class}, Object.class);
        if (result.isSupported) {
            return result.result;
        }
        Method method = instance.getClass().getDeclaredMethod(methodName, parameterTypes);
        method.setAccessible(true);
        return method.invoke(instance, args);
    }

    /**
     * Uses getMethod, so public methods inherited from superclasses are found, and it invokes
     * without changing accessibility.
     */
    public static Object invokePublicMethod(Object instance, String methodName,
                                            Class<?>[] parameterTypes, Object... args)
            throws NoSuchMethodException, SecurityException,
            IllegalAccessException, IllegalArgumentException,
            InvocationTargetException {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{instance, methodName, parameterTypes, args}, null, changeQuickRedirect, true, 2659,
                new Class[]{Object.class, String.class, Class[].class, Object[].class}, Object.class);
        if (result.isSupported) {
            return result.result;
        }
        return instance.getClass().getMethod(methodName, parameterTypes)
                .invoke(instance, args);
    }

    /**
     * Static invocation passes null as the receiver. resultClass only reaches PatchProxy, and the
     * cast to T is unchecked.
     */
    public static <T> T invokeStaticMethodAs(Class<?> clazz, Class<T> resultClass,
                                             String methodName, Class<?>[] parameterTypes, Object... args)
            throws NoSuchMethodException, SecurityException,
            IllegalAccessException, IllegalArgumentException,
            InvocationTargetException {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{clazz, resultClass, methodName, parameterTypes, args}, null, changeQuickRedirect, true,
                2661, new Class[]{Class.class, Class.class, String.class, Class[].class, Object[].class}, Object.class);
        if (result.isSupported) {
            return (T) result.result;
        }
        Method temp = clazz.getDeclaredMethod(methodName, parameterTypes);
        temp.setAccessible(true);
        return (T) temp.invoke(null, args);
    }

    /**
     * Finds the method among those declared in clazz itself. An instance method found this way
     * makes invoke throw NullPointerException, because no receiver is given.
     */
    public static Object invokeStaticMethod(Class<?> clazz,
                                            String methodName, Class<?>[] parameterTypes, Object... args)
            throws NoSuchMethodException, SecurityException,
            IllegalAccessException, IllegalArgumentException,
            InvocationTargetException {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{clazz, methodName, parameterTypes, args}, null, changeQuickRedirect, true, 2662,
                new Class[]{Class.class, String.class, Class[].class, Object[].class}, Object.class);
        if (result.isSupported) {
            return result.result;
        }
        Method temp = clazz.getDeclaredMethod(methodName, parameterTypes);
        temp.setAccessible(true);
        return temp.invoke(null, args);
    }


    /**
     * Same lookup as invokeDeclaredMethod with an unchecked cast of the result; primitive return
     * values come back boxed.
     */
    public static <T> T invokeDeclaredMethodAs(Object instance, Class<T> resultClass,
                                               String methodName, Class<?>[] parameterTypes, Object... args)
            throws NoSuchMethodException, SecurityException,
            IllegalAccessException, IllegalArgumentException,
            InvocationTargetException {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{instance, resultClass, methodName, parameterTypes, args}, null, changeQuickRedirect, true, 2656,
                new Class[]{Object.class, Class.class, String.class, Class[].class, Object[].class}, Object.class);
        if (result.isSupported) {
            return (T) result.result;
        }
        Method temp = instance.getClass().getDeclaredMethod(methodName, parameterTypes);
        temp.setAccessible(true);
        return (T) temp.invoke(instance, args);
    }

    /**
     * clazz selects which class's declared method runs, so a private superclass method can be
     * called on a subclass instance. Note that the parameter order puts methodName before clazz.
     */
    public static Object invokeDeclaredMethodOf(Object instance, String methodName, Class<?> clazz, Class<?>[] parameterTypes, Object... args)
            throws NoSuchMethodException, SecurityException,
            IllegalAccessException, IllegalArgumentException,
            InvocationTargetException {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{instance, methodName, clazz, parameterTypes, args}, null, changeQuickRedirect, true, 2660,
                new Class[]{Object.class, String.class, Class.class, Class[].class, Object[].class}, Object.class);
        if (result.isSupported) {
            return result.result;
        }
        Method temp = clazz.getDeclaredMethod(methodName, parameterTypes);
        temp.setAccessible(true);
        return temp.invoke(instance, args);
    }

    /**
     * Public lookup as in invokePublicMethod, but access is also forced before invoking.
     */
    public static <T> T invokePublicMethodAs(Object instance, Class<T> resultClass,
                                             String methodName, Class<?>[] parameterTypes, Object... args)
            throws NoSuchMethodException, SecurityException,
            IllegalAccessException, IllegalArgumentException,
            InvocationTargetException {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{instance, resultClass, methodName, parameterTypes, args}, null, changeQuickRedirect, true, 2657,
                new Class[]{Object.class, Class.class, String.class, Class[].class, Object[].class}, Object.class);
        if (result.isSupported) {
            return (T) result.result;
        }
        Method temp = instance.getClass().getMethod(methodName, parameterTypes);
        temp.setAccessible(true);
        return (T) temp.invoke(instance, args);
    }

    /**
     * Same as invokeDeclaredMethodOf with the class given first; a null receiver works when the
     * method is static.
     */
    static public Object invokeMethodOn(Class<? extends Object> clazz, Object receiver,
                                        String funcName, Class<?>[] parameterTypes, Object... parameters) throws NoSuchMethodException, SecurityException,
            IllegalAccessException, IllegalArgumentException,
            InvocationTargetException {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{clazz, receiver, funcName, parameterTypes, parameters}, null, changeQuickRedirect, true, 2676,
                new Class[]{Class.class, Object.class, String.class, Class[].class, Object[].class}, Object.class);
        if (result.isSupported) {
            return result.result;
        }
        Method temp = clazz.getDeclaredMethod(funcName, parameterTypes);
        temp.setAccessible(true);
        return temp.invoke(receiver, parameters);
    }
}
