/*
 * Decodes the data member of a service reply either as a list of model objects or as a single
 * value. Objects go through the shared Gson instance and simple types through JsonPrimitive
 * accessors.
 */
package com.alsalio.nktms.http.factory;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.alsalio.nktms.http.OKHttpAsynModel;
import com.alsalio.nktms.utils.FieldUtil;
import com.alsalio.normandie.utils.GsonUtil;

import java.util.ArrayList;
import java.util.List;

public final class ResponseFactory {

    private ResponseFactory() {

    }

    public static <Result> List<Result> decode(JsonObject jsonObject, Class<Result> clazz, String items) {
        if (clazz == null) return null;
        JsonElement data;
        // The default items key reads data as the array itself; any other key reads that member of
        // the data object, so items orders on {"data":{"orders":[{},{}]}} gives a list of two
        // models.
        if (OKHttpAsynModel.KEY_DEFAULT_LIST.equals(items)) {
            data = jsonObject.get("data");
        } else {
            JsonObject dataObject = jsonObject.getAsJsonObject("data");
            data = dataObject.get(items);
        }
        // A missing or non-array value yields null, not an empty list, just as a null clazz does.
        if (data != null && data.isJsonArray()) {
            JsonArray array = data.getAsJsonArray();
            List<Result> models = new ArrayList<>();
            for (JsonElement element : array) {
                Result model = GsonUtil.getGsonInstance().fromJson(element, clazz);
                models.add(model);
            }
            return models;
        }
        return null;
    }

    public static <Result> Result decode(JsonObject jsonObject, Class<Result> clazz) {
        JsonElement data = jsonObject.get("data");
        if (data == null) return null;
        // A null clazz or a type that FieldUtil.isJavaBaseType accepts is not handed to Gson:
        // primitives are converted by decodeBaseType and anything else is returned as the raw
        // JsonElement.
        if (clazz == null || FieldUtil.isJavaBaseType(clazz)) {
            if (data.isJsonPrimitive()) {
                return (Result) decodeBaseType(data.getAsJsonPrimitive(), clazz);
            } else {
                return (Result) data;
            }
        }
        return GsonUtil.getGsonInstance().fromJson(data, clazz);
    }

    /**
     * Checks the boxed and primitive class of each simple type; an unmatched or null clazz falls
     * back to the string form, so data 5 with no clazz yields "5".
     */
    private static <Result> Object decodeBaseType(JsonPrimitive primitive, Class<Result> clazz) {
        if (clazz == Integer.class || clazz == int.class) {
            return primitive.getAsInt();
        }
        if (clazz == Character.class || clazz == char.class) {
            return primitive.getAsCharacter();
        }
        if (clazz == Long.class || clazz == long.class) {
            return primitive.getAsLong();
        }
        if (clazz == Double.class || clazz == double.class) {
            return primitive.getAsDouble();
        }
        if (clazz == Float.class || clazz == float.class) {
            return primitive.getAsFloat();
        }
        if (clazz == Short.class || clazz == short.class) {
            return primitive.getAsShort();
        }
        if (clazz == Byte.class || clazz == byte.class) {
            return primitive.getAsByte();
        }
        if (clazz == Boolean.class || clazz == boolean.class) {
            return primitive.getAsBoolean();
        }
        return primitive.getAsString();

    }
}
