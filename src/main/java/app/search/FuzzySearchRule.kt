package app.search

/**
 * The rule a member-list search filter matches keywords with; one instance is shared by every
 * filter of the list.
 */
class FuzzySearchRule
