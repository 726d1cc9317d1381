/*
 * Keeps a NiceVideoPlayer's overlay in step with the player's state, and passes taps and seeks
 * back to the player. The player hands itself in through setNiceVideoPlayer and reports each state
 * change and full-screen change. The controller then shows or hides the cover, the centre button
 * and the bottom bar to match. Button taps and seek-bar releases become start, pause, restart,
 * full-screen and seekTo calls on the player. While playing, a runnable that reschedules itself
 * refreshes the progress, and every state change cancels it first. setNiceVideoPlayer must come
 * before any tap or progress refresh, since those dereference the player.
 */
package com.student.video;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.zilunwangluo.education.student.R;

import java.util.Locale;

/**
 * The controls laid over a NiceVideoPlayer: cover image, title, a centre play button, and a bottom
 * bar with play/pause, position, a seek bar, duration and full screen. Play requests go through
 * the player, which checks the viewing permission.
 */
public class TxVideoPlayerController extends FrameLayout implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {

    private NiceVideoPlayer mNiceVideoPlayer;
    /**
     * The last state the player reported. The pause/restart button reads it to choose between
     * pause and restart.
     */
    private int mState = NiceVideoPlayer.STATE_IDLE;
    private final ImageView mImage;
    private final TextView mTitle;
    private final ImageView mCenterStart;
    private final View mBottom;
    private final ImageView mRestartPause;
    private final TextView mPosition;
    private final SeekBar mSeek;
    private final TextView mDuration;
    private final TextView mFullScreen;

    /** While playing, the position and seek bar follow the video once a second. */
    private final Runnable mProgressUpdater = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            // Reschedules itself on this view's queue. onPlayStateChanged removes it at each state
            // change, which ends the loop unless the new state is playing.
            postDelayed(this, 1000);
        }
    };

    public TxVideoPlayerController(Context context) {
        super(context);
        // Inflating with attachToRoot true puts the layout's views under this FrameLayout, so the
        // findViewById lookups below search it.
        LayoutInflater.from(context).inflate(R.layout.tx_video_player_controller, this, true);
        mImage = (ImageView) findViewById(R.id.cover);
        mTitle = (TextView) findViewById(R.id.video_title);
        mCenterStart = (ImageView) findViewById(R.id.center_start);
        mBottom = findViewById(R.id.bottom);
        mRestartPause = (ImageView) findViewById(R.id.restart_pause);
        mPosition = (TextView) findViewById(R.id.position);
        mSeek = (SeekBar) findViewById(R.id.seek);
        mDuration = (TextView) findViewById(R.id.duration);
        mFullScreen = (TextView) findViewById(R.id.full_screen);
        mCenterStart.setOnClickListener(this);
        mRestartPause.setOnClickListener(this);
        mFullScreen.setOnClickListener(this);
        // One listener serves all three buttons and the seek bar; onClick tells the buttons apart
        // by view identity.
        mSeek.setOnSeekBarChangeListener(this);
    }

    public void setTitle(String title) {
        mTitle.setText(title);
    }

    /** The cover, shown until the video plays. */
    public ImageView imageView() {
        return mImage;
    }

    void setNiceVideoPlayer(NiceVideoPlayer niceVideoPlayer) {
        mNiceVideoPlayer = niceVideoPlayer;
    }

    /**
     * Removing the updater first means a repeated playing state doesn't stack a second copy. It
     * also means no refresh runs in any other state. Views a case doesn't touch keep what the
     * previous state left; for example, paused only swaps the icon and leaves the bottom bar
     * showing.
     */
    void onPlayStateChanged(int state) {
        mState = state;
        removeCallbacks(mProgressUpdater);
        switch (state) {
            case NiceVideoPlayer.STATE_IDLE:
                mImage.setVisibility(VISIBLE);
                mCenterStart.setVisibility(VISIBLE);
                mBottom.setVisibility(GONE);
                // Zeroing the bar keeps an idle player from showing old progress.
                mSeek.setProgress(0);
                break;
            case NiceVideoPlayer.STATE_PREPARING:
                mCenterStart.setVisibility(GONE);
                mBottom.setVisibility(VISIBLE);
                break;
            case NiceVideoPlayer.STATE_PLAYING:
                mImage.setVisibility(GONE);
                mCenterStart.setVisibility(GONE);
                mBottom.setVisibility(VISIBLE);
                mRestartPause.setImageResource(R.drawable.ic_pause_circle_outline_black_24dp);
                // post rather than postDelayed, so the first refresh happens at once instead of a
                // second later.
                post(mProgressUpdater);
                break;
            case NiceVideoPlayer.STATE_PAUSED:
                mRestartPause.setImageResource(R.drawable.ic_play_circle_outline_black_24dp);
                break;
            case NiceVideoPlayer.STATE_COMPLETED:
                // One final refresh, because the updater was just removed and the bar would
                // otherwise stop short of the end.
                updateProgress();
                mImage.setVisibility(VISIBLE);
                mCenterStart.setVisibility(VISIBLE);
                mRestartPause.setImageResource(R.drawable.ic_play_circle_outline_black_24dp);
                break;
            case NiceVideoPlayer.STATE_ERROR:
                mCenterStart.setVisibility(VISIBLE);
                // Only the centre button is shown again; the cover and bottom bar stay as the
                // previous state left them.
                Toast.makeText(getContext(), "视频播放失败", Toast.LENGTH_SHORT).show();
                break;
        }
    }

    void onFullScreenChanged(boolean fullScreen) {
        mFullScreen.setText(fullScreen ? "退出全屏" : "全屏");
    }

    /**
     * Position and duration both come from the player in milliseconds, and the duration becomes
     * the bar's max. Progress and max therefore share units, and onStopTrackingTouch sends
     * milliseconds back to seekTo.
     */
    private void updateProgress() {
        int position = mNiceVideoPlayer.getCurrentPosition();
        int duration = mNiceVideoPlayer.getDuration();
        mSeek.setMax(duration);
        mSeek.setProgress(position);
        mPosition.setText(formatTime(position));
        mDuration.setText(formatTime(duration));
    }

    private static String formatTime(int milliseconds) {
        // Truncates to whole seconds and prints minutes and seconds: 125400 ms is 125 s, shown as
        // 02:05. Minutes never roll into hours, so 3725000 ms shows as 62:05.
        int seconds = milliseconds / 1000;
        return String.format(Locale.CHINA, "%02d:%02d", seconds / 60, seconds % 60);
    }

    @Override
    public void onClick(View v) {
        if (v == mCenterStart) {
            mNiceVideoPlayer.start();
        } else if (v == mRestartPause) {
            // Every other state, including paused and completed, sends restart.
            if (mState == NiceVideoPlayer.STATE_PLAYING) {
                mNiceVideoPlayer.pause();
            } else {
                mNiceVideoPlayer.restart();
            }
        } else if (v == mFullScreen) {
            if (mNiceVideoPlayer.isFullScreen()) {
                mNiceVideoPlayer.exitFullScreen();
            } else {
                mNiceVideoPlayer.enterFullScreen();
            }
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Dragging changes nothing until release, when a single seek goes to the bar's progress in
        // milliseconds.
        mNiceVideoPlayer.seekTo(seekBar.getProgress());
    }
}
