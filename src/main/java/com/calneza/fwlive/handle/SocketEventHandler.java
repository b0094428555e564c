/*
 * Handles the roll-call exchange over the socket. registRollCallListener passes the seconds value
 * of each start_rollcall event to the listener, and sendRollCall answers with the user's id and
 * name as answer_rollcall.
 */
package com.calneza.fwlive.handle;

import android.util.Log;

import com.calneza.fwlive.listener.DWLiveListener;
import com.calneza.fwlive.socket.Socket;
import com.calneza.fwlive.socket.emitter.Emitter;

import org.json.JSONException;
import org.json.JSONObject;

public class SocketEventHandler {

    public String publisherId;
    public String rollcallId;
    public String voteId;
    public String votePublisherId;

    public void registRollCallListener(final DWLiveListener listener, Socket mSocket) {
        if (listener == null || mSocket == null) {
            return;
        }
        mSocket.on("start_rollcall", new Emitter.Listener() {

            @Override
            public void call(Object... args) {
                try {
                    JSONObject obj = new JSONObject(args[0].toString());
                    // For {"seconds":30} this yields 30. A missing or non-numeric field throws
                    // JSONException, so the catch logs it and the callback is skipped.
                    int seconds = obj.getInt("seconds");
                    listener.onRollCall(seconds);

                } catch (JSONException e) {
                    Log.e("SocketEventHandler", e.getLocalizedMessage());
                }
            }
        });
    }

    public void sendRollCall (Socket mSocket, String uid, String username) {
        // Nothing is sent when the socket is null or disconnected.
        if (mSocket != null && mSocket.connected()) {
            try {
                JSONObject obj = new JSONObject();
                obj.put("uid", uid);
                obj.put("username", username);
                // The avatar is always sent as an empty string.
                obj.put("avatar", "");
                // The payload goes out as serialized JSON text, not as a JSONObject.
                mSocket.emit("answer_rollcall", obj.toString());
            } catch (JSONException e) {
                Log.e("SocketEventHandler", e.getLocalizedMessage());
            }
        }
    }

}
