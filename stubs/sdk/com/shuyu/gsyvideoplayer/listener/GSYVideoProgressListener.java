// Stand-in for com.shuyu.gsyvideoplayer.listener.GSYVideoProgressListener (GSYVideoPlayer 6.x): told
// about once a second while a StandardGSYVideoPlayer plays (progress and secProgress in percent,
// position and duration in ms).
package com.shuyu.gsyvideoplayer.listener;

public interface GSYVideoProgressListener {
    void onProgress(int progress, int secProgress, int currentPosition, int duration);
}
