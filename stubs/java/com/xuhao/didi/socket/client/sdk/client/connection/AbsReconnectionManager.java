// Stand-in for OkSocket's com.xuhao.didi.socket.client.sdk.client.connection.AbsReconnectionManager
// (OkSocket 4.x, com.tonystark.android:socket, not served): the type of a reconnection policy. The app only uses NoneReconnect.
package com.xuhao.didi.socket.client.sdk.client.connection;

public abstract class AbsReconnectionManager {
}
