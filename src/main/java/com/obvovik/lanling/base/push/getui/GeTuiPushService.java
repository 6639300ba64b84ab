/*
 * Empty subclass of the GeTui PushService, adding no behaviour of its own.
 */
package com.obvovik.lanling.base.push.getui;

import com.igexin.sdk.PushService;

public class GeTuiPushService extends PushService {
}
