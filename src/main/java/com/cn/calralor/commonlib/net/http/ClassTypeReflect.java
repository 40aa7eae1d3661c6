package com.cn.calralor.commonlib.net.http;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Finds the model type a callback was declared with.
 */
public class ClassTypeReflect {

    /**
     * Walks up from clazz to the first generic superclass that has a concrete type argument and
     * returns that argument. For {@code new HttpCallback<ActSearchKeysRes>() {...}} this is
     * ActSearchKeysRes. When no concrete argument is found (raw use, or the argument is itself a
     * type variable) the result is String.class, so the body is delivered as text.
     */
    public static Type getModelClazz(Class<?> clazz) {
        Class<?> current = clazz;
        while (current != null && current != Object.class) {
            Type superType = current.getGenericSuperclass();
            if (superType instanceof ParameterizedType) {
                Type[] args = ((ParameterizedType) superType).getActualTypeArguments();
                if (args.length > 0 && (args[0] instanceof Class || args[0] instanceof ParameterizedType)) {
                    return args[0];
                }
            }
            current = current.getSuperclass();
        }
        return String.class;
    }
}
