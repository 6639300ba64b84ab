/*
 * Declares an empty class with no members, parameters or behaviour.
 */
package app.task

class NoOpTask()
