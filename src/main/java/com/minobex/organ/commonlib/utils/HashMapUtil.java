package com.minobex.organ.commonlib.utils;

import java.util.HashMap;
import java.util.Map;

public class HashMapUtil {

    /**
     * Keys joined by '#' paired in order with the values, e.g. ("a#b", 1, "x") gives {a=1, b=x}.
     */
    public static Map<String, String> getHashMapStr(String keys, Object... values) {
        Map<String, String> map = new HashMap<>();
        String[] names = keys.split("#");
        for (int i = 0; i < names.length && i < values.length; i++) {
            map.put(names[i], String.valueOf(values[i]));
        }
        return map;
    }
}
