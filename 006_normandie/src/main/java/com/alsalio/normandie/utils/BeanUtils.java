/*
 * Copies data between unrelated bean classes by matching field names through reflection. The
 * public copyField picks a path by the shape of the source: a List goes through listing, a Map
 * through mapping, and any other object through the private copyField. The private copyField
 * builds a new target and fills it from the source's fields, recursing into nested beans, lists
 * and maps. Failures are printed and leave null or default values instead of being thrown.
 */
package com.alsalio.normandie.utils;

import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import com.alsalio.nktms.utils.FieldUtil;
import com.ralretia.common.util.JSONField;

import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class BeanUtils {

    private BeanUtils() {}

    /**
     * The target needs an accessible no-argument constructor; if creating the instance fails, null
     * is returned.
     */
    @SuppressWarnings("unchecked")
    private static <T1, T2 extends Object> T2 copyField(T1 source, Class<?> target) {
        T2 tar = null;

        if (target == null) {
            return null;
        }

        try {
            tar = (T2) target.newInstance();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        Field[] tarFields = target.getDeclaredFields();
        // Only fields declared directly on the source and target classes are seen, so inherited
        // fields are neither read nor written.
        ArrayMap<String, Object> sourMap = getSourecNameAndValues(source);
        for (Field field : tarFields) {
            field.setAccessible(true);
            String fieldName;
            JSONField annotation = field.getAnnotation(JSONField.class);
            // A non-empty JSONField name overrides the Java name for matching. For example, a
            // target field tel annotated with name "phone" takes the source field phone.
            if(annotation != null&& !TextUtils.isEmpty(annotation.name())){
                fieldName = annotation.name();
            }else {
                fieldName = field.getName();
            }
            Object val = sourMap.get(fieldName);
            // A missing or null source value leaves the target field at its default.
            if (val == null) continue;

            Class<?> fc = field.getType();
            String filedTypeName = fc.getName();
            try {
                if (FieldUtil.isJavaBaseType(fc)) {
                    field.set(tar, val);
                } else if (filedTypeName.equals(Map.class.getName())) {
                    ParameterizedType genericType = (ParameterizedType) field.getGenericType();
                    Type[] actual = genericType.getActualTypeArguments(); // 泛型
                    field.set(tar, mapping((Map<?, ?>) val, (Class<Object>) actual[0], (Class<Object>) actual[1]));
                } else if (filedTypeName.equals(List.class.getName())) {
                    ParameterizedType genericType = (ParameterizedType) field.getGenericType();
                    Type[] actual = genericType.getActualTypeArguments(); // 泛型
                    field.set(tar, listing((List<?>) val, (Class<Object>) actual[0]));
                } else {
                    field.set(tar, copyField(val, fc));
                }
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }

        return tar;
    }

    private static List<Object> listing(List<?> val, Class<?>... clazz) {
        List<Object> newList = new ArrayList<Object>();
        // Elements of base type are added unchanged; every other element is copied into a new
        // instance of clazz[0].
        for (Object o : val) {
            if (!FieldUtil.isJavaBaseType(o.getClass())) {
                o = copyField(o, clazz[0]);
            }
            newList.add(o);
        }
        return newList;
    }

    private static Map<Object, Object> mapping(Map<?, ?> val, Class<?>... clazz) {
        Map<Object, Object> targetMaps = new HashMap<Object, Object>();
        Iterator<?> ite = val.entrySet().iterator();
        while (ite.hasNext()) {
            @SuppressWarnings("unchecked")
            Map.Entry<Object, Object> entry = (Map.Entry<Object, Object>) ite.next();
            // Null or base-type keys and values are kept as is. Other keys are copied into
            // clazz[0] and other values into clazz[1].
            targetMaps.put(entry.getKey() == null || FieldUtil.isJavaBaseType(entry.getKey().getClass()) ? entry.getKey() : copyField(entry.getKey(), clazz[0]),
                    entry.getValue() == null || FieldUtil.isJavaBaseType(entry.getValue().getClass()) ? entry.getValue() : copyField(entry.getValue(), clazz[1]));
        }
        return targetMaps;
    }

    @SuppressWarnings("unchecked")
    public static <T1, T2 extends Object> Object copyField(T1 source, Class<T2>... target) {
        Object o = null;
        try {

            if (source instanceof List<?>) {
                o = listing((List<?>) source, (Class<Object>[]) target);
            } else if (source instanceof Map<?, ?>) {
                o = mapping((Map<?, ?>) source, (Class<Object>[]) target);
            } else {
                // For a single bean only target[0] is used. Any exception on these paths is
                // printed and null is returned.
                o = copyField(source, target[0]);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return o;
    }

    private static <T1> ArrayMap<String, Object> getSourecNameAndValues(T1 source) {
        Field[] surFields = source.getClass().getDeclaredFields();
        ArrayMap<String, Object> surMaps = new ArrayMap<String, Object>();

        for (Field field : surFields) {
            field.setAccessible(true);
            try {
                // Static fields are read too, with source ignored for them. A field that cannot be
                // read is skipped.
                surMaps.put(field.getName(), field.get(source));
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }

        return surMaps;
    }
}
