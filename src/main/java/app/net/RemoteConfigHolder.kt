/*
 * Process-wide slot for the loaded RemoteConfig; while it is null, PermissionInterceptor blocks
 * nothing.
 */
package app.net

object RemoteConfigHolder {
    var config: RemoteConfig? = null
}
