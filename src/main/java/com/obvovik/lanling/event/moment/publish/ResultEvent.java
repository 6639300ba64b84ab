/*
 * Marker event with no fields; receivers learn only that it was posted.
 */
package com.obvovik.lanling.event.moment.publish;

import com.obvovik.base.event.BaseEvent;

public class ResultEvent extends BaseEvent {
}
