package com.norsarel.ncrs.commonlib.wieght.event;

/**
 * type 0: signed in; 1: must sign in (session ended).
 */
public class LoginEvent {
    public int type;

    public LoginEvent(int type) {
        this.type = type;
    }
}
