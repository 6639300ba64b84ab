/*
 * Reuses the library pay entry activity unchanged under this app's package.
 */
package com.obvovik.lanling.dev.wxapi

class WXPayEntryActivity : com.bellenor.coudui.wxapi.WXPayEntryActivity()
