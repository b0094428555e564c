/*
 * Subclasses the push SDK's PushService and adds no members of its own.
 */
package com.calneza.fwclass.server;

import com.igexin.sdk.PushService;

public class GPushService extends PushService {
}
