// Stand-in for com.shuyu.gsyvideoplayer.GSYVideoManager (GSYVideoPlayer 6.x): the player manager
// singleton. Playback itself is done by each StandardGSYVideoPlayer over Android's VideoView.
package com.shuyu.gsyvideoplayer;

public class GSYVideoManager {

    private static GSYVideoManager sInstance;

    public static synchronized GSYVideoManager instance() {
        if (sInstance == null) {
            sInstance = new GSYVideoManager();
        }
        return sInstance;
    }
}
