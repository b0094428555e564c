/*
 * Holds one chat row: sender id, name, role and avatar, the private and publisher flags, the
 * message text and its time string, each as a public field with a setter. LiveChatComponent fills
 * it from received chat or system messages and hands it to the chat list adapter. System rows
 * carry only a name, the publisher flag, the text and the current time.
 */
package com.calneza.fwlive.bean;

/**
 * One line of the chat list (live and replay).
 */
public class ChatEntity {
    public String userId;
    public String userName;
    public String userRole;
    public String userAvatar;
    public boolean isPrivate;
    public boolean isPublisher;
    public String msg;
    public String time;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserRole() {
        return userRole;
    }

    public void setUserRole(String userRole) {
        this.userRole = userRole;
    }

    public String getUserAvatar() {
        return userAvatar;
    }

    public void setUserAvatar(String userAvatar) {
        this.userAvatar = userAvatar;
    }

    public void setPrivate(boolean isPrivate) {
        this.isPrivate = isPrivate;
    }

    public boolean isPublisher() {
        return isPublisher;
    }

    public void setPublisher(boolean isPublisher) {
        this.isPublisher = isPublisher;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
