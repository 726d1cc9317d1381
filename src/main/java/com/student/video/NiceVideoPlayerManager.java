package com.student.video;

/**
 * Keeps the one NiceVideoPlayer that plays: a player registers here when it starts, which releases
 * the one that played before.
 */
public class NiceVideoPlayerManager {

    private static NiceVideoPlayerManager sInstance;
    private NiceVideoPlayer mVideoPlayer;

    private NiceVideoPlayerManager() {
    }

    /**
     * Synchronized so that two first calls on different threads cannot create two managers.
     */
    public static synchronized NiceVideoPlayerManager instance() {
        if (sInstance == null) {
            sInstance = new NiceVideoPlayerManager();
        }
        return sInstance;
    }

    void setCurrentNiceVideoPlayer(NiceVideoPlayer videoPlayer) {
        // When the player already held registers again, it is kept rather than released.
        if (mVideoPlayer != videoPlayer) {
            releaseNiceVideoPlayer();
            mVideoPlayer = videoPlayer;
        }
    }

    /** Stops and releases the playing player, if any. */
    public void releaseNiceVideoPlayer() {
        if (mVideoPlayer != null) {
            mVideoPlayer.release();
            // Cleared so that later back presses and releases no longer reach the released player.
            mVideoPlayer = null;
        }
    }

    /** Back leaves full screen first: true when it did, false when back is the screen's. */
    public boolean onBackPressd() {
        return mVideoPlayer != null && mVideoPlayer.exitFullScreen();
    }
}
