package com.ralretia.common.util;

import com.google.gson.FieldNamingStrategy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import org.json.JSONArray;
import org.json.JSONObject;

import java.lang.reflect.Field;
import java.util.List;

/**
 * Packs request objects to JSON text and unpacks answers into classes, field by field; a field
 * marked @JSONField(name) uses that key.
 */
public final class JSONPack {
    private static final Gson GSON = new GsonBuilder().setFieldNamingStrategy(new FieldNamingStrategy() {
        @Override
        public String translateName(Field f) {
            JSONField field = f.getAnnotation(JSONField.class);
            return field != null && field.name().length() > 0 ? field.name() : f.getName();
        }
    }).create();

    private JSONPack() {
    }

    public static String pack(Object object) {
        return GSON.toJson(object);
    }

    /** null for a null object. */
    public static <T> T unpack(JSONObject object, Class<T> clazz) {
        return object == null ? null : GSON.fromJson(object.toString(), clazz);
    }

    /** A list of clazz; null for a null array. */
    public static <T> List<T> unpack(JSONArray array, Class<T> clazz) {
        if (array == null) {
            return null;
        }
        return GSON.fromJson(array.toString(), TypeToken.getParameterized(List.class, clazz).getType());
    }
}
