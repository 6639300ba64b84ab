// Stand-in for GSYVideoPlayer (com.shuyu.gsyvideoplayer, not served; its ijk players are native):
// what a player reports to its owner; every method is optional.
package com.shuyu.gsyvideoplayer.listener;

public interface VideoAllCallBack {
    default void onStartPrepared(String url, Object... objects) { }
    default void onPrepared(String url, Object... objects) { }
    default void onClickStartIcon(String url, Object... objects) { }
    default void onClickStartError(String url, Object... objects) { }
    default void onClickStop(String url, Object... objects) { }
    default void onClickStopFullscreen(String url, Object... objects) { }
    default void onClickResume(String url, Object... objects) { }
    default void onClickResumeFullscreen(String url, Object... objects) { }
    default void onClickBlank(String url, Object... objects) { }
    default void onClickBlankFullscreen(String url, Object... objects) { }
    default void onAutoComplete(String url, Object... objects) { }
    default void onComplete(String url, Object... objects) { }
    default void onEnterFullscreen(String url, Object... objects) { }
    default void onQuitFullscreen(String url, Object... objects) { }
    default void onPlayError(String url, Object... objects) { }
}
