/*
 * Caches a two-level list of subjects and persists it as JSON under the key subject_key through
 * SpUtil. The shared instance needs setContext before getSubjects or saveSubjects, which throw
 * otherwise. getSubjects parses the stored JSON once and then reuses the cached list. Saves and
 * clears write the JSON and then refresh the cache through getSubjects, under one lock.
 */
package com.calneza.fwclass.manager;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.norsarel.ncrs.commonlib.bean.SubjectList;
import com.norsarel.ncrs.commonlib.utils.LogUtil;
import com.norsarel.ncrs.commonlib.utils.SpUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class SubjectManager {
    public Gson gson;
    public Context context;
    public ArrayList<ArrayList<SubjectList>> subjects;
    public Object lock = new Object();
    public static SubjectManager instance;


    public SubjectManager() {
        GsonBuilder gsonBuilder = new GsonBuilder();
        // serializeNulls writes null fields into the saved JSON as explicit nulls.
        gsonBuilder.serializeNulls();
        gson = gsonBuilder.create();
    }

    public static synchronized SubjectManager getInstance() {
        if (instance == null) {
            instance = new SubjectManager();
        }
        return instance;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public ArrayList<ArrayList<SubjectList>> getSubjects() {
        if (context == null) {
            throw new RuntimeException();
        }
        synchronized (lock) {
            // Parsing happens only while the cache is empty. A parse error is printed and leaves
            // the cache null, so the next call tries again.
            if (subjects == null) {
                String json = loadJson();
                try {
                    Type type = new TypeToken<ArrayList<ArrayList<SubjectList>>>() {}.getType();
                    subjects = gson.fromJson(json, type);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (subjects == null) {
                LogUtil.logWithClassName(this, "get user is null");
            }
            return subjects;
        }
    }

    public final String loadJson() {
        return SpUtil.getInstance(context).getString("subject_key");
    }

    public void saveSubjects(ArrayList<ArrayList<SubjectList>> subjects) {
        if (context == null) {
            throw new RuntimeException();
        }
        if (subjects == null) {
            LogUtil.logWithClassName(this, "save subject is null");
            return;
        }
        // The cache is set before writing, so the getSubjects call in persistDate returns this
        // same list without reparsing.
        this.subjects = subjects;
        synchronized (lock) {
            persistDate(gson.toJson(subjects));
        }
    }

    public final void persistDate(String json) {
        LogUtil.logError("persistDate" + json);
        SpUtil.getInstance(context).putString("subject_key", json);
        // Runs inside the caller's lock. Java monitors are reentrant, so getSubjects can take the
        // same lock again.
        subjects = getSubjects();
    }

    public void clearSubjects() {
        synchronized (lock) {
            // Clearing the cache first makes persistDate reparse the cleared stored value instead
            // of returning the old list.
            subjects = null;
            persistDate("");
        }
    }
}
