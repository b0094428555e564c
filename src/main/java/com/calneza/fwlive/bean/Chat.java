/*
 * Holds one chat message for display, covering the sender, the receiver, text or audio content,
 * and playback and send state. Every field is public and has plain accessors, so direct field
 * access and accessor calls read and write the same value. setHistoryChat fills the sender,
 * content, type, time and role fields from a history JSON object, and clone() produces an
 * independent copy of the message.
 */
package com.calneza.fwlive.bean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description:用于显示的消息实体
 */
public class Chat implements Cloneable {
    /**
     * Stores the message id, which both getMsg_id/setMsg_id and the aliases getId/setId read and
     * write.
     */
    public String msg_id;
    public int msg_type;
    // 音频地址
    public String url;
    // 音频时长
    public int seconds;
    // 是否为自己发出
    public boolean isMine;
    // 用户ID
    public String user_id;
    // 用户昵称
    public String user_name;
    // 用户头像
    public String user_avatar;
    // 是否播放过
    public boolean isPlayed;
    // 是否正在播放
    public boolean isPlaying;
    //文本消息内容
    public String content;
    //接收者id
    public String recv_id;
    //接收者类型
    public int recv_type;
    //发送者id
    public String from_id;
    //发送者名称
    public String from_name;
    //发送者头像
    public String from_avatar;
    //发送状态
    public int sendStatus;
    //直播间id
    public String roomId;
    /**
     * Only its own getter, setter and toString touch this field; no other code here gives it a
     * value.
     */
    public String result;
    //发送者角色
    public String role;
    //消息时间
    public String time;
    //课堂开始时间
    public String start_time;
    //发送时间
    public String send_time;

    /**
     * Since Chat implements Cloneable, super.clone() succeeds and copies every field. The copy is
     * shallow, but every field is a primitive or an immutable String, so reassigning a field on
     * the copy leaves the original unchanged.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        Chat chat = null;
        try {
            chat = (Chat)super.clone();
        } catch(CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return chat;
    }

    public String getContent() {
        return content;
    }

    public String getFrom_avatar() {
        return from_avatar;
    }

    public String getFrom_id() {
        return from_id;
    }

    public String getFrom_name() {
        return from_name;
    }

    /**
     * Alias of getMsg_id; both return msg_id.
     */
    public String getId() {
        return msg_id;
    }

    public String getMsg_id() {
        return msg_id;
    }

    public int getMsg_type() {
        return msg_type;
    }

    public String getRecv_id() {
        return recv_id;
    }

    public int getRecv_type() {
        return recv_type;
    }

    public String getResult() {
        return result;
    }

    public String getRole() {
        return role;
    }

    public String getRoomId() {
        return roomId;
    }

    public int getSeconds() {
        return seconds;
    }

    public int getSendStatus() {
        return sendStatus;
    }

    public String getSend_time() {
        return send_time;
    }

    public String getStart_time() {
        return start_time;
    }

    public String getTime() {
        return time;
    }

    public String getUrl() {
        return url;
    }

    public String getUser_avatar() {
        return user_avatar;
    }

    public String getUser_id() {
        return user_id;
    }

    public String getUser_name() {
        return user_name;
    }

    /**
     * Follows the boolean getter naming convention while the field keeps the name isMine; the same
     * holds for isPlayed and isPlaying.
     */
    public boolean isMine() {
        return isMine;
    }

    public boolean isPlayed() {
        return isPlayed;
    }

    public boolean isPlaying() {
        return isPlaying;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setFrom_avatar(String from_avatar) {
        this.from_avatar = from_avatar;
    }

    public void setFrom_id(String from_id) {
        this.from_id = from_id;
    }

    public void setFrom_name(String from_name) {
        this.from_name = from_name;
    }

    /**
     * Reads seven keys in order, and getString/getInt throw JSONException when a key is missing.
     * Assignments made before the missing key stay in place, so a JSON object without "time" still
     * updates from_id, from_name, content, from_avatar and msg_type but leaves time and role as
     * they were. The id, receiver, audio, room and state fields are never touched here.
     */
    public void setHistoryChat(JSONObject jsonObject) throws JSONException {
        this.from_id = jsonObject.getString("from_id");
        this.from_name = jsonObject.getString("from_name");
        this.content = jsonObject.getString("content");
        this.from_avatar = jsonObject.getString("from_avatar");
        this.msg_type = jsonObject.getInt("msg_type");
        this.time = jsonObject.getString("time");
        this.role = jsonObject.getString("role");

    }

    /**
     * Alias of setMsg_id; both write msg_id.
     */
    public void setId(String msg_id) {
        this.msg_id = msg_id;
    }

    /**
     * Sets the isMine field, which marks the message as sent by the current user.
     */
    public void setMine(boolean mine) {
        isMine = mine;
    }

    public void setMsg_id(String msg_id) {
        this.msg_id = msg_id;
    }

    public void setMsg_type(int msg_type) {
        this.msg_type = msg_type;
    }

    /**
     * The isPlayed and isPlaying flags are independent here, and neither setter clears the other.
     */
    public void setPlayed(boolean played) {
        isPlayed = played;
    }

    public void setPlaying(boolean playing) {
        isPlaying = playing;
    }

    public void setRecv_id(String recv_id) {
        this.recv_id = recv_id;
    }

    public void setRecv_type(int recv_type) {
        this.recv_type = recv_type;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public void setSeconds(int seconds) {
        this.seconds = seconds;
    }

    public void setSendStatus(int sendStatus) {
        this.sendStatus = sendStatus;
    }

    public void setSend_time(String send_time) {
        this.send_time = send_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setUser_avatar(String user_avatar) {
        this.user_avatar = user_avatar;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    /**
     * Lists every field except start_time and send_time. A null String field prints as null, with
     * quotes around it.
     */
    @Override
    public String toString() {
        return "Chat{" +
                "msg_id='" + msg_id + '\'' +
                ", msg_type=" + msg_type +
                ", url='" + url + '\'' +
                ", seconds=" + seconds +
                ", isMine=" + isMine +
                ", user_id='" + user_id + '\'' +
                ", user_name='" + user_name + '\'' +
                ", user_avatar='" + user_avatar + '\'' +
                ", isPlayed=" + isPlayed +
                ", isPlaying=" + isPlaying +
                ", content='" + content + '\'' +
                ", recv_id='" + recv_id + '\'' +
                ", recv_type=" + recv_type +
                ", from_id='" + from_id + '\'' +
                ", from_name='" + from_name + '\'' +
                ", from_avatar='" + from_avatar + '\'' +
                ", sendStatus=" + sendStatus +
                ", roomId='" + roomId + '\'' +
                ", result='" + result + '\'' +
                ", role='" + role + '\'' +
                ", time='" + time + '\'' +
                '}';
    }
}
