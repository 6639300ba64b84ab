package app.vip.placeholder

/**
 * Holds no members or behaviour; nothing in the package reads it.
 */
class VipPlaceholder
