// Stand-in for OkSocket's com.xuhao.didi.socket.client.sdk.client.ConnectionInfo (OkSocket 4.x, com.tonystark.android:socket, not served): the address
// of a connection.
package com.xuhao.didi.socket.client.sdk.client;

public class ConnectionInfo {
    private final String ip;
    private final int port;

    public ConnectionInfo(String ip, int port) {
        this.ip = ip;
        this.port = port;
    }

    public String getIp() {
        return ip;
    }

    public int getPort() {
        return port;
    }
}
