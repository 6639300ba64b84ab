/*
 * Checks the server for an app update in two phases driven by CancellableTask. doWork hashes the
 * installed APK file. onFinished then builds and enqueues a check request that carries that hash.
 * The hash passes between the two phases through the shared Ref holder. The reply type is
 * UpgradeInfo, handled by an UpgradeCheckHandler given the callback.
 */
package feature.upgrade

import com.obvovik.base.AppConfig
import app.analytics.Analytics
import framework.base.app.config.EnvConfig
import app.net2.RequestBuilder
import app.font.ApiUrls
import app.permission.dialog.CollectionUtils
import app.threading.CancellableTask
import app.util.ViewUtils
import com.obvovik.lanling.feature.upgrade.data.UpgradeCheckHandler
import com.obvovik.lanling.feature.upgrade.data.UpgradeData
import java.io.File
import kotlin.jvm.internal.Ref

class UpgradeChecker(private val upgradeData: UpgradeData?,
                     private val apkMd5Ref: Ref.ObjectRef<String>,
                     private val upgradeCallback: Runnable?)
  : CancellableTask() {

  override fun doWork() {
    // sourceDir is the path of the installed base APK, so the hash describes the package that is
    // actually running.
    val file = File(ViewUtils.appContext().applicationInfo.sourceDir)
    val apkMd5 = CollectionUtils.fileMd5(file)
    apkMd5Ref.element = apkMd5
  }

  /**
   * isCanceled is not checked, so the request is sent in either case, carrying whatever value the
   * Ref holds at that point.
   */
  override fun onFinished(isCanceled: Boolean) {
    val apkMd5 = apkMd5Ref.element
    val builder = RequestBuilder.create(UpgradeInfo::class.java)
    builder.requestData.setRequestUrl(ApiUrls.checkUpdateUrl)
    builder.requestData.addQueryData("env", EnvConfig.envKey)
    builder.requestData.addQueryData("appKey", AppConfig.appKey())
    builder.requestData.addQueryData("channel", Analytics.getInstance().getChannel())
    builder.requestData.addQueryData("currentMd5", apkMd5)
    // version code of the running build
    builder.requestData.addQueryData("versionCode", 300)
    builder.request.setRequestHandler(UpgradeCheckHandler(upgradeCallback))
    builder.request.enqueue()
  }
}
