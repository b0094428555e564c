// Stand-in for OkSocket's com.xuhao.didi.socket.client.sdk.client.action.SocketActionAdapter (OkSocket 4.x, com.tonystark.android:socket, not served):
// a listener that ignores everything, for subclasses to override what they need.
package com.xuhao.didi.socket.client.sdk.client.action;

import com.xuhao.didi.core.iocore.interfaces.IPulseSendable;
import com.xuhao.didi.core.iocore.interfaces.ISendable;
import com.xuhao.didi.core.pojo.OriginalData;
import com.xuhao.didi.socket.client.sdk.client.ConnectionInfo;

/**
 * OkSocket's adapter also has empty onSocketIOThreadStart and onSocketIOThreadShutdown; this stub
 * lacks both, as its interface does.
 */
public abstract class SocketActionAdapter implements ISocketActionListener {
    @Override
    public void onSocketConnectionSuccess(ConnectionInfo info, String action) {
    }

    @Override
    public void onSocketConnectionFailed(ConnectionInfo info, String action, Exception e) {
    }

    @Override
    public void onSocketDisconnection(ConnectionInfo info, String action, Exception e) {
    }

    @Override
    public void onSocketReadResponse(ConnectionInfo info, String action, OriginalData data) {
    }

    @Override
    public void onSocketWriteResponse(ConnectionInfo info, String action, ISendable data) {
    }

    @Override
    public void onPulseSend(ConnectionInfo info, IPulseSendable data) {
    }
}
