/*
 * Runnable wrapper that positions the fragment's six level icons through updateVipIcons.
 */
package app.vip.fragment

class VipIconsUpdater(val fragment: VipProductFragment) : Runnable {
    override fun run() {
        VipProductFragment.updateVipIcons(fragment)
    }
}
