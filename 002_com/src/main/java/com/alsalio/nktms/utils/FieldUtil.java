/*
 * Reads and writes fields by reflection, looking up a declared field on the object's own class or
 * on the class given as the first vararg, and making it accessible before use. Lookup and access
 * failures are swallowed, so get returns null and set does nothing instead of throwing. It also
 * finds public methods by name and tells whether a class is a primitive, a boxed primitive or
 * String.
 */
package com.alsalio.nktms.utils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class FieldUtil {

    private FieldUtil() {

    }

    /**
     * getDeclaredField sees only fields declared on that exact class and not inherited ones, hence
     * the optional class argument for a field held by a superclass; only clazz[0] is used.
     */
    private static Field getField(Object object, String filedname, Class<?>... clazz) throws Exception {
        Field field = null;
        // 未指定类时从对象自身的类查找属性
        if (null == clazz || clazz.length == 0) {
            field = object.getClass().getDeclaredField(filedname);
        } else {
            // 属性在指定的类（如父类）中
            field = clazz[0].getDeclaredField(filedname);
        }
        // 设置属性可访问
        field.setAccessible(true);
        return field;
    }

    /**
     * 获取属性的值
     */
    public static Object get(Object object, String filedname, Class<?>... clazz) {

        try {
            Field field = FieldUtil.getField(object, filedname, clazz);
            // 返回该属性的值
            return field.get(object);
        } catch (Exception e) {
            //ignore
        }
        // Null means either that the field held null or that the lookup failed; callers cannot
        // tell the two apart.
        return null;
    }

    public static Method getMethod(String methodName, Class<?> clazz, Class<?>... params) {
        try {
            Method method = clazz.getMethod(methodName, params);
            method.setAccessible(true);
            return method;
        } catch (Exception e) {
            e.fillInStackTrace();
        }
        return null;
    }

    /**
     * 设置属性的值
     */
    public static void set(Object object, String field, Object value, Class<?>... classType) {

        try {

            Field field1 = FieldUtil.getField(object, field, classType);
            if (field1 != null) {
                field1.set(object, value);
            }
        } catch (Exception e) {
            //ignore
        }
    }

    public static boolean isJavaBaseType(Class<?> clazz) {

        return (clazz == boolean.class || clazz == Boolean.class
                || clazz == byte.class || clazz == Byte.class
                || clazz == char.class || clazz == Character.class
                || clazz == short.class || clazz == Short.class
                || clazz == int.class || clazz == Integer.class
                || clazz == long.class || clazz == Long.class
                || clazz == float.class || clazz == Float.class
                || clazz == double.class || clazz == Double.class
                || clazz == String.class);

    }

}
