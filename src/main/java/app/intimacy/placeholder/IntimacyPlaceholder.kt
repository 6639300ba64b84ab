/*
 * Declares an empty class with no members, state or behaviour.
 */
package app.intimacy.placeholder

class IntimacyPlaceholder
