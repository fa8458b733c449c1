/*
 * Singleton that wraps MediaPlayer for playback and MediaRecorder for recording voice messages.
 * Starting a play or a recording first stops any play, and a new recording first discards any
 * recording in progress. Each play reports once to its Callback: true when it finishes, false when
 * it fails, is stopped or is replaced. stopRecord returns the file and stores its length in
 * seconds, read afterwards with getDuration.
 */
package com.jallalor.mds.im.utils;

import android.media.MediaPlayer;
import android.media.MediaRecorder;

import com.tencent.qcloud.tim.uikit.TUIKit;

import java.io.File;

/**
 * 语音消息的录音与播放（同一时间只有一段录音或一段播放）
 */
public class AudioPlayer {

    public interface Callback {
        void onCompletion(Boolean success);
    }

    private static final AudioPlayer INSTANCE = new AudioPlayer();

    private MediaPlayer player;
    private MediaRecorder recorder;
    private String recordPath;
    private long recordStart;
    private int duration;
    private Callback playCallback;

    public static AudioPlayer getInstance() {
        return INSTANCE;
    }

    public boolean isPlaying() {
        return player != null && player.isPlaying();
    }

    public void startPlay(String filePath, Callback callback) {
        // Ends the previous play first, so its callback gets false before the new one is stored.
        stopPlay();
        playCallback = callback;
        try {
            player = new MediaPlayer();
            player.setDataSource(filePath);
            player.setOnCompletionListener(mp -> finishPlay(true));
            player.setOnErrorListener((mp, what, extra) -> {
                finishPlay(false);
                return true;
            });
            // prepare is synchronous; any failure from setDataSource to start lands in the catch
            // and reports false.
            player.prepare();
            player.start();
        } catch (Exception e) {
            finishPlay(false);
        }
    }

    public void stopPlay() {
        finishPlay(false);
    }

    private void finishPlay(boolean success) {
        if (player != null) {
            player.release();
            player = null;
        }
        // The callback is cleared before it is called, so it runs at most once even if finishPlay
        // is reached again.
        Callback callback = playCallback;
        playCallback = null;
        if (callback != null) {
            callback.onCompletion(success);
        }
    }

    /**
     * 开始录音，文件在应用内部存储的 /sound 目录
     */
    public boolean startRecord() {
        stopPlay();
        // With no recording running, recordPath belongs to a finished recording already handed out
        // by stopRecord; clearing it keeps cancelRecord from deleting that file.
        if (recorder == null) {
            recordPath = null;
        }
        cancelRecord();
        File dir = NewFileUtils.getInternalStorageDir(TUIKit.getAppContext(), "/sound");
        recordPath = new File(dir, "record_" + System.currentTimeMillis() + ".m4a").getAbsolutePath();
        try {
            recorder = new MediaRecorder();
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            recorder.setOutputFile(recordPath);
            recorder.prepare();
            recorder.start();
            recordStart = System.currentTimeMillis();
            return true;
        } catch (Exception e) {
            cancelRecord();
            return false;
        }
    }

    /**
     * 结束录音，返回录音文件路径（没有在录音时为 null）；时长见 getDuration（秒）
     */
    public String stopRecord() {
        if (recorder == null) {
            return null;
        }
        // Whole seconds, truncated: 3700 ms gives 3.
        duration = (int) ((System.currentTimeMillis() - recordStart) / 1000);
        try {
            recorder.stop();
        } catch (RuntimeException e) {
            // 录音过短时 stop 会失败，文件不可用
            duration = 0;
        }
        // The recorder is released and cleared even when stop failed, and the path is still
        // returned.
        recorder.release();
        recorder = null;
        return recordPath;
    }

    /** 放弃录音并删除文件 */
    public void cancelRecord() {
        if (recorder != null) {
            try {
                recorder.stop();
            } catch (RuntimeException ignored) {
            }
            recorder.release();
            recorder = null;
        }
        if (recordPath != null) {
            new File(recordPath).delete();
            recordPath = null;
        }
        duration = 0;
    }

    /** 最后一次录音的时长（秒） */
    public int getDuration() {
        return duration;
    }
}
