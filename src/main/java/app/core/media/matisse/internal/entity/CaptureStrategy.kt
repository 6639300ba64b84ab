package app.core.media.matisse.internal.entity

/**
 * Where camera shots taken from the picker go: [isPublic] puts them in the shared Pictures folder,
 * [authority] is the FileProvider that hands their uri to the camera app, [directory] (if set) is a
 * subfolder of that place.
 */
class CaptureStrategy(val isPublic: Boolean, val authority: String, val directory: String? = null)
