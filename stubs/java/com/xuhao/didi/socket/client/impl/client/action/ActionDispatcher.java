// Stand-in for OkSocket's com.xuhao.didi.socket.client.impl.client.action.ActionDispatcher (OkSocket 4.x, com.tonystark.android:socket, not served):
// holds a connection's listeners and hands each event to them, through the options'
// ThreadModeToken when one is set, else on the calling thread.
package com.xuhao.didi.socket.client.impl.client.action;

import com.xuhao.didi.socket.client.sdk.client.OkSocketOptions;
import com.xuhao.didi.socket.client.sdk.client.action.ISocketActionListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

public class ActionDispatcher {
    private final List<ISocketActionListener> receivers = new CopyOnWriteArrayList<>();

    public void register(ISocketActionListener listener) {
        if (!receivers.contains(listener)) {
            receivers.add(listener);
        }
    }

    public void unRegister(ISocketActionListener listener) {
        receivers.remove(listener);
    }

    /** The listeners are those registered when the event runs, not when it was raised. */
    public void dispatch(OkSocketOptions options, final Consumer<ISocketActionListener> event) {
        ActionRunnable runnable = new ActionRunnable() {
            @Override
            public void run() {
                for (ISocketActionListener listener : receivers) {
                    event.accept(listener);
                }
            }
        };
        OkSocketOptions.ThreadModeToken token = options.getCallbackThreadModeToken();
        if (token != null) {
            token.handleCallbackEvent(runnable);
        } else {
            runnable.run();
        }
    }

    public static abstract class ActionRunnable implements Runnable {
    }
}
