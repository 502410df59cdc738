// Stand-in for the unknown common.json library's JsonUtils (not served): JSON to and from beans,
// done with fastjson.
package common.json.util;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;

import common.parse.error.JsonException;

public class JsonUtils {

    public static String toJson(Object object) {
        return JSON.toJSONString(object);
    }

    public static <T> T fromJson(String json, Class<T> clazz) {
        try {
            return JSON.parseObject(json, clazz);
        } catch (JSONException e) {
            throw new JsonException(e);
        }
    }
}
