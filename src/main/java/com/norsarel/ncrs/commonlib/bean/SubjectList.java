/*
 * Parses id/name entries from JSON with Gson, either from the whole string or from the value under
 * one key of a JSON object. The keyed forms catch only the JSONException that org.json throws.
 * They return null for an object and an empty list for an array. Errors thrown by Gson are not
 * caught.
 */
package com.norsarel.ncrs.commonlib.bean;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SubjectList {

    public int id;
    public String name;

    public static List<SubjectList> arraySubjectListFromData(String str) {
        // The anonymous TypeToken subclass keeps the ArrayList<SubjectList> element type, which
        // erasure would otherwise drop, so Gson builds SubjectList objects.
        Type listType = new TypeToken<ArrayList<SubjectList>>() {
        }.getType();
        return new Gson().fromJson(str, listType);
    }

    public static SubjectList objectFromData(String str) {

        return new Gson().fromJson(str, SubjectList.class);
    }


    @Override
    public String toString() {
        return "SubjectList{" +
                "id=" + id +
                ", name='" + name + '\'' +
                '}';
    }

    public static SubjectList objectFromData(String str, String key) {

        try {
            JSONObject jsonObject = new JSONObject(str);

            // getString returns a nested object as its JSON text. For
            // {"data":{"id":3,"name":"Math"}} and key data, it yields the inner object, which Gson
            // maps to id 3 and name Math.
            return new Gson().fromJson(jsonObject.getString(key), SubjectList.class);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return null;
    }

    public static List<SubjectList> arraySubjectListFromData(String str, String key) {

        try {
            JSONObject jsonObject = new JSONObject(str);
            Type listType = new TypeToken<ArrayList<SubjectList>>() {
            }.getType();

            return new Gson().fromJson(jsonObject.getString(key), listType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return new ArrayList<SubjectList>();
    }
}
