/*
 * Reuses the library entry activity unchanged under this app's package.
 */
package com.obvovik.lanling.dev.wxapi

class WXEntryActivity : com.bellenor.coudui.wxapi.WXEntryActivity()
