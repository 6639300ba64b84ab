package app.videocall.dialog

/** The name callers use for the video-call invitation dialog, which InvitedDialogFragment.kt declares as VideoCallInvitedDialogFragment. */
typealias InvitedDialogFragment = VideoCallInvitedDialogFragment
