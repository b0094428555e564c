package com.norsarel.ncrs.commonlib.utils;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public class GenericUtil {

    /**
     * The first actual type argument of obj's generic superclass, e.g. User for
     * new ApiObserver&lt;User&gt;(){}; null when no superclass up the chain has type arguments.
     */
    public static Type getSuperclassTypeArgument(Object obj) {
        return typeArgument(obj, 0);
    }

    /**
     * A new instance of the index-th type argument of obj's generic superclass, or null when it is
     * not a plain class.
     */
    @SuppressWarnings("unchecked")
    public static <T> T newTypeArgumentInstance(Object obj, int index) {
        Type type = typeArgument(obj, index);
        if (!(type instanceof Class)) return null;
        try {
            return (T) ((Class<?>) type).newInstance();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    private static Type typeArgument(Object obj, int index) {
        Class<?> c = obj.getClass();
        // a subclass of a screen (WXPayEntryActivity of ConfirmOrderActivity) takes the arguments its parent gave
        while (c.getSuperclass() != null && !(c.getGenericSuperclass() instanceof ParameterizedType)) c = c.getSuperclass();
        Type type = c.getGenericSuperclass();
        if (!(type instanceof ParameterizedType)) return null;
        Type[] args = ((ParameterizedType) type).getActualTypeArguments();
        return index < args.length ? args[index] : null;
    }
}
