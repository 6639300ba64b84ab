/*
 * Base for menu actions: each subclass supplies a title and what execute does, and toString
 * returns the title so lists of actions display it.
 */
package app.user.profile.action

import android.content.Context

/**
 * 用户操作
 */
abstract class UserAction {

    protected var context: Context

    constructor(context: Context) {
        this.context = context
    }

    abstract fun getTitle(): CharSequence

    abstract fun execute()

    override fun toString(): String {
        return getTitle().toString()
    }
}
