/*
 * Plays a URL, with request headers, through one MediaPlayer at a time. Its lifecycle is tracked
 * in mState, and setState forwards every change to the controller. The controller issues start,
 * pause, restart, seekTo and release. From idle or error, start builds a fresh player and texture
 * view; after completion it replays directly. The surface arrives later through the TextureView
 * callbacks and is handed to whichever player exists at that moment. Full screen moves the inner
 * container between this view and the activity's content view. A play request does nothing until
 * setUp has given a URL.
 */
package com.student.video;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.student.interfaces.viewingPermissionCallback;

import java.io.IOException;
import java.util.Map;

/**
 * Video player view: android.media.MediaPlayer drawing on a TextureView, with a
 * TxVideoPlayerController laid over it. A play request first passes the permission given to
 * setUp: 0 calls okPermissin and plays, any other value calls noPermissin and does not play. Full
 * screen moves the video and its controller onto the activity's content view, in landscape.
 */
public class NiceVideoPlayer extends FrameLayout implements TextureView.SurfaceTextureListener {

    /**
     * State values: -1 error, 0 idle, 1 preparing, 2 playing, 3 paused, 4 completed. Duration,
     * position and seeking are valid only in the last three.
     */
    static final int STATE_ERROR = -1;
    static final int STATE_IDLE = 0;
    static final int STATE_PREPARING = 1;
    static final int STATE_PLAYING = 2;
    static final int STATE_PAUSED = 3;
    static final int STATE_COMPLETED = 4;

    /**
     * A black inner frame that holds the texture view at index 0 with the controller above it.
     * This whole frame is what moves in and out of full screen, so the controller moves together
     * with the video.
     */
    private final FrameLayout mContainer;
    private TxVideoPlayerController mController;
    private TextureView mTextureView;
    private Surface mSurface;
    private MediaPlayer mMediaPlayer;
    private String mUrl;
    private Map<String, String> mHeaders;
    /**
     * 0 lets play requests through; any other value makes every request call noPermissin instead.
     */
    private int mPermission;
    private viewingPermissionCallback mCallback;
    private int mState = STATE_IDLE;
    private boolean mFullScreen;
    /** The activity's orientation before full screen, given back on leaving it. */
    private int mOrientation;

    public NiceVideoPlayer(Context context) {
        this(context, null);
    }

    public NiceVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContainer = new FrameLayout(context);
        mContainer.setBackgroundColor(Color.BLACK);
        addView(mContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** Only android.media.MediaPlayer is available, so every type plays with it. */
    public void setPlayerType(int playerType) {
    }

    /** Lays the controller over the video; it sends the play requests. */
    public void setController(TxVideoPlayerController controller) {
        if (mController != null) {
            mContainer.removeView(mController);
        }
        mController = controller;
        mController.setNiceVideoPlayer(this);
        // Tells the new controller the current state at once, so it matches a video that is
        // already playing or paused.
        mController.onPlayStateChanged(mState);
        mContainer.addView(mController, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** The video to play and the permission that play requests check (0 = may watch). */
    public void setUp(String url, Map<String, String> headers, int permission, viewingPermissionCallback callback) {
        mUrl = url;
        mHeaders = headers;
        mPermission = permission;
        mCallback = callback;
    }

    /** A play request: from the start, or again after the end or an error. */
    void start() {
        if (mUrl == null) {
            return;
        }
        // Permission is checked before the state, so a non-zero permission blocks even a replay
        // after completion.
        if (mPermission != 0) {
            mCallback.noPermissin();
            return;
        }
        // After completion the prepared player is started again; MediaPlayer then plays from the
        // beginning.
        if (mState == STATE_COMPLETED) {
            mMediaPlayer.start();
            setState(STATE_PLAYING);
            return;
        }
        // Requests made while preparing, playing or paused are ignored here; resuming a paused
        // video goes through restart.
        if (mState != STATE_IDLE && mState != STATE_ERROR) {
            return;
        }
        // okPermissin is called only when a new player is actually about to be opened.
        mCallback.okPermissin();
        NiceVideoPlayerManager.instance().setCurrentNiceVideoPlayer(this);
        // Frees any earlier player, texture view and surface first, so a retry after an error
        // starts from scratch.
        releaseMediaPlayer();
        openMediaPlayer();
    }

    private void openMediaPlayer() {
        mMediaPlayer = new MediaPlayer();
        mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // Playback begins as soon as preparation finishes.
                mp.start();
                setState(STATE_PLAYING);
            }
        });
        mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                setState(STATE_COMPLETED);
            }
        });
        mMediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                setState(STATE_ERROR);
                // Returning true marks the error as handled, so MediaPlayer does not also call the
                // completion listener.
                return true;
            }
        });
        // The picture goes to the surface once the texture view has one; sound plays before that.
        mTextureView = new TextureView(getContext());
        mTextureView.setSurfaceTextureListener(this);
        // Index 0 keeps the texture below the controller inside the shared container.
        mContainer.addView(mTextureView, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        try {
            // If setDataSource or prepareAsync throws an IOException or a RuntimeException, the
            // state becomes error instead of preparing, so a later start can try again.
            mMediaPlayer.setDataSource(getContext().getApplicationContext(), Uri.parse(mUrl), mHeaders);
            mMediaPlayer.prepareAsync();
            setState(STATE_PREPARING);
        } catch (IOException | RuntimeException e) {
            setState(STATE_ERROR);
        }
    }

    void pause() {
        // Only a playing video pauses; in any other state the call does nothing.
        if (mState == STATE_PLAYING) {
            mMediaPlayer.pause();
            setState(STATE_PAUSED);
        }
    }

    void restart() {
        // A paused player resumes in place; any other state goes through start, including its
        // permission check.
        if (mState == STATE_PAUSED) {
            mMediaPlayer.start();
            setState(STATE_PLAYING);
        } else {
            start();
        }
    }

    void seekTo(int position) {
        // Seeks only once the player has been prepared; in idle, preparing or error the call is
        // ignored.
        if (mState == STATE_PLAYING || mState == STATE_PAUSED || mState == STATE_COMPLETED) {
            mMediaPlayer.seekTo(position);
        }
    }

    int getDuration() {
        // Returns 0 before preparation finishes and after an error, so callers see no length until
        // the player is ready.
        return mState == STATE_PLAYING || mState == STATE_PAUSED || mState == STATE_COMPLETED ? mMediaPlayer.getDuration() : 0;
    }

    int getCurrentPosition() {
        return mState == STATE_PLAYING || mState == STATE_PAUSED || mState == STATE_COMPLETED ? mMediaPlayer.getCurrentPosition() : 0;
    }

    boolean isFullScreen() {
        return mFullScreen;
    }

    void enterFullScreen() {
        if (mFullScreen) {
            return;
        }
        Activity activity = activity();
        // Saved so that exitFullScreen can restore it. The early return above keeps a second call
        // from overwriting it with landscape.
        mOrientation = activity.getRequestedOrientation();
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // The container leaves this view before it joins the content view, since a view can have
        // only one parent.
        removeView(mContainer);
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(mContainer,
                new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mFullScreen = true;
        mController.onFullScreenChanged(true);
    }

    /** Back to the view's own place: true when it was full screen. */
    boolean exitFullScreen() {
        if (!mFullScreen) {
            return false;
        }
        Activity activity = activity();
        // Restores the orientation saved on entry, then clears the full-screen window flag.
        activity.setRequestedOrientation(mOrientation);
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        ((ViewGroup) activity.findViewById(android.R.id.content)).removeView(mContainer);
        // Re-added as the only child, at full size, as in the constructor.
        addView(mContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mFullScreen = false;
        mController.onFullScreenChanged(false);
        return true;
    }

    /** Stops playing and frees the MediaPlayer; a later play request starts anew. */
    void release() {
        // Leaves full screen first, so the orientation, the window flag and the container's place
        // are restored when release comes during full screen.
        exitFullScreen();
        releaseMediaPlayer();
        setState(STATE_IDLE);
    }

    /**
     * Every part is checked for null, so this works when nothing is open, as it is when start
     * calls it for a first play.
     */
    private void releaseMediaPlayer() {
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        if (mTextureView != null) {
            mContainer.removeView(mTextureView);
            mTextureView = null;
        }
        if (mSurface != null) {
            mSurface.release();
            mSurface = null;
        }
    }

    /**
     * Every state change goes through here, so the controller, once set, sees each one.
     */
    private void setState(int state) {
        mState = state;
        if (mController != null) {
            mController.onPlayStateChanged(state);
        }
    }

    /**
     * Unwraps ContextWrapper layers until it reaches an Activity, because the view's context may
     * wrap one. Full screen needs that activity for its orientation, window flags and content
     * view.
     */
    private Activity activity() {
        Context context = getContext();
        while (!(context instanceof Activity) && context instanceof ContextWrapper) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return (Activity) context;
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        // Each new texture, including the one created after a full-screen move, gets a new
        // Surface, which is handed to the current player if there is one.
        mSurface = new Surface(surfaceTexture);
        if (mMediaPlayer != null) {
            mMediaPlayer.setSurface(mSurface);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        // Leaving or entering full screen detaches the view; the next texture gets a new surface.
        if (mMediaPlayer != null) {
            mMediaPlayer.setSurface(null);
        }
        if (mSurface != null) {
            mSurface.release();
            mSurface = null;
        }
        // Returning true lets the TextureView release the SurfaceTexture itself.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
    }
}
