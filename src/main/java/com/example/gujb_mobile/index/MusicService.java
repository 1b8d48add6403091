/*
 * Background audio player driven by start commands: msg 1 plays musicUrl, msg 2 pauses, and any
 * other value, including a missing one, does nothing. It keeps one MediaPlayer and reuses it while
 * the url stays the same.
 */
package com.example.gujb_mobile.index;

import android.app.Service;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.IBinder;

/**
 * 微路演音频播放服务
 * extras: msg 1=播放 2=暂停, musicUrl 音频地址
 */
public class MusicService extends Service {
	private MediaPlayer mediaPlayer;
	private String musicUrl;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (intent != null) {
			int msg = intent.getIntExtra("msg", 0);
			String url = intent.getStringExtra("musicUrl");
			if (msg == 1) {
				play(url);
			} else if (msg == 2) {
				pause();
			}
		}
		return super.onStartCommand(intent, flags, startId);
	}

	// 播放：同一地址暂停后继续播放，否则重新加载
	private void play(String url) {
		try {
			// The same url with a live player resumes from the pause point. A new url releases the
			// old player and prepares a fresh one asynchronously, starting it once it is prepared;
			// exceptions are only printed.
			if (mediaPlayer != null && url != null && url.equals(musicUrl)) {
				mediaPlayer.start();
				return;
			}
			release();
			musicUrl = url;
			mediaPlayer = new MediaPlayer();
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			mediaPlayer.setDataSource(url);
			mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
				@Override
				public void onPrepared(MediaPlayer mp) {
					mp.start();
				}
			});
			mediaPlayer.prepareAsync();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void pause() {
		// Pause is skipped unless playback is running, e.g. while a new source is still preparing.
		if (mediaPlayer != null && mediaPlayer.isPlaying()) {
			mediaPlayer.pause();
		}
	}

	private void release() {
		if (mediaPlayer != null) {
			mediaPlayer.release();
			mediaPlayer = null;
		}
	}

	@Override
	public void onDestroy() {
		release();
		super.onDestroy();
	}
}
