package com.obvovik.lanling.feature.feedback.datamodels

/** The bundled FAQ (assets init/qa.json), parsed by fastjson: a list of question/answer rows. */
class QaEntity {
    var data: List<Data>? = null

    class Data {
        var title: String? = null
        var content: String? = null
    }
}
