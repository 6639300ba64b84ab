/*
 * Holds the single UpgradeData object, which is reached only through instance, created by
 * CollectionUtils.createLazy.
 */
package com.obvovik.lanling.feature.upgrade.data

import app.permission.dialog.CollectionUtils

// Upgrade requests
class UpgradeData private constructor() {

    companion object {
        val instance by CollectionUtils.createLazy { UpgradeData() }
    }


}
