/*
 * Turns an income and ranking response into fields read eagerly in the constructor: income
 * figures, display texts, two weekly reports, a reward list and a leaderboard. Rank and reward
 * entries are ViewItems for list display, and MyRank reuses RankItem's parsing but reports view
 * type 1 instead of 0.
 */
package com.obvovik.lanling.event.goddess

import base.ui.list.ViewItem

import com.obvovik.base.event.BaseJsonEvent
import com.obvovik.base.model.User

import `in`.srain.cube.request.JsonData

class GoddessIncomeEvent(requestTag : Any, jsonData : JsonData) : BaseJsonEvent(requestTag, jsonData) {
    companion object {
        const val REPORT_TYPE_CURRENT_WEEK = "current_week"
        const val REPORT_TYPE_LAST_WEEK = "last_week"
    }

    val todayiIncome = jsonData.optString("todayiIncome")

    val lastWeekIncome = jsonData.optString("lastWeekIncome")

    val callTime = jsonData.optString("callTime")

    val answerRateAddText = AnswerRateAddText(jsonData.optJson("answerRateAddText"))

    val copyWritings = jsonData.optJson("copyWriting").asList<String>()

    val weekReport = Report(jsonData.optJson("thisWeekVideoAnsweringReport"))

    val lastWeekReport = Report(jsonData.optJson("lastWeekVideoAnsweringReport"))

    /**
     * Each array element becomes one RewardsItem in JSON order; the sequence step only defers the
     * mapping until it is collected into a list.
     */
    val rewardList = jsonData.optJson("goddessVideoRewards")
        .toList()
        .asSequence()
        .map { RewardsItem(it) }
        .toList()

    /**
     * Same conversion for leaderboard entries; order follows the JSON array, not serialNumber.
     */
    val rankList = jsonData.optJson("goddessTopLists")
        .toList()
        .asSequence()
        .map { RankItem(it) }
        .toList()

    /**
     * Parsed from its own object, so it is not one of the rankList entries.
     */
    val myRank = MyRank(jsonData.optJson("myList"))

    /**
     * Open so that MyRank can add fields while keeping this serial number, call time and user
     * parsing.
     */
    open class RankItem(jsonData: JsonData) : ViewItem{
        val serialNumber = jsonData.optString("serialNumber")
        val callSumTime = jsonData.optString("callSumTime")
        val user = User.fromJson(jsonData.optJson("user"))

        override fun getViewType() = 0
    }


    class MyRank(jsonData: JsonData) : RankItem(jsonData) {
        val onList = jsonData.optBoolean("onList")
        val showOnTheListLeft = jsonData.optString("showOnTheListLeft")
        /**
         * Differs from RankItem's 0 so that a list can tell this entry apart.
         */
        override fun getViewType() = 1
    }

    /**
     * As an inner class, each instance keeps a reference to the enclosing event; both weekly
     * reports share this key set.
     */
    inner class Report(jsonData : JsonData) {
        val answerRate = jsonData.optString("answerRate")
        val answerNumber = jsonData.optInt("answerNumber")
        val numberOfCalls = jsonData.optInt("numberOfCalls")
        val totalAnsweringTime = jsonData.optLong("totalAnsweringTime")
        val totalRevenue = jsonData.optDouble("totalRevenue")
        val numberOfPeopleAnswered = jsonData.optInt("numberOfPeopleAnswered")
        val videoCallScore = jsonData.optString("videoCallScore")
    }

    class RewardsItem(jsonData : JsonData) : ViewItem {
        val desc = jsonData.optString("desc")
        val isDone = jsonData.optBoolean("isDone")
        val point = jsonData.optString("point")
        override fun getViewType() = 0

    }

    inner class AnswerRateAddText(jsonData : JsonData) {
        val answerRateText = jsonData.optString("answerRateText")
        val rankText = jsonData.optString("rankText")
        val textColor = jsonData.optString("textColor")
    }
}
