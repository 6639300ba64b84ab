package app.moment.dialog

import `in`.srain.cube.request.FailData

/**
 * What deleting one moment needs: the author's [uid], the feed id [fid], and [onFail], told the
 * failure and the server's message (null when there is none).
 */
class DeleteMomentData(val uid: String, val fid: String, val onFail: (FailData?, String?) -> Unit)
