/*
 * Wraps a MediaPlayer around one track from either a file path or an asset file descriptor; the
 * constructor chosen sets fromAssets, and startPlaying uses it to rebuild the player from the same
 * source. Pause and resume act on the current player, while stopping pauses an asset track but
 * stops and releases a file track. Duration and position read 0, and seeking does nothing, when
 * neither a path nor a descriptor is set.
 */
package com.alsadex.common.ui.dialogs.audio;

import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;

import java.io.IOException;

import timber.log.Timber;

public class AudioPlayer {

    private MediaPlayer mPlayer = null;

    private String mFileName;
    private AssetFileDescriptor afd;
    private boolean fromAssets = false;

    /**
     * Sets no source and creates no MediaPlayer, so only the duration, position and seek calls are
     * guarded against that state.
     */
    public AudioPlayer() {}

    public AudioPlayer(String filename) {
        mFileName = filename;
        afd = null;
        fromAssets = false;
        mPlayer = new MediaPlayer();
        if (mFileName != null) {
            try {
                mPlayer.setDataSource(mFileName);
            } catch (IOException e) {
                Timber.e(e, "Error when trying to set audio datasource from filename %s", mFileName);
            }
        }
    }

    public AudioPlayer(String filename, AssetFileDescriptor fd) {
        mFileName = null;
        afd = fd;
        fromAssets = true;
        mPlayer = new MediaPlayer();
        if (afd != null) {
            try {
                mPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
            } catch (IOException e) {
                Timber.e(e, "Error when trying to set audio datasource from filename %s", filename);
            }
        }
    }

    public void onPlay(boolean start) {
        if (start) {
            startPlaying();
        } else {
            stopPlaying();
        }
    }

    public void onPause() {
        mPlayer.pause();
    }

    public void onResume() {
        mPlayer.start();
    }

    private void startPlaying() {
        // A fresh MediaPlayer is created for each start, so playback always begins from the start
        // of the track; the previous instance is released before being replaced.
        if (mPlayer != null) {
            mPlayer.release();
        }
        mPlayer = new MediaPlayer();
        try {
            if (fromAssets) {
                mPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
            } else {
                mPlayer.setDataSource(mFileName);
            }
            mPlayer.prepare();
            mPlayer.start();
        } catch (IOException e) {
            Timber.e(e, "Error when trying to play audio from filename %s", mFileName);
        }
    }

    /**
     * An asset track is only paused and keeps its player, while a file track is stopped and
     * released; the next startPlaying builds a new player either way.
     */
    private void stopPlaying() {
        if (mPlayer != null) {
            if (fromAssets) {
                mPlayer.pause();
            } else {
                mPlayer.stop();
                mPlayer.release();
            }
        }
    }

    /**
     * Nulls the player after releasing it, so repeated calls do nothing.
     */
    public void closePlayer() {
        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
        }
    }

    /**
     * Returns milliseconds, or 0 when no source was set.
     */
    public int getDuration() {
        return (mFileName == null  && afd == null) ? 0 : mPlayer.getDuration();
    }

    public int getCurrentPosition() {
        return (mFileName == null && afd == null) ? 0 : mPlayer.getCurrentPosition();
    }

    /**
     * The argument is a position in milliseconds passed to seekTo; the dialog derives it from the
     * seek-bar percentage.
     */
    public void setCurrentPosition(int progress) {
        if (mPlayer != null && (mFileName != null || afd != null)) {
            mPlayer.seekTo(progress);
        }
    }

}
