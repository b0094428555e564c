/*
 * Callbacks reporting that the barrage was switched on or off.
 */
package com.calneza.fwlive.listener;

public interface DWLiveBarrageListener {

    /**
     * 弹幕开关
     */
    void onBarrageOn();
    void onBarrageOff();
}
