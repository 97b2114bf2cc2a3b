/*
 * Displays one moo as a page: its image, a sound button, and a tap on the image that passes the
 * moo id to MooDispatcher. newInstance stores the Moo in the fragment arguments. onAttach reads it
 * back and starts loading the sound into a SoundPool, so the Moo is available before the views are
 * built. Bitmap and SoundPool live for the view's lifetime and the fragment's attachment
 * respectively, and are released in onDestroyView and onDetach. playSound can be called from the
 * activity before loading finishes, so it retries once after a short delay.
 */
package com.alsadex.extras.moobox;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.alsadex.Application;
import com.alsadex.sforl.R;

public class MooFragment extends Fragment {

	/**
	 * Moo image.
	 */
	private ImageView mImageView;

	/**
	 * Play sound button.
	 */
	private ImageView mImageViewSound;

	/**
	 * Moo information.
	 */
	private Moo mMoo;

	/**
	 * Moo image.
	 */
	private Bitmap mBitmap;

	/**
	 * Boolean indicating if the sound is already loaded in memory.
	 */
	private boolean mLoaded;

	/**
	 * Sound pool.
	 */
	private SoundPool mSoundPool;
	
	/**
	 * Sound id.
	 */
	private int mSoundId;

	/**
	 * Public method to create a new instance of MooFragment.
	 * @param m the moo to display
	 * @return a MooFragment instance.
	 */
	public static MooFragment newInstance(Moo m) {
		MooFragment fragment = new MooFragment();

		Bundle bundle = new Bundle();
		// The key must match the one read back in onAttach.
		bundle.putSerializable("KEY_MOO", m);
		
		fragment.setArguments(bundle);
		return fragment;
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		
		mMoo = (Moo) getArguments().getSerializable("KEY_MOO");
		
		mLoaded = false;
		
		// Allows up to 5 simultaneous streams on the ring stream; playSound scales the volume
		// against that same stream.
		mSoundPool = new SoundPool(5, AudioManager.STREAM_RING, 0);
		mSoundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
			@Override
			public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
				// Marks the sound ready once any load completes, without checking the status
				// value.
				mLoaded = true;
			}
		});
		// Loading is asynchronous: the id comes back at once, but play works only after
		// onLoadComplete sets mLoaded.
		mSoundId = mSoundPool.load(activity, activity.getResources().getIdentifier(mMoo.getSound(), "raw", activity.getPackageName()), 1);
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public void onDetach() {
		super.onDetach();
		// Releasing and clearing the flag means a later playSound on this instance takes the
		// delayed branch and plays nothing.
		if (mSoundPool != null) {
			mSoundPool.release();
		}
		mSoundPool = null;
		mLoaded = false;
	}
	
	@Override
	public void onPause() {
		super.onPause();
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.moo_fragment, container, false);
		
		mImageView = (ImageView) v.findViewById(R.id.imageview_moo);
		mImageViewSound = (ImageView) v.findViewById(R.id.imageview_moo_sound);
		
		return v;
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		
		// The image is looked up by name among raw resources and decoded into a bitmap held until
		// onDestroyView.
		mBitmap = BitmapFactory.decodeResource(getResources(), getResources().getIdentifier(mMoo.getImage(), "raw", getActivity().getPackageName()));
		mImageView.setImageBitmap(mBitmap);
		
		mImageViewSound.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				playSound();
			}
		});

		mImageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Passes this moo's id together with the application's current event id.
				new MooDispatcher(getActivity(), Application.getInstance().getEventId()).dispatch(mMoo.getId());
			}
		});
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public void onDestroyView() {
		// Frees the bitmap's pixel memory as soon as the view goes away; the ImageView must not
		// draw it afterwards.
		mBitmap.recycle();
		mBitmap = null;
		super.onDestroyView();
	}

	/**
	 * Plays sound.
	 */
	public void playSound() {
		// If the sound is still loading, this tries exactly once more after 50 ms and stays silent
		// if loading is still not done.
		if (mLoaded) {
			AudioManager audioManager = (AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE);
			float actualVolume = (float) audioManager.getStreamVolume(AudioManager.STREAM_RING);
			float maxVolume = (float) audioManager.getStreamMaxVolume(AudioManager.STREAM_RING);
			// Plays at the user's ring volume ratio; ring volume 4 out of a maximum of 7 gives
			// about 0.57 for both channels.
			float volume = actualVolume / maxVolume;
			mSoundPool.play(mSoundId, volume, volume, 1, 0, 1f);
		} else {
			Handler handler = new Handler(Looper.myLooper());
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					if (mLoaded) {
						AudioManager audioManager = (AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE);
						float actualVolume = (float) audioManager.getStreamVolume(AudioManager.STREAM_RING);
						float maxVolume = (float) audioManager.getStreamMaxVolume(AudioManager.STREAM_RING);
						float volume = actualVolume / maxVolume;
						mSoundPool.play(mSoundId, volume, volume, 1, 0, 1f);
					}
				}
			}, 50);
		}
	}
}
