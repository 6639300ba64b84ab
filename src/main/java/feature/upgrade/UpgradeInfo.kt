/*
 * Reads an update check reply from JsonData through the opt getters, so missing keys give default
 * values instead of errors. It then compares the offered versionCode with the running build's 300.
 */
package feature.upgrade

import `in`.srain.cube.request.JsonData

class UpgradeInfo(jsonData: JsonData) {
  val versionName = jsonData.optString("versionName")
  val versionCode = jsonData.optInt("versionCode")
  val force = jsonData.optBoolean("force")
  val notify = jsonData.optBoolean("notify")
  val releaseNote = jsonData.optString("releaseNote")
  val defaultChannelApkUrl = jsonData.optString("defaultChannelApkUrl")
  val channelApkUrl = jsonData.optString("channelApkUrl")
  val channelApkMd5 = jsonData.optString("channelApkMd5")
  val patchFileUrl = jsonData.optString("patchFileUrl")
  val patchFileMd5 = jsonData.optString("patchFileMd5")
  val patchBaseApkMd5 = jsonData.optString("patchBaseApkMd5")
  val patchBaseApkVersionCode = jsonData.optInt("patchBaseApkVersionCode")
  // 300 is the version code of the running build
  val hasNewerVersion = 300 < versionCode
}
