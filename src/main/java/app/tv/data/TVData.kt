/*
 * A ResultCallback2 for RoomMessage results that adds no members of its own.
 */
package app.tv.data

import app.fate.model.RoomMessage
import app.widget.list.ResultCallback2

class TVData : ResultCallback2<RoomMessage>()
