/*
 * Builds a new LivePlayerViewModel on each call through its no-argument constructor by reflection,
 * and wraps either reflective failure in a RuntimeException that names the class.
 */
package com.obvovik.lanling.feature.live.fragment

import com.obvovik.lanling.feature.live.vm.LivePlayerViewModel

internal object LivePlayerViewModelFactory : () -> LivePlayerViewModel {
    override fun invoke(): LivePlayerViewModel = try {
        LivePlayerViewModel::class.java.newInstance()
    } catch (e: InstantiationException) {
        throw RuntimeException("Cannot create an instance of ${LivePlayerViewModel::class.java}", e)
    } catch (e: IllegalAccessException) {
        throw RuntimeException("Cannot create an instance of ${LivePlayerViewModel::class.java}", e)
    }
}
