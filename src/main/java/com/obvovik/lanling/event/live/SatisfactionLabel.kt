package com.obvovik.lanling.event.live

/**
 * 满意度
 */
class SatisfactionLabel(val name:String,var isSelect:Boolean)
