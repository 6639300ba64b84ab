/*
 * Wraps the given JSON in a ChoiceConfig for the label choice screen.
 */
package com.obvovik.lanling.event.user

import com.obvovik.base.event.BaseEvent

import app.sollatix.choice2.ChoiceConfig

import `in`.srain.cube.request.JsonData

class UserLabelChoiceEvent(jsonData: JsonData) : BaseEvent() {

    val data = ChoiceConfig(jsonData)

}
