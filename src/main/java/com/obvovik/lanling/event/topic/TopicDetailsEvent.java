/*
 * Topic-details event that builds a TopicSearchItem from the whole JSON object. It also reads the
 * background string from the same top-level object, after passing the sender and data to the base
 * class.
 */
package com.obvovik.lanling.event.topic;

import com.obvovik.base.event.BaseJsonEvent;
import com.obvovik.lanling.feature.topic.model.TopicSearchItem;

import in.srain.cube.request.JsonData;

public class TopicDetailsEvent extends BaseJsonEvent {

    public final TopicSearchItem topicItem;
    public final String background;

    public TopicDetailsEvent(Object object, JsonData jsonData) {
        super(object, jsonData);
        this.topicItem = new TopicSearchItem(jsonData);
        this.background = jsonData.optString("background");
    }

}
