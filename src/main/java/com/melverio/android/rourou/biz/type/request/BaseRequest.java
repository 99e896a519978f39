/*
 * Holds the address, cancel tag and token every request shares, and turns a request's @Expose
 * fields into parameters: getRequestMap builds a string map and toJson a JSON body. Neither
 * includes url or tag. getRequestMap walks from the runtime class up through its parents, so a
 * subclass field comes first and wins any key clash.
 */
package com.melverio.android.rourou.biz.type.request;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.melverio.android.rourou.annotation.RequestKeyName;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Map;

/**
 * 请求基类
 * 请求的参数是子类中标了 @Expose 的成员变量, 参数名依次取 @RequestKeyName, @SerializedName 的值, 否则取成员变量名
 */
public class BaseRequest {

    private static final Gson GSON = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();

    /* 请求地址, 不作为参数 */
    private String url;

    /* 取消请求用的标签, 不作为参数 */
    private String tag;

    @Expose
    @SerializedName("token")
    private String token;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    /**
     * 生成请求参数; 值为 null 的参数不放入, 非简单类型的值以 JSON 放入
     */
    public Map<String, String> getRequestMap() {
        Map<String, String> map = new HashMap<String, String>();
        for (Class<?> clazz = getClass(); clazz != null && clazz != Object.class; clazz = clazz.getSuperclass()) {
            for (Field field : clazz.getDeclaredFields()) {
                // Static fields hold no per-request value.
                if (Modifier.isStatic(field.getModifiers()) || field.getAnnotation(Expose.class) == null) {
                    continue;
                }
                String key = field.getName();
                SerializedName serializedName = field.getAnnotation(SerializedName.class);
                if (serializedName != null) {
                    key = serializedName.value();
                }
                RequestKeyName requestKeyName = field.getAnnotation(RequestKeyName.class);
                if (requestKeyName != null) {
                    // @RequestKeyName is read last, so it beats @SerializedName: a field mId with
                    // SerializedName("id") and RequestKeyName("sid") is sent as sid.
                    key = requestKeyName.value();
                }
                if (map.containsKey(key)) {
                    continue;
                }
                // The fields are private, so access must be opened before get.
                field.setAccessible(true);
                Object value;
                try {
                    value = field.get(this);
                } catch (IllegalAccessException e) {
                    continue;
                }
                // Null values are left out. Primitives are boxed, so an unset int still goes as
                // "0".
                if (value == null) {
                    continue;
                }
                if (value instanceof CharSequence || value instanceof Number || value instanceof Boolean
                        || value instanceof Character || value instanceof Enum) {
                    map.put(key, String.valueOf(value));
                } else {
                    // Other objects, such as a nested data object or a list, go in as their JSON
                    // text.
                    map.put(key, GSON.toJson(value));
                }
            }
        }
        return map;
    }

    public String toJson() {
        return GSON.toJson(this);
    }
}
