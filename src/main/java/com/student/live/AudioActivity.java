/*
 * Plays a book's audio track with a play/pause toggle and shows the book's cover image and title,
 * all taken from the BookDetails passed in the intent under "book". One MediaPlayer is created and
 * prepared synchronously in onCreate behind a wait dialog, paused in onPause and released in
 * onDestroy. The video player manager calls in onStop and onBackPressed let a shared video player
 * be released or take the back press.
 */
package com.student.live;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.solnelix.android.MyApplication;
import com.solnelix.android.ui.activity.common.Base;
import com.solnelix.android.utils.NetImageTools;
import com.squareup.picasso.Picasso;
import com.student.bean.BookDetails;
import com.student.video.NiceVideoPlayer;
import com.student.video.NiceVideoPlayerManager;
import com.student.video.TxVideoPlayerController;
import com.zilunwangluo.education.student.R;

import java.io.IOException;

/**
 * 音频观看
 */
public class AudioActivity extends Base {
    private ImageView imageView,audio;
    private BookDetails bookDetails;
    private TextView title;
    private ProgressBar progressBar;
    private NiceVideoPlayer mNiceVideoPlayer;
    private TxVideoPlayerController controller;
    /**
     * Shown during preparation and dismissed either when preparation fails or in the prepared
     * listener.
     */
    private AlertDialog mProgress;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.audios_layout);
        bookDetails = (BookDetails) getIntent().getSerializableExtra("book");
        setActionBarTitle("在线播放");
        imageView= (ImageView) findViewById(com.github.jdsjlzx.R.id.image);
        audio= (ImageView) findViewById(R.id.audio);
        title= (TextView) findViewById(com.github.jdsjlzx.R.id.title);
        progressBar= (ProgressBar) findViewById(com.google.android.gms.R.id.progressBar);
        mProgress = new ProgressDialog(this);
        mProgress.setMessage("请等待...");
        mProgress.setCanceledOnTouchOutside(false);
        mProgress.show();
        mediaPlayer=new MediaPlayer();
        try {
            // The book's audio key is appended to the media host. If bookDetails is missing from
            // the intent, this throws a NullPointerException.
            mediaPlayer.setDataSource(this, Uri.parse("http://media.example/"+bookDetails.getAudioUrl()));
            // prepare() blocks until the source is ready or throws; on an IOException the wait
            // dialog closes and the play button is disabled, so the toggle cannot start a player
            // that never prepared.
            mediaPlayer.prepare();
        } catch (IOException e) {
            e.printStackTrace();
            mProgress.dismiss();
            audio.setEnabled(false);
        }
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mProgress.dismiss();
                // The progress bar's maximum is the track length in milliseconds as reported by
                // getDuration.
                progressBar.setMax(mp.getDuration());
            }
        });
        audio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toggle goes by the player's current state, showing the play icon after a
                // pause and the pause icon after a start.
                if(mediaPlayer.isPlaying()){
                    mediaPlayer.pause();
                    audio.setImageResource(R.drawable.ic_play_circle_outline_black_24dp);
                }else {
                    mediaPlayer.start();
                    audio.setImageResource(R.drawable.ic_pause_circle_outline_black_24dp);
                }
            }
        });
        Picasso.with(MyApplication.mContext)
                .load(NetImageTools.getRealImgUrl(bookDetails.getImage()))
                .config(Bitmap.Config.ARGB_8888).placeholder(R.drawable.qz_icon_default_photo)
                .error(R.drawable.ic_load_faild)
                .into(imageView);
        title.setText(bookDetails.getBookName());
    }

    @Override
    protected void onPause() {
        super.onPause();
        if(mediaPlayer.isPlaying()){
            mediaPlayer.pause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // onPause has already paused playback, so release regardless of state
        mediaPlayer.release();
    }
    /**
     * Shared by onCreate, the toggle listener, onPause and onDestroy.
     */
    MediaPlayer mediaPlayer;

    @Override
    protected void onStop() {
        super.onStop();
        NiceVideoPlayerManager.instance().releaseNiceVideoPlayer();
    }
    @Override
    public void onBackPressed() {
        // If the video player manager handles the back press, the activity stays open.
        if (NiceVideoPlayerManager.instance().onBackPressd()) return;
        super.onBackPressed();
    }
}
