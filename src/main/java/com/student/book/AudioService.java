/*
 * Streams one audio item with MediaPlayer while a foreground notification shows its name, progress
 * and play, pause and close buttons. Intents carry "name" and "url" extras. onStartCommand, which
 * onBind also calls, stores them and calls AudioBinder.start, which prepares a new player only
 * when the url changed. Once the player is prepared, the notification is built, a progress thread
 * posts a message each second to the handler that redraws the bar, and playback starts.
 * Notification buttons send broadcasts that AudioReceiver routes to the binder, and the binder
 * broadcasts its own state actions. play, pause and crrayOut use contentView and notification,
 * which exist only after the first onPrepared.
 */
package com.student.book;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.RemoteViews;

import com.google.android.gms.R;

import java.io.IOException;

public class AudioService extends Service {

    private AudioService service;
    private AudioBinder binder;
    private MediaPlayer mediaPlayer;
    private Context context;
    private String audioUrl;
    private String audioName;

    private NotificationManager mNotificationManager;
    private Notification.Builder builder;
    private Notification notification;
    private RemoteViews contentView;
    /**
     * Last position in milliseconds read by getProgress; it is returned unchanged while no player
     * exists.
     */
    private int progress = 0;
    /**
     * Loop bound of the progress thread; onPrepared replaces it with the track's duration in
     * milliseconds.
     */
    private int maxProgress = 200;
    private Thread thread;
    /**
     * These action strings serve both as the notification buttons' broadcast actions and as the
     * receiver's filter, so the two must match.
     */
    private String ACTION_START = "start";
    private String ACTION_PLAY = "play";
    private String ACTION_PAUSE = "pause";
    private String ACTION_CLOSE = "close";
    /**
     * One request code is shared by all three PendingIntents; their actions differ, so each stays
     * a separate PendingIntent.
     */
    private int REQUEST_CODE = 100;
    private AudioReceiver audioReceiver;

    @Override
    public IBinder onBind(Intent intent) {
        // Binding runs the same path as a start command, so a bind intent with extras also loads
        // and starts the track.
        onStartCommand(intent, Service.START_FLAG_RETRY, 1);
        return binder;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            audioName = intent.getStringExtra("name");
            audioUrl = intent.getStringExtra("url");
        }
        // start returns at once when the url is empty or equals the one already loaded.
        binder.start();
        // START_STICKY lets the system restart the service with a null intent. The extras are then
        // left as they were.
        return START_STICKY;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        service = this;
        // The binder must exist before onStartCommand or onBind runs, and the service lifecycle
        // calls onCreate first.
        binder = new AudioBinder(this);
        mNotificationManager = (NotificationManager) getSystemService(Service.NOTIFICATION_SERVICE);
        audioReceiver = new AudioReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ACTION_PLAY);
        intentFilter.addAction(ACTION_PAUSE);
        intentFilter.addAction(ACTION_CLOSE);
        // The receiver is unregistered in onDestroy; registering it here lets the notification
        // buttons reach the binder.
        registerReceiver(audioReceiver, intentFilter);
    }

    @Override
    public void onDestroy() {
        if (audioReceiver != null) {
            unregisterReceiver(audioReceiver);
        }
        super.onDestroy();
        // Interrupting the thread stops its once-per-second messages to the handler.
        stopProgress();
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
    }

    private void showNotification() {
        // context is the service itself, set by the AudioBinder constructor in onCreate.
        builder = new Notification.Builder(context);
        contentView = new RemoteViews(getPackageName(),
                com.zilunwangluo.education.student.R.layout.audio_notification_layout);
        contentView.setTextViewText(com.zilunwangluo.education.student.R.id.name, audioName);
        builder.setCustomContentView(contentView);
        builder.setSmallIcon(com.zilunwangluo.education.student.R.drawable.ic_stat_ic_icon);
        builder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(),
                com.zilunwangluo.education.student.R.drawable.student_icons));
        Intent playIntent = new Intent(ACTION_PLAY);
        // FLAG_UPDATE_CURRENT keeps one PendingIntent for this action and refreshes its intent on
        // each call.
        PendingIntent pendingIntentPlay = PendingIntent.getBroadcast(context, REQUEST_CODE, playIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        contentView.setOnClickPendingIntent(com.zilunwangluo.education.student.R.id.audioPlay, pendingIntentPlay);

        Intent pauseIntent = new Intent(ACTION_PAUSE);
        PendingIntent pendingIntentStop = PendingIntent.getBroadcast(context, REQUEST_CODE, pauseIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        contentView.setOnClickPendingIntent(com.zilunwangluo.education.student.R.id.audioPause, pendingIntentStop);

        Intent closeIntent = new Intent(ACTION_CLOSE);
        PendingIntent pendingIntentClose = PendingIntent.getBroadcast(context, REQUEST_CODE, closeIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        contentView.setOnClickPendingIntent(com.zilunwangluo.education.student.R.id.close, pendingIntentClose);

        notification = builder.getNotification();
        // Id 101 is reused by every later notify call, so each one replaces this notification
        // rather than adding another.
        mNotificationManager.notify(101, notification);
        // With the same id, this notification becomes the one tied to the service's foreground
        // state.
        startForeground(101, notification);
    }


    public class AudioBinder extends Binder {
        /**
         * Starts empty, so the first non-empty url always loads a player.
         */
        private String previousUrl = "";

        public AudioBinder(Context context) {
            AudioService.this.context = context;
        }

        public void start() {
            if (TextUtils.isEmpty(audioUrl)) {
                return;
            }
            // If the url is unchanged, the current player is kept as it is, so a repeated bind or
            // start does not restart playback.
            if (previousUrl.equals(audioUrl)) {
                previousUrl = audioUrl;
                return;
            }

            if (mediaPlayer != null) {
                // The old player is reset so it stops before the field points at a new one.
                mediaPlayer.reset();
            }

            previousUrl = audioUrl;
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // The binder's crrayOut redraws the notification for finished playback.
                    crrayOut();
                }
            });
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    showNotification();
                    // Duration in milliseconds, for example 180000 for a three-minute track.
                    maxProgress = mp.getDuration();
                    // Sets the bar's first state; with 180000 and position 0 it draws empty.
                    contentView.setProgressBar(R.id.progressBar, mp.getDuration(), binder.getProgress(), false);
                    // The thread starts only now, so its loop compares the position with the real
                    // duration.
                    thread.start();
                    binder.play();
                }
            });
            // Replacing the field makes the handler ignore any messages still sent by an earlier
            // thread.
            thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    // The loop ends when the position reaches the duration or stopProgress interrupts
                    // it. If the reported position stops short of maxProgress, it keeps running.
                    while (binder.getProgress() < binder.getDurations()) {
                        Message message = new Message();
                        message.what = 1;
                        // The handler matches this against the thread field to drop messages from
                        // a thread that is no longer current.
                        message.obj = Thread.currentThread();
                        handler.sendMessage(message);
                        try {
                            // One update per second; an interrupt during the sleep ends the loop.
                            Thread.sleep(1000);
                        } catch (InterruptedException e) {
                            break;
                        }
                    }
                }
            });


            try {
                // audioUrl is appended to a fixed base address to form the stream location.
                mediaPlayer.setDataSource(context, Uri.parse("http://media.example/" + audioUrl));
                // prepareAsync() returns at once, and onPrepared fires once the stream is ready. An
                // IOException is only printed, which leaves no notification and no playback.
                mediaPlayer.prepareAsync();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        public boolean isPlay() {
            if (mediaPlayer != null) {
                return mediaPlayer.isPlaying();
            } else {
                return false;
            }
        }

        public void play() {
            // "p_lay" differs from ACTION_PLAY, so this broadcast tells other components and does
            // not loop back into AudioReceiver.
            Intent intent = new Intent("p_lay");
            context.sendBroadcast(intent);
            // The player must be prepared here; after completion, start plays the track again from
            // the beginning.
            mediaPlayer.start();
            contentView.setViewVisibility(com.zilunwangluo.education.student.R.id.audioPause, View.VISIBLE);
            contentView.setViewVisibility(com.zilunwangluo.education.student.R.id.audioPlay, View.GONE);
            // Posting the same notification again pushes the changed RemoteViews to the shade.
            mNotificationManager.notify(101, notification);
        }

        public void pause() {
            Intent intent = new Intent("p_ause");
            context.sendBroadcast(intent);
            mediaPlayer.pause();
            contentView.setViewVisibility(com.zilunwangluo.education.student.R.id.audioPause, View.GONE);
            contentView.setViewVisibility(com.zilunwangluo.education.student.R.id.audioPlay, View.VISIBLE);
            mNotificationManager.notify(101, notification);
        }

        /**
         * Runs on completion: it resets the bar to 0 of the duration and shows the play button, so
         * the next play restarts the track.
         */
        public void crrayOut() {
            Intent intent = new Intent("e_nd");
            context.sendBroadcast(intent);
            contentView.setViewVisibility(com.zilunwangluo.education.student.R.id.audioPause, View.GONE);
            contentView.setViewVisibility(com.zilunwangluo.education.student.R.id.audioPlay, View.VISIBLE);
            contentView.setProgressBar(R.id.progressBar, mediaPlayer.getDuration(), 0, false);
            mNotificationManager.notify(101, notification);
        }

        public void setDurations(int progress) {
            // The argument is a position in milliseconds, despite the method's name.
            mediaPlayer.seekTo(progress);
        }

        public int getProgress() {
            if (mediaPlayer != null) {
                // Current position in milliseconds, cached so the last value survives a missing
                // player.
                progress = mediaPlayer.getCurrentPosition();
            }
            return progress;
        }

        public int getDurations() {
            return maxProgress;
        }

        /**
         * The notification's close: playback stops (paused, so a bound screen may play again), the
         * notification goes and the service stops once nothing is bound; "c_lose" tells the screens.
         */
        public void close() {
            // Pauses rather than releases, so a bound screen can still resume the same player.
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
            }
            stopProgress();
            stopForeground(true);
            // stopSelf ends the started state; the service is destroyed only once no client
            // remains bound.
            stopSelf();
            context.sendBroadcast(new Intent("c_lose"));
        }
    }


    public class AudioReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // The filter admits only the three actions, so the action is never null here.
            if (action.equals(ACTION_PLAY)) {
                binder.play();
            } else if (action.equals(ACTION_PAUSE)) {
                binder.pause();
            } else if (action.equals(ACTION_CLOSE)) {
                binder.close();
            }
        }
    }

    /**
     * Ends the progress thread, which otherwise runs until the position reaches the duration.
     */
    private void stopProgress() {
        if (thread != null) {
            // If the thread is not sleeping, the interrupt flag makes its next sleep throw, which
            // ends the loop.
            thread.interrupt();
            thread = null;
        }
    }

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only the running progress thread's messages count: one ended by stopProgress may
            // have sent a last one.
            if (msg.what == 1 && msg.obj == thread) {
                // Redraws the bar from the live position; at 30000 of 180000 it shows one sixth
                // filled.
                contentView.setProgressBar(R.id.progressBar, mediaPlayer.getDuration(), binder.getProgress(), false);
                mNotificationManager.notify(101, notification);
            }
        }
    };


}
