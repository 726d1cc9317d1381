/*
 * Displays a book's PDF, downloaded in the background, and reopens it at the page last saved with
 * the bookmark button, which is cached under the book's name. When the book has an audio URL, the
 * activity also starts and binds AudioService and follows the player through the binder. A worker
 * thread polls the playback position once a second and posts it to handler, which moves the seek
 * bar. Broadcasts for play, pause, close and end keep the play/pause icon and the polling thread
 * in step with playback controlled outside this screen. onCreate registers the receiver and binds
 * the service, and onDestroy undoes both under the same conditions.
 */
package com.student.book;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v7.widget.AppCompatSeekBar;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.github.barteksc.pdfviewer.listener.OnPageScrollListener;
import com.solnelix.android.ui.activity.common.Base;
import com.solnelix.android.utils.DensityUtil;
import com.solnelix.android.utils.DialogUtil;
import com.student.ACache;
import com.student.bean.BookDetails;
import com.zilunwangluo.education.student.R;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

public class PdfActivity extends Base {
    private ImageView audioImage;
    private InputStream inputStream;
    private PDFView pdfView;
    /**
     * Current page index, starting at the cached bookmark or 0; page changes in the viewer keep it
     * up to date, and the bookmark button saves it.
     */
    private int pages = 0;
    private ACache aCache;
    private TextView bookmarks;
    private Dialog dialog;
    /**
     * True while the bookmark button is in its resting place; a tap on the page slides it out or
     * back and flips this flag.
     */
    private boolean isShow = true;
    private AppCompatSeekBar progressBar;
    private View layout;
    private BookDetails bookDetails;
    /**
     * Holds the polling thread currently following playback; it is replaced on each start and
     * interrupted to stop.
     */
    private Thread thread;
    private Runnable progressLoop;
    private AudioService.AudioBinder audioBinder;
    private ServiceConnection connection;
    private NotificationReceivers receivers;
    private final String ACTION_PLAY = "p_lay";
    private final String ACTION_PAUSE = "p_ause";
    private final String ACTION_CLOSE = "c_lose";
    private final String ACTION_END = "e_nd";
    private AlertDialog mProgress;
    private PdfLoadTask pdfLoadTask;

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Message code 1 carries the player position in obj; the maximum is re-read on every
            // tick so the bar's scale follows the binder's current duration.
            if (msg.what == 1) {
                progressBar.setProgress((Integer) msg.obj);
                progressBar.setMax(audioBinder.getDurations());
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pdf_layout);
        mProgress = new ProgressDialog(this);
        mProgress.setMessage("请等待...");
        // The caller must pass a BookDetails under "book"; the title, the PDF path, the audio URL
        // and the bookmark key all come from it.
        bookDetails = (BookDetails) getIntent().getSerializableExtra("book");
        setActionBarTitle(bookDetails.getBookName());
        pdfView = (PDFView) findViewById(R.id.pdfView);
        bookmarks = (TextView) findViewById(R.id.bookmarks);
        audioImage = (ImageView) findViewById(R.id.audioImage);
        progressBar = (AppCompatSeekBar) findViewById(com.google.android.gms.R.id.progressBar);
        layout = findViewById(R.id.layout);
        if (TextUtils.isEmpty(bookDetails.getAudioUrl())) {
            layout.setVisibility(View.GONE);
        }
        receivers = new NotificationReceivers();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ACTION_PLAY);
        intentFilter.addAction(ACTION_PAUSE);
        intentFilter.addAction(ACTION_CLOSE);
        intentFilter.addAction(ACTION_END);
        registerReceiver(receivers, intentFilter);
        pdfLoadTask = new PdfLoadTask();
        pdfLoadTask.execute(bookDetails.getUrl());
        aCache = ACache.get(this);
        // The bookmark is stored as the decimal text of a page index; with no entry, the book
        // opens at page 0.
        String anInt = aCache.getAsString(bookDetails.getBookName());
        if (TextUtils.isEmpty(anInt)) {
            pages = 0;
        } else {
            pages = Integer.parseInt(anInt);
        }
        bookmarks.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saves the page currently shown, so reopening the book passes it to defaultPage
                // once the download finishes.
                aCache.put(bookDetails.getBookName(), pages + "");
                if (dialog == null) {
                    dialog = DialogUtil.ShuqianDialog(PdfActivity.this, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();
                        }
                    });
                }
                dialog.show();
            }
        });
        pdfView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isShow) {
                    // Slides the bookmark button 40dp to the right over 100 ms, and the next tap
                    // slides it back to 0.
                    ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(bookmarks,
                            "translationX", 0, DensityUtil.dip2px(PdfActivity.this, 40));
                    objectAnimator.setDuration(100).start();
                    isShow = false;
                } else {
                    ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(bookmarks,
                            "translationX", DensityUtil.dip2px(PdfActivity.this, 40), 0);
                    objectAnimator.setDuration(100).start();
                    isShow = true;
                }

            }
        });
        // Runs on a new thread for each start (startProgress); an interrupt ends it.
        progressLoop = new Runnable() {
            @Override
            public void run() {
                // Polling stops on its own when the position reaches the duration; for example, at
                // position 179000 of 180000 it sends one more update, then the next check ends the
                // loop.
                while (audioBinder.getProgress() < audioBinder.getDurations()) {
                    Message message = new Message();
                    message.what = 1;
                    message.obj = audioBinder.getProgress();
                    handler.sendMessage(message);
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        break;
                    }
                }
            }
        };
        // A thread that is created but never started, so interrupting it before the first
        // startProgress has no effect.
        thread = new Thread(progressLoop);
        connection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
                audioBinder = (AudioService.AudioBinder) iBinder;
                startProgress();
                // The icon is set from the player's real state, so returning to a book whose audio
                // is already playing shows the pause icon.
                if (audioBinder.isPlay()) {
                    audioImage.setImageResource(R.drawable.ic_pause_circle_outline_black_24dp);
                } else {
                    audioImage.setImageResource(R.drawable.ic_play_circle_outline_black_24dp);

                }
            }

            @Override
            public void onServiceDisconnected(ComponentName componentName) {
            }
        };
        // Only a book with audio has a player to follow; its controls are hidden otherwise.
        if (!TextUtils.isEmpty(bookDetails.getAudioUrl())) {
            bindServices();
        }
        audioImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (audioBinder == null) {
                    return;
                }
                if (audioBinder.isPlay()) {
                    audioBinder.pause();
                    audioImage.setImageResource(R.drawable.ic_play_circle_outline_black_24dp);
                    thread.interrupt();
                } else {
                    audioBinder.play();
                    audioImage.setImageResource(R.drawable.ic_pause_circle_outline_black_24dp);
                    startProgress();
                }
            }
        });
        progressBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                audioBinder.setDurations(seekBar.getProgress());
            }
        });
    }

    private void bindServices() {
        Intent intent1 = new Intent(this, AudioService.class);
        intent1.putExtra("name", bookDetails.getBookName());
        intent1.putExtra("url", bookDetails.getAudioUrl());
        // The service is started as well as bound, so it keeps running after onDestroy unbinds it.
        startService(intent1);
        bindService(intent1, connection, BIND_AUTO_CREATE);
    }

    /**
     * Follows the player's position on a new thread, ending the one before; nothing to follow
     * until the service is connected.
     */
    private void startProgress() {
        if (audioBinder == null) {
            return;
        }
        thread.interrupt();
        thread = new Thread(progressLoop);
        thread.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling with interrupt stops a download still in progress, and the progress dialog is
        // closed in case loading never completed.
        pdfLoadTask.cancel(true);
        mProgress.dismiss();
        thread.interrupt();
        // Unbinds under the same condition that bound the service, so a book without audio never
        // unbinds a connection that was never bound.
        if (!TextUtils.isEmpty(bookDetails.getAudioUrl())) {
            unbindService(connection);
        }
        if (receivers != null) {
            unregisterReceiver(receivers);
        }
    }


    class PdfLoadTask extends AsyncTask<String, Object, InputStream> {
        @Override
        protected void onPostExecute(InputStream inputStream) {
            super.onPostExecute(inputStream);
            // A failed download has no document to load.
            if (inputStream == null) {
                mProgress.dismiss();
                return;
            }
            // Opens at the saved page and scrolls pages vertically; the progress dialog stays up
            // until the viewer reports the document loaded.
            pdfView.fromStream(inputStream)
                    .defaultPage(pages)
                    .swipeHorizontal(false)
                    .onLoad(new OnLoadCompleteListener() {
                        @Override
                        public void loadComplete(int nbPages) {
                            if (mProgress != null) {
                                mProgress.dismiss();
                            }
                        }
                    })
                    .onPageChange(new OnPageChangeListener() {
                        @Override
                        public void onPageChanged(int page, int pageCount) {
                            pages = page;
                        }
                    })
                    .onPageScroll(new OnPageScrollListener() {//pdf页面滑动
                        @Override
                        public void onPageScrolled(int page, float positionOffset) {
                        }
                    })
                    .load();
        }

        @Override
        protected InputStream doInBackground(String... url) {
            final InputStream[] inputStream = new InputStream[1];
            URL url1 = null;
            try {
                // The task argument is a relative path that is appended to a fixed base address.
                url1 = new URL("http://library.example/" + url[0]);
                URLConnection urlConnection = url1.openConnection();
                inputStream[0] = ((HttpURLConnection) urlConnection).getInputStream();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return inputStream[0];
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Shown on the main thread before the download starts; it is closed either when the
            // PDF has loaded or when the download fails.
            mProgress.show();
        }
    }

    public class NotificationReceivers extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Mirrors playback controlled from outside this screen: play switches to the pause
            // icon and resumes polling, pause and close show the play icon and stop polling, and
            // end also resets the bar to zero.
            switch (action) {
                case ACTION_PLAY:
                    audioImage.setImageResource(R.drawable.ic_pause_circle_outline_black_24dp);
                    startProgress();
                    break;
                case ACTION_PAUSE:
                    audioImage.setImageResource(R.drawable.ic_play_circle_outline_black_24dp);
                    thread.interrupt();
                    break;
                case ACTION_CLOSE:
                    audioImage.setImageResource(R.drawable.ic_play_circle_outline_black_24dp);
                    thread.interrupt();
                    break;
                case ACTION_END:
                    thread.interrupt();
                    audioImage.setImageResource(R.drawable.ic_play_circle_outline_black_24dp);
                    progressBar.setProgress(0);
                    break;
            }
        }
    }
}
