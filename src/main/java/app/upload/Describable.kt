/*
 * Interface that redeclares toString as its only member.
 */
package app.upload

interface Describable {
    override fun toString(): String
}
