/*
 * Holds the identifiers and viewer credentials for a replay login as plain public string fields,
 * with matching getters and setters. There is no logic or validation, so every field stays null
 * until it is set.
 */
package com.calneza.fwlive.bean;

public class ReplayLoginInfo {
    public String groupId;
    public String liveId;
    /**
     * orgCode is the one field with no getter or setter, so code reads and writes it through the
     * public field.
     */
    public String orgCode;
    public String recordId;
    public String roomId;
    public String userId;
    public String viewerName;
    public String viewerToken;

    public String getGroupId() {
        return groupId;
    }

    public String getLiveId() {
        return liveId;
    }

    public String getRecordId() {
        return recordId;
    }

    public String getRoomId() {
        return roomId;
    }

    public String getUserId() {
        return userId;
    }

    public String getViewerName() {
        return viewerName;
    }

    public String getViewerToken() {
        return viewerToken;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void setLiveId(String liveId) {
        this.liveId = liveId;
    }

    public void setRecordId(String recordId) {
        this.recordId = recordId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setViewerName(String viewerName) {
        this.viewerName = viewerName;
    }

    public void setViewerToken(String viewerToken) {
        this.viewerToken = viewerToken;
    }
}
