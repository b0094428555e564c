// Stand-in for OkSocket's com.xuhao.didi.socket.client.sdk.client.OkSocketOptions (OkSocket 4.x, com.tonystark.android:socket, not served): connect
// timeout, pulse frequency and the token that carries callbacks to the caller's thread.
package com.xuhao.didi.socket.client.sdk.client;

import com.xuhao.didi.socket.client.impl.client.action.ActionDispatcher;
import com.xuhao.didi.socket.client.sdk.client.connection.AbsReconnectionManager;

public class OkSocketOptions {
    private final int connectTimeoutSecond;
    private final long pulseFrequency;
    private final ThreadModeToken callbackThreadModeToken;

    private OkSocketOptions(Builder builder) {
        connectTimeoutSecond = builder.connectTimeoutSecond;
        pulseFrequency = builder.pulseFrequency;
        callbackThreadModeToken = builder.callbackThreadModeToken;
    }

    public int getConnectTimeoutSecond() {
        return connectTimeoutSecond;
    }

    public long getPulseFrequency() {
        return pulseFrequency;
    }

    /** Null: callbacks run on the socket's own threads. */
    public ThreadModeToken getCallbackThreadModeToken() {
        return callbackThreadModeToken;
    }

    public static abstract class ThreadModeToken {
        public abstract void handleCallbackEvent(ActionDispatcher.ActionRunnable runnable);
    }

    public static class Builder {
        private int connectTimeoutSecond = 3;
        private long pulseFrequency = 5000;
        private ThreadModeToken callbackThreadModeToken;

        /** This stand-in never reconnects by itself, which is what NoneReconnect asks for. */
        public Builder setReconnectionManager(AbsReconnectionManager reconnectionManager) {
            return this;
        }

        public Builder setConnectTimeoutSecond(int connectTimeoutSecond) {
            this.connectTimeoutSecond = connectTimeoutSecond;
            return this;
        }

        public Builder setPulseFrequency(long pulseFrequency) {
            this.pulseFrequency = pulseFrequency;
            return this;
        }

        public Builder setCallbackThreadModeToken(ThreadModeToken token) {
            this.callbackThreadModeToken = token;
            return this;
        }

        public OkSocketOptions build() {
            return new OkSocketOptions(this);
        }
    }
}
