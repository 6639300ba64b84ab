package app.moment.dialog

/** What reporting one moment needs: the feed id, the reason text and optional image urls. */
class MomentReportData(val fid: String, val reason: String, val images: List<String>?)
