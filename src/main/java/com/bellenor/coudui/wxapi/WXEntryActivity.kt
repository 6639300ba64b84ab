package com.bellenor.coudui.wxapi

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.obvovik.base.AppConfig
import com.obvovik.lanling.event.login.WeChatAuthEvent
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory

/**
 * Where WeChat hands back the result of a login (auth) or share request. An auth result is posted
 * as a WeChatAuthEvent (success only for ERR_OK, with the code); the screen closes at once.
 */
open class WXEntryActivity : Activity(), IWXAPIEventHandler {
    private var api: IWXAPI? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        api = WXAPIFactory.createWXAPI(this, AppConfig.wechatAppId(), false)
        handle(intent)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        setIntent(intent)
        handle(intent)
    }

    private fun handle(intent: Intent?) {
        val handled = try {
            api?.handleIntent(intent, this) == true
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
        if (!handled) finish()
    }

    override fun onReq(req: BaseReq?) {
        finish()
    }

    override fun onResp(resp: BaseResp?) {
        if (resp is SendAuth.Resp) {
            val success = resp.errCode == BaseResp.ErrCode.ERR_OK
            WeChatAuthEvent(success, resp.code ?: "", resp.errCode).post()
        }
        finish()
    }
}
