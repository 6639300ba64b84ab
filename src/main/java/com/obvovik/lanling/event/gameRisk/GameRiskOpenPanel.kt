/*
 * Plain event holding one game id, built without any request tag or JSON.
 */
package com.obvovik.lanling.event.gameRisk

import com.obvovik.base.event.BaseEvent

class GameRiskOpenPanel(val gameId:String) : BaseEvent()
