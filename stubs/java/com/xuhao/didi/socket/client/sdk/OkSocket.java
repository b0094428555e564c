// Stand-in for OkSocket's com.xuhao.didi.socket.client.sdk.OkSocket (OkSocket 4.x, com.tonystark.android:socket, not served): one connection manager per
// address, so open() with the same ip and port gives back the same manager.
package com.xuhao.didi.socket.client.sdk;

import com.xuhao.didi.socket.client.impl.client.ConnectionManagerImpl;
import com.xuhao.didi.socket.client.sdk.client.ConnectionInfo;
import com.xuhao.didi.socket.client.sdk.client.connection.IConnectionManager;

import java.util.HashMap;
import java.util.Map;

public class OkSocket {
    private static final Map<String, IConnectionManager> MANAGERS = new HashMap<>();

    public static synchronized IConnectionManager open(ConnectionInfo info) {
        String key = info.getIp() + ":" + info.getPort();
        IConnectionManager manager = MANAGERS.get(key);
        if (manager == null) {
            manager = new ConnectionManagerImpl(info);
            MANAGERS.put(key, manager);
        }
        return manager;
    }
}
