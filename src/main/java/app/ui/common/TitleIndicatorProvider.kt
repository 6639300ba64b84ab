/*
 * Marker interface that combines SyncInitializer and AsyncInitializer and adds no members of its
 * own.
 */
package app.ui.common

import startup.AsyncInitializer
import startup.SyncInitializer

interface TitleIndicatorProvider : SyncInitializer, AsyncInitializer
