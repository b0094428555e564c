// Stand-in for OkSocket's com.xuhao.didi.socket.client.sdk.client.connection.NoneReconnect (OkSocket 4.x, com.tonystark.android:socket, not served):
// the policy "never reconnect by itself".
package com.xuhao.didi.socket.client.sdk.client.connection;

public class NoneReconnect extends AbsReconnectionManager {
}
