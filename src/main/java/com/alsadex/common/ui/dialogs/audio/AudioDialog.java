/*
 * Dialog for recording a short audio clip and playing it back. The record button goes through
 * checkPermissionToLaunchRecorder, which either requests permissions or toggles an AudioRecorder.
 * The play button toggles an AudioPlayer on mSource. Both share one Chronometer and one progress
 * bar. The tick listener updates the mm:ss label and the progress, and stops recording at
 * mLimitSong seconds or playback at the player's duration. mStartRecording and mStartPlaying
 * decide what the next press does and are flipped on every start or stop, including automatic
 * ones.
 */
package com.alsadex.common.ui.dialogs.audio;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.Chronometer.OnChronometerTickListener;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.alsadex.common.ui.dialogs.CustomDialog;
import com.alsadex.sforl.R;

import java.text.SimpleDateFormat;
import java.util.Date;

public class AudioDialog extends CustomDialog
{
    private Button mButtonRec, mButtonPlay;
    private AudioPlayer player;
    private AudioRecorder recorder;
    private ProgressBar mProgressBar;
    private Chronometer mChrono;

    // mSource -> fichier à jouer en lecture
    private String mSource;
    /**
     * Path handed to each new AudioRecorder.
     */
    private String mFilename;
    /**
     * True means the next record press starts recording; false means it stops recording.
     */
    private boolean mStartRecording = true;
    private boolean mStartPlaying = true;
    /**
     * Also used as the progress maximum while recording, so the bar fills one step per second up
     * to 15.
     */
    private int mLimitSong = 15; // Duree max de l'enregistrement

    private long elapsedTime = 0L;
    private String currentTime = "";

    /**
     * @param title Le titre de la dialog
     * @param filename Le chemin du fichier à enregistrer
     * @param source Le chemin du fichier à jouer en lecture
     */
    public static AudioDialog newInstance(String title, String filename, String source)
    {
        AudioDialog dialog = new AudioDialog();
        Bundle args = initArguments(TYPE_VIEW,
                                    title,
                                    -1,
                                    -1,
                                    null,
                                    true);
        args.putString("key_filename", filename);
        args.putString("key_source", source);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        // Read from the arguments each time the dialog is created.
        mSource = getArguments().getString("key_source");
        mFilename = getArguments().getString("key_filename");

        // Keeps the recorder, the player and the toggle flags across configuration changes;
        // onDestroyView works together with this.
        setRetainInstance(true);

        return super.onCreateDialog(savedInstanceState);
    }

    @Override
    protected View getContentView()
    {
        LayoutInflater inflater = (LayoutInflater)getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        LinearLayout linearLayout = (LinearLayout)inflater.inflate(R.layout.dialog_audio_note, null);

        mButtonRec = (Button)linearLayout.findViewById(R.id.rec);
        mButtonPlay = (Button)linearLayout.findViewById(R.id.play_pause);
        mProgressBar = (ProgressBar)linearLayout.findViewById(R.id.progress);
        mChrono = (Chronometer)linearLayout.findViewById(R.id.timer);

        mButtonRec.setOnClickListener(mRecClick);
        mButtonPlay.setOnClickListener(mPlayClick);
        mChrono.setOnChronometerTickListener(mChronoListener);

        mProgressBar.setMax(mLimitSong);

        return linearLayout;
    }

    private void checkPermissionToLaunchRecorder()
    {
        // Only RECORD_AUDIO is checked, but both permissions are requested with code 4. The result
        // arrives in onRequestPermissionsResult, which calls this method again.
        if (ContextCompat.checkSelfPermission(getActivity(),
                                              Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED)
        {
            requestPermissions(new String[]{Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                              4);
        }
        else
        {
            // Created lazily and set back to null after each stop, so every recording gets a new
            // recorder.
            if (recorder == null)
                recorder = new AudioRecorder(mFilename);

            // The base is reset on both start and stop, so tick times count from this press.
            mChrono.setBase(SystemClock.elapsedRealtime());
            // From now on, playback and getFile use the recorder's file instead of the source
            // argument.
            mSource = recorder.getFileName();
            // Passes the current flag: true starts recording and false stops it.
            recorder.onRecord(mStartRecording);

            if (mStartRecording)
            {
                mButtonRec.setText(getActivity().getString(R.string.stop));
                mProgressBar.setMax(mLimitSong);
                mChrono.start();
            }
            else
            {
                mButtonRec.setText(getActivity().getString(R.string.record));

                mChrono.stop();
                mChrono.setText("00:00");
                mProgressBar.setProgress(0);

                // The recorder is closed and dropped so the next press creates a new one.
                recorder.closeRecorder();
                recorder = null;
            }

            mStartRecording = !mStartRecording;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        // Only the first result is checked, which is RECORD_AUDIO given the request order. The
        // request code is ignored, and a denial does nothing.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
        {
            checkPermissionToLaunchRecorder();
        }
    }

    public View.OnClickListener mPlayClick = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            // With nothing to play, a press only resets the button label.
            if (mSource == null)
            {
                // Attention il ne s'agit pas d'un bouton stop mais d'un bouton play qui se met dans un etat inactif
                mButtonPlay.setText(getActivity().getString(R.string.play));
            }
            else
            {
                mChrono.setBase(SystemClock.elapsedRealtime());

                if (player == null)
                    player = new AudioPlayer(mSource);

                player.onPlay(mStartPlaying);

                if (mStartPlaying)
                {
                    mButtonPlay.setText(getActivity().getString(R.string.stop));
                    // The progress maximum becomes the duration divided by 1000. For example, 7500
                    // gives 7, which matches the whole seconds the tick listener writes as
                    // progress.
                    mProgressBar.setMax(player.getDuration() / 1000);
                    mChrono.start();
                }
                else
                {
                    mButtonPlay.setText(getActivity().getString(R.string.play));

                    mChrono.stop();
                    mChrono.setText("00:00");
                    mProgressBar.setProgress(0);

                    player.closePlayer();
                    player = null;
                }

                mStartPlaying = !mStartPlaying;
            }
        }
    };

    public View.OnClickListener mRecClick = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            checkPermissionToLaunchRecorder();
        }
    };

    public OnChronometerTickListener mChronoListener = new OnChronometerTickListener()
    {
        @Override
        public void onChronometerTick(Chronometer chronometer)
        {
            // Minutes and seconds since the base, computed separately. For example, 75 s elapsed
            // gives 1 and 15.
            long minutes = ((SystemClock.elapsedRealtime() - mChrono.getBase()) / 1000) / 60;
            long second = ((SystemClock.elapsedRealtime() - mChrono.getBase()) / 1000) % 60;

            // Only the minutes and seconds set on the Date are shown by the mm:ss pattern.
            SimpleDateFormat df = new SimpleDateFormat("mm:ss");
            Date dt = new Date();
            dt.setMinutes((int)minutes);
            dt.setSeconds((int)second);
            currentTime = df.format(dt);
            chronometer.setText(currentTime);
            elapsedTime = SystemClock.elapsedRealtime();
            // Progress takes the seconds within the minute, so at 75 s it reads 15.
            mProgressBar.setProgress((int)second);

            // Automatic stop at mLimitSong seconds. It repeats the manual stop steps and flips the
            // flag so the next press starts a new recording.
            if (recorder != null && second == mLimitSong)
            {
                mStartRecording = !mStartRecording;

                mChrono.stop();
                mChrono.setText("00:00");
                mProgressBar.setProgress(0);

                recorder.closeRecorder();
                recorder = null;
                mButtonRec.setText(getActivity().getString(R.string.record));
            }

            // Same automatic stop for playback. For example, a duration of 7500 stops on the tick
            // where second is 7.
            if (player != null && second == player.getDuration() / 1000)
            {
                mStartPlaying = !mStartPlaying;

                mChrono.stop();
                mChrono.setText("00:00");
                mProgressBar.setProgress(0);

                player.closePlayer();
                player = null;
                mButtonPlay.setText(getActivity().getString(R.string.play));
            }
        }
    };

    /**
     * Returns the recorded file once a recording has started, otherwise the source argument, which
     * may be null.
     */
    public String getFile()
    {
        return mSource;
    }

    /**
     * Stops whichever of recording or playback is active, using the same steps as a manual stop,
     * and resets both buttons and the progress.
     */
    public void stopAll()
    {
        if (recorder != null)
        {
            mStartRecording = !mStartRecording;

            mChrono.stop();
            mChrono.setText("00:00");
            mProgressBar.setProgress(0);

            recorder.closeRecorder();
            recorder = null;
            mButtonRec.setText(getActivity().getString(R.string.record));
        }

        if (player != null)
        {
            mStartPlaying = !mStartPlaying;

            mChrono.stop();
            mChrono.setText("00:00");
            mProgressBar.setProgress(0);

            player.closePlayer();
            player = null;
            mButtonPlay.setText(getActivity().getString(R.string.play));
        }
    }

    @Override
    public void onDestroyView()
    {
        // For a retained fragment, clearing the dismiss message keeps the dialog from being
        // dismissed when its view is torn down on a configuration change.
        if (getDialog() != null && getRetainInstance())
            getDialog().setDismissMessage(null);

        super.onDestroyView();
    }
}
