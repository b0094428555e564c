// Stand-in for OkSocket's com.xuhao.didi.core.iocore.interfaces.IPulseSendable (OkSocket 4.x, com.tonystark.android:socket, not served): a heartbeat frame.
package com.xuhao.didi.core.iocore.interfaces;

public interface IPulseSendable extends ISendable {
}
