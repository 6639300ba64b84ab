package app.media.model

/**
 * Why a picked file was refused; [message] is shown to the user.
 */
class ValidationResult(val message: String)
