/*
 * Builds a RoomEntryViewModel through its no-argument constructor by reflection. The two
 * reflection failures are wrapped in RuntimeException.
 */
package com.obvovik.lanling.feature.live.fragment

import app.live.room.vm.RoomEntryViewModel

object RoomEntryViewModelFactory : () -> RoomEntryViewModel {
    override fun invoke(): RoomEntryViewModel {
        try {
            // Class.newInstance rethrows any exception from the constructor itself unwrapped, so
            // only these two are converted.
            return RoomEntryViewModel::class.java.newInstance()
        } catch (e: InstantiationException) {
            throw RuntimeException("Cannot create an instance of " + RoomEntryViewModel::class.java, e)
        } catch (e: IllegalAccessException) {
            throw RuntimeException("Cannot create an instance of " + RoomEntryViewModel::class.java, e)
        }

    }
}
