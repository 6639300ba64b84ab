package app.databinding2

/**
 * What Alipay's PayTask.payV2 answers: "resultStatus" (9000 paid, 8000 being processed, 4000
 * failed, 5000 repeated request, 6001 cancelled, 6002 network error, 6004 unknown), "result" and
 * "memo". Missing entries are null.
 */
class AliPayResult(rawResult: Map<String, String>?) {
    val resultStatus: String? = rawResult?.get("resultStatus")
    val result: String? = rawResult?.get("result")
    val memo: String? = rawResult?.get("memo")

    override fun toString(): String = "resultStatus={$resultStatus};memo={$memo};result={$result}"
}
