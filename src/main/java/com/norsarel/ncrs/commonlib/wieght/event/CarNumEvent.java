/*
 * A plain event holding one public int, num, set by the constructor.
 */
package com.norsarel.ncrs.commonlib.wieght.event;

public class CarNumEvent {
    public int num;

    public CarNumEvent(int num) {
        this.num = num;
    }
}
