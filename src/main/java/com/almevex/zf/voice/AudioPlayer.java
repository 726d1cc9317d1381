package com.almevex.zf.voice;

import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

/**
 * 语音播放类
 */
public class AudioPlayer {

    /**
     * Shared across the whole app, so only one player exists at a time. Each successful play
     * replaces this reference.
     */
    private static MediaPlayer mMediaPlayer;
    private static AudioPlayListener mAudioPlayListener;
    // 是否已绑定服务
    private static boolean mBound = false;
    // 创建Service连接对象
    private static ServiceConnection mConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            mBound = true;
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            mBound = false;
        }
    };

    public interface AudioPlayListener {
        void onPlayStart();

        void onPlayStoped();

        void onPlaying(int i);
    }

    /**
     * 开始播放
     *
     * @param url 音频文件路径
     */
    public static void play(final Context context, final String url) {
        Log.w("log", "play: " + url);
        if (null != url && !"".equals(url)) {
            // Preparing the player runs off the main thread. onPostExecute then calls the listener
            // back on the main thread.
            new AsyncTask<Void, Void, Integer>() {
                @Override
                protected Integer doInBackground(Void... params) {
                    // Calling play while audio is playing works as a toggle. It stops and resets
                    // the current clip and returns 1 without starting the new url.
                    if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
                        mMediaPlayer.stop();
                        mMediaPlayer.reset();
                        return 1;
                    }
                    try {
                        // The url keeps its scheme (http, file), so the player can open it.
                        Uri uri = Uri.parse(url);
                        AudioPlayer.release();
                        // create returns null when the uri can't be opened. In that case start
                        // throws, and the catch block reports the missing file.
                        mMediaPlayer = MediaPlayer.create(context, uri);
                        mMediaPlayer.start();
                        return 0;
                    } catch (Exception e) {
                        e.printStackTrace();
                        // Toast 只能在主线程显示
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(context, "语音文件丢失", Toast.LENGTH_SHORT).show();
                            }
                        });
                        return 1;
                    }
                }

                @Override
                protected void onPostExecute(Integer integer) {
                    super.onPostExecute(integer);
                    // 1 means nothing is playing now, either stopped or failed. 0 means playback
                    // started.
                    if (integer == 1) {
                        if (mAudioPlayListener != null) {
                            mAudioPlayListener.onPlayStoped();
                        }
                    } else if (integer == 0) {
                        if (mAudioPlayListener != null) {
                            mAudioPlayListener.onPlayStart();
                        }
                        if (mMediaPlayer != null) {
                            // The completion listener is attached only after a successful start,
                            // so a clip that ends by itself also reports onPlayStoped.
                            mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                                @Override
                                public void onCompletion(MediaPlayer mp) {
                                    if (mAudioPlayListener != null)
                                        mAudioPlayListener.onPlayStoped();
                                }
                            });
                        }
                    }
                }
            }.execute();

        } else {
            // 语音文件丢失
            Toast.makeText(context, "语音文件丢失", Toast.LENGTH_SHORT).show();
            // A null or empty url is treated like a missing file. The listener still gets
            // onPlayStoped so the UI can reset.
            if (mAudioPlayListener != null)
                mAudioPlayListener.onPlayStoped();
        }
    }

    public static AudioPlayListener getmAudioPlayListener() {
        return mAudioPlayListener;
    }

    public static void setmAudioPlayListener(AudioPlayListener mAudioPlayListener) {
        AudioPlayer.mAudioPlayListener = mAudioPlayListener;
    }

    public static boolean isPlaying() {
        if (mMediaPlayer != null) {
            return mMediaPlayer.isPlaying();
        } else {
            return false;
        }

    }

    /**
     * 停止播放
     */
    public static void stop() {
        // The player is stopped but not released. Call release to free it.
        if (mMediaPlayer != null) {
            mMediaPlayer.stop();
            if (mAudioPlayListener != null) {
                mAudioPlayListener.onPlayStoped();
            }
        }
    }

    public static MediaPlayer getmMediaPlayer() {
        return mMediaPlayer;
    }

    /**
     * The reference is nulled after release, so isPlaying returns false and the next play creates
     * a new player.
     */
    public static void release() {
        if(mMediaPlayer!=null) {
            mMediaPlayer.release();
            mMediaPlayer=null;
        }
    }

}
