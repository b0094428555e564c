/*
 * A plain event holding one boolean, isEnd; CountDownView posts it with true at zero.
 */
package com.norsarel.ncrs.commonlib.wieght.event;

public class TimeEndEvent {
    public boolean isEnd;

    public TimeEndEvent(boolean isEnd) {
        this.isEnd = isEnd;
    }
}
