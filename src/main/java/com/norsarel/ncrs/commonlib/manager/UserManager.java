/*
 * Lazily created process-wide singleton that caches the signed-in user in memory. The user is
 * persisted as JSON, so only the first read after start goes to SpUtil and Gson. getInstance,
 * getUser and setUser are synchronized.
 */
package com.norsarel.ncrs.commonlib.manager;

import android.content.Context;

import com.google.gson.Gson;
import com.norsarel.ncrs.commonlib.bean.User;
import com.norsarel.ncrs.commonlib.utils.LogUtil;
import com.norsarel.ncrs.commonlib.utils.SpUtil;
import com.norsarel.ncrs.commonlib.utils.StringUtils;

/**
 * The signed-in User, kept as JSON in SpUtil under "user_key" and cached here. setContext must be
 * called first (from the Application).
 */
public class UserManager {
    public Gson gson = new Gson();
    public Context context;
    public User user;
    public static UserManager instance;

    public static synchronized UserManager getInstance() {
        if (instance == null) {
            instance = new UserManager();
        }
        return instance;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public synchronized User getUser() {
        // Storage is read only while the cache is empty. After clearUser the stored value is an
        // empty string, so each later call reads again, keeps user null and logs.
        if (user == null) {
            String json = SpUtil.getInstance(context).getString("user_key");
            if (!StringUtils.isEmpty(json)) {
                user = gson.fromJson(json, User.class);
            }
        }
        if (user == null) {
            LogUtil.logWithClassName(this, "get user is null");
        }
        return user;
    }

    public synchronized void setUser(User user) {
        this.user = user;
        // Clearing stores an empty string rather than removing the key; getUser treats that as no
        // user.
        SpUtil.getInstance(context).putString("user_key", user == null ? "" : gson.toJson(user));
    }

    public void clearUser() {
        setUser(null);
    }

    public String getUserId() {
        User u = getUser();
        // Callers get "" rather than null when no user is signed in.
        return u == null ? "" : u.userid;
    }
}
