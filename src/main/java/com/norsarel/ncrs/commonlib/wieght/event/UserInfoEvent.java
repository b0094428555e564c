/*
 * A plain event holding one public boolean, refreshUser, set by the constructor.
 */
package com.norsarel.ncrs.commonlib.wieght.event;

public class UserInfoEvent {
    public boolean refreshUser;

    public UserInfoEvent(boolean refreshUser) {
        this.refreshUser = refreshUser;
    }
}
