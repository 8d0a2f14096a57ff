package com.lannelin.jkmore.utils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * Binds JSON text to beans with gson. Null, empty or blank text gives null, and so does text
 * that is not JSON of the expected shape (the error is printed), so the managers' listeners
 * see null as they do for an empty body.
 */
public class JsonUtils {

    private static final Gson gson = new Gson();

    public static <T> T fromJson(String json, Class<T> cls) {
        try {
            return gson.fromJson(json, cls);
        } catch (JsonParseException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Reads a JSON array into a list of cls. A missing list ("" from optString) gives null, which
     * the adapters count as empty.
     */
    @SuppressWarnings("unchecked")
    public static <T> List<T> getArrayFromString(String json, Class<T> cls) {
        try {
            return (List<T>) gson.fromJson(json, TypeToken.getParameterized(List.class, cls).getType());
        } catch (JsonParseException e) {
            e.printStackTrace();
            return null;
        }
    }
}
