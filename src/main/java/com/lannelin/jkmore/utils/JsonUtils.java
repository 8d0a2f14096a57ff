package com.lannelin.jkmore.utils;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;
import com.lannelin.jkmore.base.BaseBean;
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
            return gsonFor(cls).fromJson(json, cls);
        } catch (JsonParseException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * A bean that keeps its own copy of a BaseBean field (RecommendListBean's result_code) is read
     * into that copy; gson refuses two fields of one name in a class.
     */
    private static Gson gsonFor(final Class<?> cls) {
        return new GsonBuilder().setExclusionStrategies(new ExclusionStrategy() {
            public boolean shouldSkipField(FieldAttributes f) {
                if (f.getDeclaringClass() != BaseBean.class) {
                    return false;
                }
                for (Class<?> c = cls; c != null && c != BaseBean.class; c = c.getSuperclass()) {
                    try {
                        c.getDeclaredField(f.getName());
                        return true;
                    } catch (NoSuchFieldException e) {
                        // not redeclared here
                    }
                }
                return false;
            }

            public boolean shouldSkipClass(Class<?> c) {
                return false;
            }
        }).create();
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
