/*
 * Callbacks for error text and roll-call events with an int state.
 */
package com.calneza.fwlive.listener;

public interface DWLiveFunctionListener {

    /**
     * 异常
     */
    void onException(String message);

    /**
     * 点名
     */
    void onRollCall(int state);
}
