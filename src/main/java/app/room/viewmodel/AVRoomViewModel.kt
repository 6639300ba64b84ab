/*
 * ViewModel holding observable room state: the Room, AuctionSeatMembers game state, online user
 * ids and the latest announcer event.
 */
package app.room.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.lantaren.auction.model.AuctionSeatMembers
import com.obvovik.lanling.event.avroom.AVRoomGameAnnouncerEvent
import com.obvovik.lanling.feature.room.model.Room

class AVRoomViewModel : ViewModel() {
  val room = MutableLiveData<Room>()

  val gameState = MutableLiveData<AuctionSeatMembers>()
  /**
   * Assign a new set to notify observers; mutating the held set in place does not.
   */
  val onlineUserIds = MutableLiveData<Set<String>>()

  val gameAnnouncerEvent = MutableLiveData<AVRoomGameAnnouncerEvent>()
}
