/*
 * Holds the path, URL prefix and token for one upload; toString prints all three, including the
 * token.
 */
package app.upload

class QiniuUploadInfo(val path: String, val urlPre: String, val token: String) {
    override fun toString(): String {
        return "QiniuUploadInfo{path='$path', urlPre='$urlPre', token='$token'}"
    }
}
