package app.ui.click.task

/**
 * A piece of follow-up work that puts some state back once the work it follows is done: a
 * subclass says in [reset] what it restores.
 */
abstract class BaseTask {
    abstract fun reset()
}
