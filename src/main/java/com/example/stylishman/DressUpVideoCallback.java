package com.example.stylishman;

import android.view.View;

import com.example.stylishman.util.AnimationUtil;
import com.example.stylishman.view.VideoSurfaceView;

/**
 * 换装显示视频回调监听
 */
class DressUpVideoCallback implements VideoSurfaceView.PlaybackListener {

    final DressUpActivity activity;

    DressUpVideoCallback(DressUpActivity act) {
        this.activity = act;
    }

    @Override
    public void onVideoFinished() {
        if ("fu1+huanzhuang,1995793".equals(activity.videoView.currentVideo) || (activity.stage == 1 && !"".equals(activity.videoView.currentVideo))) {
            if (activity.goldMode) {
                activity.goldLayout.setVisibility(View.VISIBLE);
                activity.videoView.playVideoWithCallback(true, "", true, activity.onFinish);
            } else {
                activity.setPanelVisibility(View.VISIBLE);
                activity.videoView.playVideoWithCallback(true, "", true, activity.onFinish);
            }
        } else if ("fu2+huanzhuang,2926349".equals(activity.videoView.currentVideo) || (activity.stage == 2 && !"".equals(activity.videoView.currentVideo))) {
            if (activity.goldMode) {
                activity.goldLayout.setVisibility(View.VISIBLE);
                activity.videoView.playVideoWithCallback(true, "", true, activity.onFinish);
            } else {
                activity.setPanelVisibility(View.VISIBLE);
                activity.videoView.playVideoWithCallback(true, "", true, activity.onFinish);
            }
        } else if ("fu3+huanzhuang,2678841".equals(activity.videoView.currentVideo) || (activity.stage == 3 && !"".equals(activity.videoView.currentVideo))) {
            if (activity.goldMode) {
                activity.goldLayout.setVisibility(View.VISIBLE);
                activity.videoView.playVideoWithCallback(true, "", true, activity.onFinish);
            } else {
                activity.setPanelVisibility(View.VISIBLE);
                activity.videoView.playVideoWithCallback(true, "", true, activity.onFinish);
            }
        } else if ("fu-kaichang.mp4".equals(activity.videoView.currentVideo)) {
            activity.videoView.playVideo(true, "", true);
        }
        activity.animating = false;
    }

    @Override
    public void onVideoError() {
        AnimationUtil.makeToast(
                activity.getApplicationContext(), 
                activity.getResources().getString(R.string.video_abnormal)
            ).show();
        activity.finish();
    }
}
