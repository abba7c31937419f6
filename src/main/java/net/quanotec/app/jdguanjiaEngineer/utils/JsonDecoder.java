package net.quanotec.app.jdguanjiaEngineer.utils;

import com.google.gson.Gson;

import java.lang.reflect.Type;

/**
 * JSON 与对象互转(gson)
 */
public final class JsonDecoder {

    /**
     * One shared instance; a Gson object may be used from several threads.
     */
    private static final Gson GSON = new Gson();

    private JsonDecoder() {
    }

    /**
     * JSON 转对象
     *
     * @param json JSON 文本, 为 null 时返回 null
     * @param type 对象的类(Class)或泛型类型(TypeToken.getType())
     * @return 对象
     */
    public static Object jsonToObject(String json, Type type) {
        return GSON.fromJson(json, type);
    }

    /**
     * 对象转 JSON
     *
     * @param object 对象
     * @return JSON 文本
     */
    public static String objectToJson(Object object) {
        // With Gson's default settings, null fields are left out of the output.
        return GSON.toJson(object);
    }
}
