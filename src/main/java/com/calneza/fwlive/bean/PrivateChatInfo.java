/*
 * Represents one private chat message and converts it to and from a JSON object with lowercase
 * keys. The JSON constructor fills the fields, the chainable setters support building a message by
 * hand, and getPrivateChatJsonStr serializes the message back to a string. Parse and serialize
 * failures are logged under the class name instead of being thrown.
 */
package com.calneza.fwlive.bean;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class PrivateChatInfo {
    public String fromUserId;
    public String fromUserName;
    public String fromUserRole;
    public String toUserId;
    public String toUserName;
    public String msg;
    public String time;
    public String formUserAvatar;

    /**
     * An instance field, not a static one, used only as the tag for Log.e in the two catch blocks.
     */
    public String tag = PrivateChatInfo.class.getSimpleName();

    /**
     * Leaves every field null so the message can be built with the chained setters.
     */
    public PrivateChatInfo() { }

    /**
     * Required keys are read with getString. The first missing key throws, the exception is caught
     * and logged, and the later fields stay null while the object is still returned. For example,
     * a message without "msg" keeps fromUserId, fromUserName, fromUserRole and toUserId, but msg,
     * toUserName, formUserAvatar and time stay null.
     */
    public PrivateChatInfo(JSONObject jsonObject) {
        try {
            fromUserId = jsonObject.getString("fromuserid");
            fromUserName = jsonObject.getString("fromusername");
            // optString returns an empty string instead of throwing when the key is absent, so a
            // missing role never aborts parsing.
            fromUserRole = jsonObject.optString("fromuserrole");
            toUserId = jsonObject.getString("touserid");
            msg = jsonObject.getString("msg");
            //可选字段
            if (jsonObject.has("tousername")) {
                toUserName = jsonObject.getString("tousername");
            }
            //可选字段
            if (jsonObject.has("fromuseravatar")) {
                formUserAvatar = jsonObject.getString("fromuseravatar");
            }
            // Read last, so a missing "time" key still leaves the optional fields above filled.
            time = jsonObject.getString("time");
        } catch (JSONException e) {
            Log.e(tag,e.getLocalizedMessage());
        }
    }

    public String getFormUserAvatar() {
        return formUserAvatar;
    }

    public String getFromUserId() {
        return fromUserId;
    }

    public String getFromUserName() {
        return fromUserName;
    }

    public String getFromUserRole() {
        return fromUserRole;
    }

    public String getMsg() {
        return msg;
    }

    /**
     * Writes seven keys and never writes tousername, so parsing the result back leaves toUserName
     * null. JSONObject.put with a null value removes the key, so unset fields are left out of the
     * output instead of being written as null.
     */
    public String getPrivateChatJsonStr() {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("fromuserid", fromUserId);
            jsonObject.put("fromusername",fromUserName);
            jsonObject.put("fromuserrole", fromUserRole);
            jsonObject.put("fromuseravatar",formUserAvatar);
            jsonObject.put("touserid", toUserId);
            jsonObject.put("msg", msg);
            jsonObject.put("time", time);
            return jsonObject.toString();
        } catch (JSONException e) {
            Log.e(tag,e.getLocalizedMessage());
        }
        // Reached only when a put throws; callers then receive null instead of a string.
        return null;
    }

    public String getTime() {
        return time;
    }

    public String getToUserId() {
        return toUserId;
    }

    public String getToUserName() {
        return toUserName;
    }

    /**
     * Returns void, unlike the other setters, so it cannot appear in a setter chain.
     */
    public void setFormUserAvatar(String formUserAvatar) {
        this.formUserAvatar = formUserAvatar;
    }

    /**
     * Returns this so calls can be chained, for example new
     * PrivateChatInfo().setFromUserId(a).setMsg(b).setTime(c).
     */
    public PrivateChatInfo setFromUserId(String fromUserId) {
        this.fromUserId = fromUserId;
        return this;
    }

    public PrivateChatInfo setFromUserName(String fromUserName) {
        this.fromUserName = fromUserName;
        return this;
    }

    public PrivateChatInfo setFromUserRole(String fromUserRole) {
        this.fromUserRole = fromUserRole;
        return this;
    }

    public PrivateChatInfo setMsg(String msg) {
        this.msg = msg;
        return this;
    }

    public PrivateChatInfo setTime(String time) {
        this.time = time;
        return this;
    }

    public PrivateChatInfo setToUserId(String toUserId) {
        this.toUserId = toUserId;
        return this;
    }

    public PrivateChatInfo setToUserName(String toUserName) {
        this.toUserName = toUserName;
        return this;
    }
}
