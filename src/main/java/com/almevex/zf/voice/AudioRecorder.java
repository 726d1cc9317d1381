package com.almevex.zf.voice;

import android.content.Context;
import android.media.MediaRecorder;
import android.os.Environment;

import java.io.File;
import java.io.IOException;

public class AudioRecorder {

    /**
     * There is one MediaRecorder per instance, and stop releases it. Create a new AudioRecorder
     * for each recording.
     */
    final MediaRecorder recorder = new MediaRecorder();
    private final String path;
    private final Context context;

    /**
     * 创建一个录音机
     *
     * @param path 录音文件名，后缀可以省略（默认.amr），文件保存在应用缓存目录下
     */
    public AudioRecorder(String path, Context context) {
        this.context = context;
        this.path = sanitizePath(path);

    }

    /**
     * Example: "voice" becomes <cacheDir>/voice.amr, and "/a.3gp" becomes <cacheDir>/a.3gp.
     */
    private String sanitizePath(String path) {
        if (!path.startsWith("/")) {
            path = "/" + path;
        }
        if (!path.contains(".")) {
            path += ".amr";
        }
        return context.getCacheDir().getPath() + path;
    }

    /**
     * 开始录音
     */
    public void start() {
        Environment.getExternalStorageState();
        File file = new File(path);
        File directory = file.getParentFile();
        if (!directory.exists() && !directory.mkdirs()) {
            directory.mkdirs();
        }
        // The source, format and encoder must be set in this order, before setOutputFile and
        // prepare.
        recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
        recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
        recorder.setAudioSamplingRate(8000);
        recorder.setOutputFile(path);
        try {
            recorder.prepare();
            recorder.start();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 停止录音
     */
    public void stop() throws IOException {

        try {
            recorder.stop();
        } catch (RuntimeException e) {
            e.printStackTrace();
        } finally {
            recorder.release();
        }

    }

    /**
     * 获得振幅
     */
    public double getAmplitude() {

        if (recorder != null) {
            // getMaxAmplitude returns the peak since the previous call, so each poll reads one
            // interval.
            return (recorder.getMaxAmplitude());
        } else {
            return 0;
        }

    }

    public String getPath() {
        return path;
    }
}
