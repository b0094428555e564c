// Stand-in for OkSocket's com.xuhao.didi.socket.client.impl.client.PulseManager (OkSocket 4.x, com.tonystark.android:socket, not served): pulse() sends
// the pulse frame at once and then every pulse frequency (from the options). feed() tells it the
// server answered; after LOSE_TIMES pulses without a feed the connection is dropped as broken.
package com.xuhao.didi.socket.client.impl.client;

import com.xuhao.didi.core.iocore.interfaces.IPulseSendable;

import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

public class PulseManager {
    private static final int LOSE_TIMES = 5;

    private final ConnectionManagerImpl manager;
    private IPulseSendable sendable;
    private Timer timer;
    private int lost;

    PulseManager(ConnectionManagerImpl manager) {
        this.manager = manager;
    }

    public synchronized PulseManager setPulseSendable(IPulseSendable sendable) {
        this.sendable = sendable;
        return this;
    }

    public synchronized void pulse() {
        dead();
        lost = 0;
        timer = new Timer("OkSocket-pulse", true);
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                beat();
            }
        }, 0, manager.getOption().getPulseFrequency());
    }

    private synchronized void beat() {
        if (lost++ >= LOSE_TIMES) {
            manager.close(manager.current(), new IOException("no reply to " + LOSE_TIMES + " pulses"));
        } else if (sendable != null) {
            manager.send(sendable);
        }
    }

    public synchronized void feed() {
        lost = 0;
    }

    synchronized void dead() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }
}
