// Stand-in for GSYVideoPlayer's sample callback (GSYSampleCallBack, here under lib.base.listener),
// which is not served: a VideoAllCallBack whose every event is optional.
package lib.base.listener;

import com.shuyu.gsyvideoplayer.listener.VideoAllCallBack;

public class VideoSampleCallback implements VideoAllCallBack {
}
