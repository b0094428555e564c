/*
 * Wraps a message as a head (command and msgId) plus a body of type T, and converts it to and from
 * JSON with Gson. T is erased at runtime, so fromJson and toJson both build a PublishBean<X> type
 * through type(). That tells Gson the body's class; without it a deserialized body would come back
 * as a generic map instead of an instance of X.
 */
package com.calneza.fwlive.bean;

import com.google.gson.Gson;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public class PublishBean<T> {
    public HeadBean head;
    public T body;

    public PublishBean(HeadBean head, T body) {
        this.head = head;
        this.body = body;
    }

    public static PublishBean fromJson(String json, Class body) {
        return new Gson().fromJson(json, type(PublishBean.class, body));
    }

    /**
     * Builds a ParameterizedType by hand from a raw class and its type arguments. The owner type
     * is null, so the raw type is treated as top-level.
     */
    public static  ParameterizedType type(final Class raw, final Type... args) {
        return new ParameterizedType() {
            public Type getRawType() {
                return raw;
            }

            public Type[] getActualTypeArguments() {
                return args;
            }

            public Type getOwnerType() {
                return null;
            }
        };
    }

    public T getBody() {
        return body;
    }

    public HeadBean getHead() {
        return head;
    }

    public void setBody(T body) {
        this.body = body;
    }

    public void setHead(HeadBean head) {
        this.head = head;
    }

    public String toJson(Class<T> clazz){
        return new Gson().toJson(this, type(PublishBean.class, clazz));
    }

    public static class HeadBean{
        public String command;
        public String msgId;
    }
}
