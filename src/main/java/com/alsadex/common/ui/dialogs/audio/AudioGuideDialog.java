/*
 * Plays one audio track in a dialog, taking it from the assets' audio folder or from a cache
 * directory on external storage, and downloading it first when it is missing and a network is
 * available. The first play tap loads the file on a background task; later taps start, pause or
 * resume an AudioPlayer while a Chronometer shows elapsed time and each tick moves a 0–100 seek
 * bar. Holding rewind or forward, or dragging the bar, pauses playback and moves the bar.
 * Releasing seeks the player to the bar's percentage and shifts the chronometer base to match. The
 * instance is retained and timer and bar values are saved, so the display can be restored after
 * recreation.
 */
package com.alsadex.common.ui.dialogs.audio;

import android.app.Dialog;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Chronometer;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import com.alsadex.Application;
import com.alsadex.common.ui.dialogs.CustomDialog;
import com.alsadex.mappers.v4.modules.LnsV4Parser;
import com.alsadex.sforl.R;
import com.alsadex.utils.NetworkUtils;

import fr.castorflex.android.smoothprogressbar.SmoothProgressBar;

import java.io.File;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.Arrays;
import java.util.List;

public class AudioGuideDialog extends CustomDialog {

    private SmoothProgressBar mSmoothProgressBar;
    private ImageButton mButtonRewind;
    private ImageButton mButtonPlay;
    private ImageButton mButtonForward;
    private Chronometer mChrono;
    private AudioPlayer player;
    private SeekBar mSeekBar;
    private AssetManager mAssetManager = Application.getInstance().getAssets();
    /**
     * True until playback has begun, false while a track is under way, and true again after the
     * track ends or stopAll runs; the fast buttons and the seek bar act only while it is false.
     */
    private boolean mStartPlaying = true;
    /**
     * True while the play button has paused playback; releasing a fast button or the seek bar
     * resumes the player, so both clear it and restore the pause icon.
     */
    private boolean mOnPause = false;
    /**
     * Static flag that is set while a fast button is held or the bar is dragged; RewindForwardTask
     * keeps looping until a release clears it.
     */
    private static boolean fastButtonPressed = false;
    /**
     * Seek-bar step in percent, doubled before each use and capped at 16, so successive steps are
     * 2, 4, 8, 16, 16; a release resets it to 1.
     */
    private static int rewindForwardTime = 1;
    private static String mFilename;
    private static String mSource;
    /**
     * Kept from onCreateDialog so that getContentView and the first chronometer tick can restore
     * the saved display; the first tick sets it back to null.
     */
    private Bundle savedInstanceState = null;

    /**
     * Directory where tracks that are not assets are looked up and expected after download.
     */
    private static String rootPath = Environment.getExternalStorageDirectory().getAbsolutePath()
            + "/Android/data/"
            +  Application.getInstance().getPackageName()
            + "/cache";


    public static AudioGuideDialog newInstance(String title, String filename, String source) {
        AudioGuideDialog f = new AudioGuideDialog();

        // The arguments bundle keeps this instance's filename and source under the keys that the
        // play listener reads back.
        final Bundle args = initArguments(TYPE_VIEW, title, -1, -1, null, true);
        args.putString("key_filename", filename);
        args.putString("key_source", source);

        // Filename and source are kept in static fields, so the newest instance's values replace
        // those of every other instance; a play tap reloads them from this instance's arguments
        // bundle before use.
        mSource = source;
        mFilename = filename;
        f.setArguments(args);
        return f;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Retaining the instance keeps the player and the state flags alive across configuration
        // changes, so a new view can reattach to the running playback.
        this.setRetainInstance(true);
        this.savedInstanceState = savedInstanceState;
        return super.onCreateDialog(savedInstanceState);
    }

    @Override
    protected View getContentView() {
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        final LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.dialog_audioguide, null);
        mButtonRewind = (ImageButton) layout.findViewById(R.id.imageButton_rewind);
        mButtonPlay = (ImageButton) layout.findViewById(R.id.imageButton_play_pause);
        mButtonForward = (ImageButton) layout.findViewById(R.id.imageButton_forward);
        mSeekBar = (SeekBar) layout.findViewById(R.id.seekBar_progress);
        mSmoothProgressBar = (SmoothProgressBar) layout.findViewById(R.id.smoothprogressbar);
        mChrono = (Chronometer) layout.findViewById(R.id.sound_timer);

        mButtonRewind.setOnTouchListener(mRewindClick);
        mButtonPlay.setOnClickListener(mPlayClick);
        mButtonForward.setOnTouchListener(mForwardClick);
        mChrono.setOnChronometerTickListener(mChronoListener);
        mSeekBar.setOnSeekBarChangeListener(mSeekBarListener);

        // Restores only when playback had already started; the bar holds a percentage, hence the
        // maximum of 100.
        if (savedInstanceState != null && !mStartPlaying) {
            mSeekBar.setMax(100);
            mChrono.setBase(savedInstanceState.getLong("chrono_base"));
            mChrono.start();

            if (mOnPause) {
                mButtonPlay.setImageResource(android.R.drawable.ic_media_play);
            } else {
                mButtonPlay.setImageResource(android.R.drawable.ic_media_pause);
            }
        }
        return layout;
    }

    /**
     * The guard keeps a second press from starting another stepping task while one is still
     * running.
     */
    public void onFastButtonPressed(boolean forward) {
        if (!fastButtonPressed) {
            fastButtonPressed = true;
            mChrono.stop();
            player.onPause();
            new RewindForwardTask().execute(forward);
        }
    }

    /**
     * Clearing the flag ends the RewindForwardTask loop. The product is taken before dividing, so
     * integer precision holds: a 200000 ms track at 30 % seeks to 200000 * 30 / 100 = 60000 ms.
     */
    public void onFastButtonReleased() {
        fastButtonPressed = false;
        rewindForwardTime = 1;
        player.setCurrentPosition(player.getDuration() * mSeekBar.getProgress() / 100);
        player.onResume();
        mChrono.start();
        // Playback resumes even if it was paused before the press, so the icon and the flag are
        // switched to playing.
        if (mOnPause) {
            mButtonPlay.setImageResource(android.R.drawable.ic_media_pause);
            mOnPause = !mOnPause;
        }
    }

    private long elapsedTime = 0;
    private long currentTime = 0;

    /**
     * On the first tick after a restore, it applies the saved bar, mm:ss text and elapsed time,
     * then drops the saved state. After that it derives the bar from the player; for example,
     * 45000 ms of 180000 ms gives 45000 * 100 / 180000 = 25.
     */
    public Chronometer.OnChronometerTickListener mChronoListener = new Chronometer.OnChronometerTickListener() {
        @Override
        public void onChronometerTick(Chronometer chrono) {
            if (!mStartPlaying && savedInstanceState != null) {
                mSeekBar.setProgress(savedInstanceState.getInt("seekbar_progress"));

                DecimalFormat formatter = new DecimalFormat("00");
                mChrono.setText(formatter.format(savedInstanceState.getInt("chrono_minutes")) + ":" + formatter.format(savedInstanceState.getInt("chrono_seconds")));
                if (!mOnPause) {
                    mChrono.start();
                }

                elapsedTime = savedInstanceState.getLong("elapsedTime");
                savedInstanceState = null;
            } else {
                mSeekBar.setProgress(player.getCurrentPosition() * 100 / player.getDuration());
                elapsedTime = player.getCurrentPosition();
            }

            if (player != null) {
                // Less than one second remaining counts as the end. The display is reset and
                // mStartPlaying is flipped back, so the next tap restarts the track through
                // onPlay(true).
                if (player.getDuration() - player.getCurrentPosition() < 1000) {
                    mStartPlaying = !mStartPlaying;
                    mChrono.stop();
                    mChrono.setText("00:00");
                    mSeekBar.setProgress(0);
                    mButtonPlay.setImageResource(android.R.drawable.ic_media_play);
                }
            }
        }
    };

    /**
     * Chronometer base minus now at the moment of pausing, which is minus the elapsed
     * milliseconds. After 42 s it is -42000, and a base of now - 42000 makes the display resume at
     * 00:42.
     */
    private long stoppedTime = 0;
    public View.OnClickListener mPlayClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The static fields may hold another instance's values, so they are reloaded from this
            // instance's arguments.
            mFilename = getArguments().getString("key_filename");
            mSource = getArguments().getString("key_source");
            if (mFilename != null) {
                // The first tap only loads; LoadFileTask starts playback and updates the controls
                // when it finishes.
                if (player == null) {
                    new LoadFileTask().execute();
                } else {
                    // Reached after the track has ended: onPlay(true) rebuilds the player and
                    // plays from the beginning.
                    if (mStartPlaying){
                        player.onPlay(mStartPlaying);
                        mButtonPlay.setImageResource(android.R.drawable.ic_media_pause);
                        mSeekBar.setMax(100);
                        mChrono.setBase(SystemClock.elapsedRealtime() + stoppedTime);
                        mChrono.start();
                        mStartPlaying = !mStartPlaying;
                    } else {
                        if (mOnPause) {
                            player.onResume();
                            mButtonPlay.setImageResource(android.R.drawable.ic_media_pause);
                            mChrono.setBase(SystemClock.elapsedRealtime() + stoppedTime);
                            mChrono.start();
                        } else {
                            player.onPause();
                            mButtonPlay.setImageResource(android.R.drawable.ic_media_play);
                            stoppedTime = mChrono.getBase() - SystemClock.elapsedRealtime();
                            mChrono.stop();
                        }
                        mOnPause = !mOnPause;
                    }
                }
            }
        }
    };

    /**
     * Rewind is driven by touch rather than click so that a hold can be timed. DOWN records the
     * player position and the wall-clock time; UP seeks and shifts the chronometer.
     */
    public View.OnTouchListener mRewindClick = new View.OnTouchListener() {
        private long start = 0;
        private long end = 0;
        private long position = 0;

        @Override
        public boolean onTouch(android.view.View v, android.view.MotionEvent event) {
            final float x = event.getX() + v.getLeft();
            final float y = event.getY() + v.getTop();
            // Moves the ripple hotspot to the touch point.
            mButtonRewind.drawableHotspotChanged(x, y);

            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN: {
                    mButtonRewind.setPressed(true);

                    if (!mStartPlaying) {
                        position = player.getCurrentPosition();
                        onFastButtonPressed(false);
                        start = System.currentTimeMillis();
                    }
                    // Consuming DOWN is what makes the matching UP reach this listener; other
                    // actions fall through to false.
                    return true;
                }

                case MotionEvent.ACTION_UP: {
                    mButtonRewind.setPressed(false);

                    if (!mStartPlaying) {
                        end = System.currentTimeMillis();
                        onFastButtonReleased();
                        long pos = position - player.getCurrentPosition();
                        // The chronometer stood still during the hold, so the held time is added
                        // to the base. The distance rewound is also added, which lowers the shown
                        // time. For example, going back from 60000 to 40000 ms after a 2000 ms
                        // hold adds 22000 ms to the base, and the display drops 20 s.
                        mChrono.setBase(pos + (mChrono.getBase() + (end - start)));
                    }
                    return true;
                }
            }
            return false;
        }
    };

    /**
     * Mirrors the rewind listener; here the distance moved forward is subtracted from the base, so
     * the display advances by that amount.
     */
    public View.OnTouchListener mForwardClick = new View.OnTouchListener() {
        private long start = 0;
        private long end = 0;
        private long position = 0;

        @Override
        public boolean onTouch(android.view.View v, android.view.MotionEvent event) {
            final float x = event.getX() + v.getLeft();
            final float y = event.getY() + v.getTop();
            mButtonForward.drawableHotspotChanged(x, y);
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN: {
                    mButtonForward.setPressed(true);
                    if (!mStartPlaying) {
                        position = player.getCurrentPosition();
                        start = System.currentTimeMillis();
                        onFastButtonPressed(true);
                    }
                    return true;
                }

                case MotionEvent.ACTION_UP: {
                    mButtonForward.setPressed(false);
                    if (!mStartPlaying){
                        end = System.currentTimeMillis();
                        onFastButtonReleased();
                        long pos = player.getCurrentPosition() - position;
                        mChrono.setBase(mChrono.getBase() + (end - start) - pos);
                    }
                    return true;
                }
            }
            return false;
        }
    };

    /**
     * Runs on the UI thread for each RewindForwardTask step. The result is clamped to 0–100; for
     * example, 95 plus a step of 8 gives 103, which becomes 100.
     */
    public void moveSeekBarPosition(boolean forward) {
        rewindForwardTime *= 2;

        if (rewindForwardTime > 16) {
            rewindForwardTime = 16;
        }

        int newProgress = 0;

        if (forward) {
            newProgress = mSeekBar.getProgress() + rewindForwardTime;
        } else {
            newProgress = mSeekBar.getProgress() - rewindForwardTime;
        }

        mSeekBar.setProgress(newProgress < 100 ? (newProgress <= 0 ? 0 : newProgress) : 100);
    }

    /**
     * Dragging follows the fast-button pattern: pause on touch, then seek and shift the
     * chronometer on release.
     */
    public SeekBar.OnSeekBarChangeListener mSeekBarListener = new SeekBar.OnSeekBarChangeListener() {

        private long start = 0;
        private long end = 0;
        private long position = 0;
        // Records whether the most recent progress change came from the user, so a touch that does
        // not move the thumb leaves the player position alone.
        private boolean fromUser = false;

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress,
                                      boolean fromUser) {
            this.fromUser = fromUser;
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            if (!mStartPlaying) {
                position = player.getCurrentPosition();
                // Pauses only if a fast button has not already done so.
                if (!fastButtonPressed) {
                    fastButtonPressed = true;
                    mChrono.stop();
                    player.onPause();
                }
                start = System.currentTimeMillis();
            }
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
                if (player != null) {
                    if (!mStartPlaying) {
                        end = System.currentTimeMillis();
                        fastButtonPressed = false;
                        if (fromUser) {
                            player.setCurrentPosition(player.getDuration() * mSeekBar.getProgress() / 100);
                        }
                        player.onResume();
                        mChrono.start();
                        long pos = position - player.getCurrentPosition();
                        // Adds the time the thumb was held and the distance moved back, in the
                        // same way as the rewind listener.
                        mChrono.setBase(mChrono.getBase() + (end - start) + pos);
                        if (mOnPause) {
                            mButtonPlay.setImageResource(android.R.drawable.ic_media_pause);
                            mOnPause = !mOnPause;
                        }
                    }
                }
        }
    };

    /**
     * Releases the player and sets it to null, so the next play tap loads the file again through
     * LoadFileTask; the display is reset to 00:00 with the play icon.
     */
    public void stopAll() {
        if (player != null){
            mStartPlaying = !mStartPlaying;
            mChrono.stop();
            mChrono.setText("00:00");
            mSeekBar.setProgress(0);
            player.closePlayer();
            player = null;
            mButtonPlay.setImageResource(android.R.drawable.ic_media_play);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (player != null) {
            // Splits elapsed milliseconds into minutes and seconds for the mm:ss text; 125000 ms
            // gives 2 and 5.
            int min = (int) ((elapsedTime / 1000 / 60));
            int sec = (int) ((elapsedTime / 1000) % 60);
            outState.putLong("elapsedTime", elapsedTime);
            outState.putLong("chrono_base", mChrono.getBase());
            outState.putInt("chrono_minutes", min);
            outState.putInt("chrono_seconds", sec);
            outState.putInt("seekbar_progress", mSeekBar.getProgress());
            outState.putInt("player_duration", player.getDuration());
        }
    }

    /**
     * A retained dialog is destroyed only when it is dismissed or its activity finishes, not on
     * rotation, so playback stops and the player is released here.
     */
    @Override
    public void onDestroy() {
        stopAll();
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        // A retained dialog's view is also destroyed on rotation. Clearing the dismiss message
        // keeps that teardown from dismissing the fragment; without a dialog or retention,
        // playback is stopped instead.
        if (getDialog() != null && getRetainInstance())
            getDialog().setDismissMessage(null);
        else stopAll();
        super.onDestroyView();
    }

    /**
     * Finds and opens the track off the UI thread: first the assets' audio listing, then the cache
     * file, downloading it from mSource when absent. It reports false only when a download is
     * needed and no network exists. An IOException is logged and still returns true.
     */
    private final class LoadFileTask extends AsyncTask<Void, Void, Boolean> {
        @Override
        protected void onPreExecute() {
            mSmoothProgressBar.setVisibility(View.VISIBLE);
            mSmoothProgressBar.setIndeterminate(true);
            super.onPreExecute();
        }

        @Override
        protected Boolean doInBackground(Void... arg0) {
            try {
                List<String> audioAssets = Arrays.asList(Application.getInstance().getResources().getAssets().list("audio"));
                if (audioAssets.contains(mFilename)) {
                    AssetFileDescriptor afd = mAssetManager.openFd("audio/" + mFilename);
                    player = new AudioPlayer(mFilename, afd);
                } else {
                    File audioFile = new File(rootPath + "/" + mFilename);
                    // A directory with the track's name counts as a missing file.
                    if (!audioFile.exists() || audioFile.isDirectory()) {
                        if (!NetworkUtils.hasNetwork()) {
                            return false;
                        }
                        LnsV4Parser.downloadMP3(mSource);
                    }
                    player = new AudioPlayer(rootPath + "/" + mFilename);
                }
                // mStartPlaying is still true here, so this prepares and starts playback on the
                // background thread.
                player.onPlay(mStartPlaying);
            } catch (IOException e) {
                e.printStackTrace();
            }
            return true;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);

            mSmoothProgressBar.setVisibility(View.INVISIBLE);
            if (result) {
                mChrono.setBase(SystemClock.elapsedRealtime() + stoppedTime);
                mButtonPlay.setImageResource(android.R.drawable.ic_media_pause);
                mSeekBar.setMax(100);
                mChrono.start();
                // Marks playback as started, which enables the fast buttons and the seek bar.
                mStartPlaying = !mStartPlaying;
            } else {
                Toast.makeText(getActivity(), getResources().getString(R.string.error_network_big), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * params[0] is the direction, true for forward. Every 500 ms while the flag stays set, one
     * seek-bar step is posted to the UI thread.
     */
    private final class RewindForwardTask extends AsyncTask<Boolean, Void, Void> {
        @Override
        protected Void doInBackground(Boolean... params) {
            while (fastButtonPressed) {
                new Thread(new Runnable() {
                    public void run() {
                        getActivity().runOnUiThread(new Runnable() {
                            public void run() {
                                moveSeekBarPosition(params[0]);
                            }
                        });
                    }
                }).start();

                try {
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            return null;
        }
    }
}
