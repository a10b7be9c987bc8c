/*
 * Serializes any object to a JSON string with fastjson's default settings.
 */
package com.raltedex.hybrid.utils;

import com.alibaba.fastjson.JSON;

public class JsonUtil {
    public static String object2Json(Object obj) {
        return JSON.toJSONString(obj);
    }
}
