// Stand-in for OkSocket's com.xuhao.didi.socket.client.sdk.client.connection.IConnectionManager (OkSocket 4.x, com.tonystark.android:socket, not served):
// the members the app calls on a connection.
package com.xuhao.didi.socket.client.sdk.client.connection;

import com.xuhao.didi.core.iocore.interfaces.ISendable;
import com.xuhao.didi.socket.client.impl.client.PulseManager;
import com.xuhao.didi.socket.client.sdk.client.OkSocketOptions;
import com.xuhao.didi.socket.client.sdk.client.action.ISocketActionListener;

public interface IConnectionManager {
    IConnectionManager option(OkSocketOptions okOptions);

    void registerReceiver(ISocketActionListener listener);

    void unRegisterReceiver(ISocketActionListener listener);

    boolean isConnect();

    void connect();

    void disconnect();

    IConnectionManager send(ISendable sendable);

    PulseManager getPulseManager();
}
