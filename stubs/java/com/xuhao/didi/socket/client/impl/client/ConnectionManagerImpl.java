// Stand-in for OkSocket's com.xuhao.didi.socket.client.impl.client.ConnectionManagerImpl (OkSocket 4.x, com.tonystark.android:socket, not served): a
// plain TCP client. connect() opens the socket on a thread of its own; a reader thread reads frames
// of a 4-byte big-endian body length plus the body; send() writes parse() on a writer thread. End of
// stream, an IO error or disconnect() ends the connection (the exception is null for disconnect()).
package com.xuhao.didi.socket.client.impl.client;

import com.xuhao.didi.core.iocore.interfaces.IPulseSendable;
import com.xuhao.didi.core.iocore.interfaces.ISendable;
import com.xuhao.didi.core.pojo.OriginalData;
import com.xuhao.didi.socket.client.impl.client.action.ActionDispatcher;
import com.xuhao.didi.socket.client.sdk.client.ConnectionInfo;
import com.xuhao.didi.socket.client.sdk.client.OkSocketOptions;
import com.xuhao.didi.socket.client.sdk.client.action.ISocketActionListener;
import com.xuhao.didi.socket.client.sdk.client.connection.IConnectionManager;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ConnectionManagerImpl implements IConnectionManager {
    private static final String ACTION_CONNECTION_SUCCESS = "action_connection_success";
    private static final String ACTION_CONNECTION_FAILED = "action_connection_failed";
    private static final String ACTION_DISCONNECTION = "action_disconnection";
    private static final String ACTION_READ_RESPONSE = "action_read_response";
    private static final String ACTION_WRITE_RESPONSE = "action_write_response";

    private final ConnectionInfo info;
    private final ActionDispatcher dispatcher = new ActionDispatcher();
    private final PulseManager pulseManager = new PulseManager(this);
    private volatile OkSocketOptions options = new OkSocketOptions.Builder().build();
    private Socket socket;
    private boolean connecting;
    private ExecutorService writer;

    public ConnectionManagerImpl(ConnectionInfo info) {
        this.info = info;
    }

    @Override
    public IConnectionManager option(OkSocketOptions okOptions) {
        options = okOptions;
        return this;
    }

    OkSocketOptions getOption() {
        return options;
    }

    @Override
    public void registerReceiver(ISocketActionListener listener) {
        dispatcher.register(listener);
    }

    @Override
    public void unRegisterReceiver(ISocketActionListener listener) {
        dispatcher.unRegister(listener);
    }

    @Override
    public synchronized boolean isConnect() {
        return socket != null;
    }

    @Override
    public synchronized void connect() {
        if (socket != null || connecting) {
            return;
        }
        connecting = true;
        new Thread(this::open, "OkSocket-connect").start();
    }

    private void open() {
        final Socket s = new Socket();
        try {
            s.connect(new InetSocketAddress(info.getIp(), info.getPort()), options.getConnectTimeoutSecond() * 1000);
        } catch (final IOException e) {
            closeQuietly(s);
            synchronized (this) {
                connecting = false;
            }
            dispatcher.dispatch(options, l -> l.onSocketConnectionFailed(info, ACTION_CONNECTION_FAILED, e));
            return;
        }
        synchronized (this) {
            connecting = false;
            socket = s;
            writer = Executors.newSingleThreadExecutor();
        }
        new Thread(() -> read(s), "OkSocket-read").start();
        dispatcher.dispatch(options, l -> l.onSocketConnectionSuccess(info, ACTION_CONNECTION_SUCCESS));
    }

    private void read(Socket s) {
        try {
            DataInputStream in = new DataInputStream(new BufferedInputStream(s.getInputStream()));
            while (true) {
                // Frames are always read as a 4-byte big-endian length followed by the body, and
                // the reader protocol and byte order set in the options are not consulted, whereas
                // OkSocket takes both from its options.
                byte[] head = new byte[4];
                in.readFully(head);
                byte[] body = new byte[ByteBuffer.wrap(head).getInt()];
                in.readFully(body);
                final OriginalData data = new OriginalData(body);
                dispatcher.dispatch(options, l -> l.onSocketReadResponse(info, ACTION_READ_RESPONSE, data));
            }
        } catch (IOException e) {
            close(s, e);
        }
    }

    @Override
    public void disconnect() {
        Socket s;
        synchronized (this) {
            s = socket;
        }
        close(s, null);
    }

    /** Ends the connection s once; a call for a connection already ended does nothing. */
    void close(Socket s, final Exception e) {
        synchronized (this) {
            if (s == null || socket != s) {
                return;
            }
            socket = null;
            writer.shutdown();
        }
        // Ending a connection here never leads to a reconnect, while OkSocket's default
        // reconnection manager tries again after a disconnection caused by an error.
        pulseManager.dead();
        closeQuietly(s);
        dispatcher.dispatch(options, l -> l.onSocketDisconnection(info, ACTION_DISCONNECTION, e));
    }

    synchronized Socket current() {
        return socket;
    }

    /** Not connected: the frame is dropped. */
    @Override
    public synchronized IConnectionManager send(final ISendable sendable) {
        if (socket == null) {
            return this;
        }
        final Socket s = socket;
        writer.execute(() -> {
            try {
                OutputStream out = s.getOutputStream();
                out.write(sendable.parse());
                out.flush();
            } catch (IOException e) {
                close(s, e);
                return;
            }
            if (sendable instanceof IPulseSendable) {
                dispatcher.dispatch(options, l -> l.onPulseSend(info, (IPulseSendable) sendable));
            } else {
                dispatcher.dispatch(options, l -> l.onSocketWriteResponse(info, ACTION_WRITE_RESPONSE, sendable));
            }
        });
        return this;
    }

    @Override
    public PulseManager getPulseManager() {
        return pulseManager;
    }

    private static void closeQuietly(Socket s) {
        try {
            s.close();
        } catch (IOException ignored) {
        }
    }
}
