/*
 * An empty interface that declares no methods.
 */
package app.media.callback

interface SelectionListener
