package com.obvovik.lanling.feature.room.controller

import com.obvovik.lanling.feature.view.weight.dialog.LanLingNormalDialog

/**
 * Buttons of the room announcement dialog: the announcement is only read, so confirming (or
 * closing) just lets the dialog close, with nothing else to do.
 */
class AnnouncementConfirmListener : LanLingNormalDialog.SimpleActionListener()
