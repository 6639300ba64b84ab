/*
 * Once the activity is created, creates the audio record fragment and sets chatPresenter as its
 * sender. Later calls keep the existing fragment.
 */
package com.obvovik.lanling.feature.family.controller

import androidx.lifecycle.lifecycleScope
import app.chat.audio.ChatAudioRecordFragment

/**
 * 初始化录音工具
 * */
internal fun FamilyViewController.initAudioRecord() {
  activity.lifecycleScope.launchWhenCreated {
    if (chatFragment == null) {
      chatFragment = ChatAudioRecordFragment()
      chatFragment?.sender = chatPresenter
    }
  }
}
