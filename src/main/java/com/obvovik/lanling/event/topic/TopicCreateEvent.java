/*
 * Event built from a topic-creation JSON object. The constructor passes the sender and data to the
 * base class, then copies the id and topicName strings out.
 */
package com.obvovik.lanling.event.topic;

import com.obvovik.base.event.BaseJsonEvent;

import in.srain.cube.request.JsonData;

public class TopicCreateEvent extends BaseJsonEvent {

    public final String id;
    public final String topicName;

    public TopicCreateEvent(Object object, JsonData jsonData) {
        super(object, jsonData);
        this.id = jsonData.optString("id");
        this.topicName = jsonData.optString("topicName");
    }

}
