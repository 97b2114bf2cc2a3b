/*
 * Records microphone audio into a 3GP file named after a message id under media/record on external
 * storage. The constructor creates the directory and an empty file; onRecord(true) then
 * onRecord(false) starts and stops a MediaRecorder, and closeRecorder releases it without
 * stopping.
 */
package com.alsadex.common.ui.dialogs.audio;

import android.media.MediaRecorder;
import android.os.Environment;

import java.io.File;
import java.io.IOException;

import timber.log.Timber;

public class AudioRecorder {

    private MediaRecorder mRecorder = null;

    private String mFileName = null;

    public AudioRecorder(String message_id) {

        mFileName = Environment.getExternalStorageDirectory().getAbsolutePath();
        mFileName += "/media/record/";

        File f = new File(mFileName);
        if (!f.exists()) {
            f.mkdirs();
        }

        // The id becomes the file name, so the same id writes to the same file again.
        mFileName += message_id + ".3gp";

        f = new File(mFileName);
        if (!f.exists()) {
            try {
                f.createNewFile();
            } catch (IOException e) {
                Timber.e(e, "Error while saving audio");
            }
        }

    }

    public void onRecord(boolean start) {
        if (start) {
            startRecording();
        } else {
            stopRecording();
        }
    }

    /**
     * Sets source, format, output file and encoder in the order MediaRecorder requires, then
     * prepare must come before start.
     */
    private void startRecording() {
        mRecorder = new MediaRecorder();
        mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        mRecorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
        mRecorder.setOutputFile(mFileName);
        mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);

        try {
            mRecorder.prepare();
            mRecorder.start();
        } catch (IllegalStateException e) {
            Timber.e(e, "Error while starting recording");
        } catch (IOException e) {
            Timber.e(e, "Error while starting recording");
        }
    }

    /**
     * MediaRecorder.stop throws a RuntimeException when no valid audio was captured; in that case
     * the reference is dropped so that a later start builds a fresh recorder.
     */
    private void stopRecording() {
        if (mRecorder != null) {
            try {
                mRecorder.stop();
                mRecorder.release();
                mRecorder = null;
            } catch (RuntimeException e) {
                mRecorder = null;
            }
        }
    }

    public String getFileName() {
        return mFileName;
    }

    public void closeRecorder() {
        if (mRecorder != null) {
            mRecorder.release();
            mRecorder = null;
        }
    }

}
