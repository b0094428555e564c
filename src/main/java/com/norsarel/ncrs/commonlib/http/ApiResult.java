package com.norsarel.ncrs.commonlib.http;

import com.google.gson.Gson;
import com.google.gson.JsonElement;

import java.lang.reflect.Type;

/**
 * Reply envelope {code, msg, data}; data is kept raw and parsed on demand.
 */
public class ApiResult<T> {
    public int code;
    public String msg;
    public JsonElement data;

    public T getResultBean(Type type) {
        if (data == null || data.isJsonNull()) return null;
        return new Gson().fromJson(data, type);
    }
}
