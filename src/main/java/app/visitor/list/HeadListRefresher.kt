/*
 * Runnable that re-requests the top-visitor list from its VisitorListData.
 */
package app.visitor.list

import app.visitor.data.VisitorListData

class HeadListRefresher(val dataSource: VisitorListData) : Runnable {

    override fun run() {
        dataSource.requestTopList()
    }
}
