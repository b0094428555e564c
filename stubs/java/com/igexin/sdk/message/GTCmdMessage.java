// Stand-in for Getui push's com.igexin.sdk.message.GTCmdMessage (gtsdk, not served): the app uses
// it as a type only.
package com.igexin.sdk.message;

public class GTCmdMessage {
}
