/*
 * Holds the identifiers and display data needed to join a live room, a recording or a chat room.
 * It is a plain carrier: every field is public, starts as null, and is only read or written
 * through direct access or matching accessors, with no validation or derived values.
 */
package com.calneza.fwlive.bean;

/**
 * Nothing here checks that fields are set, so callers must handle null for any field they have not
 * assigned.
 */
public class LoginInfo {

    public String roomId;//直播间ID
    public String recordId;//录制ID
    /**
     * The getter and setter keep the all-lowercase spelling sequenceid to match the field.
     */
    public String sequenceid;
    public String viewerName;
    public String viewerToken;
    public String title;
    public String groupId;//聊天室ID
    public String userId;//用户ID
    public String orgCode;//机构码

    public String getGroupId() {
        return groupId;
    }

    public String getUserId() {
        return userId;
    }

    public String getOrgCode() {
        return orgCode;
    }

    public String getRecordId() {
        return recordId;
    }

    public String getRoomId() {
        return roomId;
    }

    public String getSequenceid() {
        return sequenceid;
    }

    public String getTitle() {
        return title;
    }

    public String getViewerName() {
        return viewerName;
    }

    public String getViewerToken() {
        return viewerToken;
    }

    /**
     * Setters return void, so unlike PrivateChatInfo they cannot be chained.
     */
    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setOrgCode(String orgCode) {
        this.orgCode = orgCode;
    }

    public void setRecordId(String recordId) {
        this.recordId = recordId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public void setSequenceid(String sequenceid) {
        this.sequenceid = sequenceid;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setViewerName(String viewerName) {
        this.viewerName = viewerName;
    }

    public void setViewerToken(String viewerToken) {
        this.viewerToken = viewerToken;
    }
}
