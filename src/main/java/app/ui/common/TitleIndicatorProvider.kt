package app.ui.common

import startup.a_2
import startup.c

/**
 * Combines both startup contracts into a single type.
 */
interface TitleIndicatorProvider : c, a_2
