/*
 * Plays a video from assets or from a folder on its own surface and reports to a single
 * PlaybackListener. Each play releases the old MediaPlayer and builds a new one, and the surface
 * callbacks attach or detach the display as the surface appears and goes, so play may be called
 * before the surface exists. busy marks a one-shot video still running: play and setLooping set
 * it, and completion or an error clears it. paused lets resume restart only what pause stopped.
 */
package com.example.stylishman.view;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

/**
 * 全屏背景视频控件：用MediaPlayer在自身的Surface上播放视频
 */
public class VideoSurfaceView extends SurfaceView implements SurfaceHolder.Callback,
		MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {

	/** 视频播放监听：非循环视频播放完成、播放出错 */
	public interface PlaybackListener {
		void onVideoFinished();

		void onVideoError();
	}

	/** 最后设置的视频名 */
	public String currentVideo = "";
	/** 非循环视频播放中为true，播放完成后为false */
	public boolean busy;

	private MediaPlayer player;
	private PlaybackListener listener;
	/** 由pause暂停，resume时继续 */
	private boolean paused;

	public VideoSurfaceView(Context context, AttributeSet attrs) {
		super(context, attrs);
		getHolder().addCallback(this);
	}

	public void setPlaybackListener(PlaybackListener listener) {
		this.listener = listener;
	}

	/** 播放assets中的视频 */
	public void play(boolean loop, String name, boolean flag) {
		play(loop, name, flag, null);
	}

	/** 播放目录dir中的视频文件，dir为null时播放assets中的视频；name为null时没有要播的视频，什么也不做 */
	public void play(boolean loop, String name, boolean flag, String dir) {
		// A null name leaves the current video playing.
		if (name == null) {
			return;
		}
		// The old player is released first so only one video plays; a late callback from it is
		// ignored by the identity check in onCompletion.
		release();
		paused = false;
		currentVideo = name;
		busy = !loop;
		player = new MediaPlayer();
		player.setOnCompletionListener(this);
		player.setOnErrorListener(this);
		try {
			if (dir == null) {
				// openFd gives an offset and length inside the package, so the asset must be
				// stored uncompressed for this call to succeed.
				AssetFileDescriptor fd = getContext().getAssets().openFd(name);
				player.setDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());
				// The descriptor can be closed once setDataSource has returned.
				fd.close();
			} else {
				player.setDataSource(dir + "/" + name);
			}
			// Before surfaceCreated the surface is missing or not yet valid; in that case the
			// display is attached there instead.
			if (getHolder().getSurface() != null && getHolder().getSurface().isValid()) {
				player.setDisplay(getHolder());
			}
			player.setLooping(loop);
			// prepare blocks the calling thread until the player is ready.
			player.prepare();
			player.start();
		} catch (Exception e) {
			Log.e("VideoSurfaceView", "play " + name, e);
			// A failed start takes the same path as a playback error: busy is cleared and the
			// listener gets onVideoError.
			onError(player, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
		}
	}

	/** name是否为当前视频 */
	public boolean isCurrentVideo(String name) {
		return name.equals(currentVideo);
	}

	/** 改变正在播放的视频是否循环，循环的视频不再占用控件 */
	public void setLooping(boolean loop) {
		if (player != null) {
			player.setLooping(loop);
			// A non-looping video counts as busy only while it is still playing; switching it to
			// looping frees the view at once.
			busy = !loop && player.isPlaying();
		}
	}

	public void pause() {
		if (player != null && player.isPlaying()) {
			player.pause();
			paused = true;
		}
	}

	public void resume() {
		// paused is set only by pause, so resume never restarts a video that completed or was
		// never started.
		if (player != null && paused) {
			paused = false;
			player.start();
		}
	}

	private void release() {
		if (player != null) {
			player.release();
			player = null;
		}
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		// Ignores a player that has since been replaced and a looping one, so only the current
		// one-shot video reports finishing.
		if (mp != player || mp.isLooping()) {
			return;
		}
		busy = false;
		if (listener != null) {
			listener.onVideoFinished();
		}
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		busy = false;
		if (listener != null) {
			listener.onVideoError();
		}
		// Returning true marks the error as handled, so MediaPlayer does not also call
		// onCompletion for it.
		return true;
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		if (player != null) {
			player.setDisplay(holder);
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		if (player != null) {
			// The player is kept when the surface goes away, and only its display is removed;
			// surfaceCreated attaches the display again.
			player.setDisplay(null);
		}
	}
}
