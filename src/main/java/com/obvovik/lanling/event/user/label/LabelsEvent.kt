/*
 * Turns a response's "labels" array into label groups, each holding its own selectable text
 * labels, as items for the list's diff adapter. TitleLabel treats two groups as the same item when
 * their type matches. It compares their content by name and then by every child label, in order.
 * TextLabel treats two labels as the same item by id and compares their content by name and
 * selection. Its equals and hashCode also use only the id.
 */
package com.obvovik.lanling.event.user.label

import android.text.TextUtils

import com.obvovik.base.event.BaseJsonEvent

import app.util.ViewUtils

import `in`.srain.cube.request.JsonData

import common.ui.list.adapter.diff.ViewItem

import java.util.Objects

class LabelsEvent(requestTag: Any, jsonData: JsonData) :
    BaseJsonEvent(requestTag, jsonData) {
    /**
     * Each element of the "labels" array becomes one TitleLabel, in array order.
     */
    val labels = ViewUtils.mapJsonList(
        jsonData.optJson(
            "labels"
        )
    ) { jsonData -> TitleLabel(jsonData) }

    class TitleLabel(jsonData: JsonData) :
        ViewItem<TitleLabel> {
        val type: String
        val typeName: String
        val personalityLabels: List<TextLabel>
        override fun getViewType(): Int =
            0

        override fun isSameItem(other: TitleLabel): Boolean {
            return TextUtils.equals(type, other.type)
        }

        /**
         * Children are compared pairwise by position, so reordering labels counts as a content
         * change. Toggling one child's isSelect makes the whole group differ.
         */
        override fun isSameItemContent(other: TitleLabel): Boolean {
            if (!TextUtils.equals(typeName, other.typeName)) {
                return false
            }
            if (personalityLabels.size != other.personalityLabels.size) {
                return false
            }
            for (i in personalityLabels.indices) {
                if (!personalityLabels[i].isSameItem(other.personalityLabels[i])) {
                    return false
                }
                if (!personalityLabels[i].isSameItemContent(other.personalityLabels[i])) {
                    return false
                }
            }
            return true
        }

        init {
            type = jsonData.optString("type")
            typeName = jsonData.optString("typeName")
            personalityLabels = ViewUtils.mapJsonList(jsonData.optJson("personalityLabels")) { jsonData -> TextLabel(jsonData) }
        }
    }

    class TextLabel(jsonData: JsonData) :
        ViewItem<TextLabel?> {
        val id: String
        val labelName: String
        /**
         * Not read from JSON: it always starts false and is the only mutable state, which
         * isSameItemContent also compares.
         */
        var isSelect = false
        /**
         * Equality ignores labelName and isSelect: two labels with the same id are equal even if
         * one is selected.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) {
                return true
            }
            if (other !is TextLabel) {
                return false
            }
            return id == other.id
        }

        override fun hashCode(): Int {
            return Objects.hash(id)
        }

        override fun getViewType(): Int =
            0

        override fun isSameItem(other: TextLabel?): Boolean {
            return TextUtils.equals(id, other?.id)
        }

        /**
         * A null other always gives false, either through the name check or through the other !=
         * null guard.
         */
        override fun isSameItemContent(other: TextLabel?): Boolean {
            val isSameTitle = TextUtils.equals(labelName, other?.labelName)
            return if (!isSameTitle) false else other != null && isSelect == other.isSelect
        }

        init {
            id = jsonData.optString("id")
            labelName = jsonData.optString("labelName")
        }
    }

}
