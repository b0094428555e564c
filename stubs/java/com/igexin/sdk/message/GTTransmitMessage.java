// Stand-in for Getui push's com.igexin.sdk.message.GTTransmitMessage (gtsdk, not served): a
// pass-through message with its payload bytes.
package com.igexin.sdk.message;

public class GTTransmitMessage extends GTPushMessage {
    private final String payloadId;
    private final byte[] payload;

    public GTTransmitMessage(String appid, String taskId, String messageId, String payloadId,
                             byte[] payload, String pkgName, String clientId) {
        super(appid, taskId, messageId, pkgName, clientId);
        this.payloadId = payloadId;
        this.payload = payload;
    }

    public String getPayloadId() {
        return payloadId;
    }

    public byte[] getPayload() {
        return payload;
    }
}
