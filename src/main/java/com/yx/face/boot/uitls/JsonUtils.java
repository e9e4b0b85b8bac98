package com.yx.face.boot.uitls;

import com.alibaba.fastjson.JSON;

import java.util.Map;

/**
 * JSON 转换（fastjson）
 */
public class JsonUtils {

    /**
     * JSON 对象转 Map：整数为 Integer（超出范围为 Long），嵌套对象为 Map，数组为 List
     */
    public static Map<String, Object> toMap(String json) {
        // The input must be a JSON object, and an array throws. The result is a fastjson
        // JSONObject.
        return JSON.parseObject(json);
    }

    public static String toJson(Object object) {
        // Null fields are left out of the output.
        return JSON.toJSONString(object);
    }
}
