/*
 * A plain event holding one public int, num, set by the constructor.
 */
package com.norsarel.ncrs.commonlib.wieght.event;

public class MsgRestEvent {
    public int num;

    public MsgRestEvent(int num) {
        this.num = num;
    }
}
