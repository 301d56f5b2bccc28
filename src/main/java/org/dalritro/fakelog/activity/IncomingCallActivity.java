/*
 * Shows a simulated incoming call screen for the name and number passed in the intent. It rings
 * with the default ringtone and vibrates until the call is answered or the screen is destroyed.
 * Answering can play a recorded voice file, ending writes an incoming call log entry with the talk
 * duration, and declining writes a missed entry.
 */
package org.dalritro.fakelog.activity;

import android.app.Activity;
import android.content.Context;
import android.media.MediaPlayer;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.os.Bundle;
import android.os.SystemClock;
import android.os.Vibrator;
import android.provider.CallLog.Calls;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import java.io.File;
import java.io.IOException;

import org.dalritro.fakelog.R;
import org.dalritro.fakelog.helper.LogHelper;
import org.dalritro.fakelog.model.Configuration;

public class IncomingCallActivity extends Activity implements View.OnClickListener {
	private String mName;
	private String mNumber;
	private String mVoice;
	private long mDate;
	private long mAnswerTime;
	private Ringtone mRingtone;
	private Vibrator mVibrator;
	private MediaPlayer mPlayer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_incoming_call);
		mName = getIntent().getStringExtra("name");
		mNumber = getIntent().getStringExtra("number");
		mVoice = getIntent().getStringExtra("voice");
		// Wall-clock time at which the screen opened; it is used as the call log date for both
		// outcomes.
		mDate = System.currentTimeMillis();

		// The stored theme index picks the background from the same THEMES array that
		// ImageSwitcherCall pages through.
		findViewById(R.id.call_root).setBackgroundResource(ImageSwitcherCall.THEMES[Configuration.getCallTheme(this)]);
		((TextView) findViewById(R.id.call_name)).setText(TextUtils.isEmpty(mName) ? mNumber : mName);
		((TextView) findViewById(R.id.call_number)).setText(mNumber);
		findViewById(R.id.action_answer).setOnClickListener(this);
		findViewById(R.id.action_decline).setOnClickListener(this);
		findViewById(R.id.action_end).setOnClickListener(this);

		// getRingtone can return null, for example when no default ringtone is set, so play and
		// stop are guarded.
		mRingtone = RingtoneManager.getRingtone(this, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE));
		if (mRingtone != null)
			mRingtone.play();
		mVibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
		// The pattern is 0 ms delay, 1000 ms on and 1000 ms off, repeated from index 0 until
		// cancel is called.
		mVibrator.vibrate(new long[] { 0, 1000, 1000 }, 0);
	}

	/**
	 * Called when the call is answered and again from onDestroy, so a declined or ended call is
	 * also silenced when the activity finishes.
	 */
	private void stopRinging() {
		if (mRingtone != null)
			mRingtone.stop();
		mVibrator.cancel();
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.action_answer) {
			stopRinging();
			// Uses elapsedRealtime, so the measured talk time is not affected by changes to the
			// wall clock.
			mAnswerTime = SystemClock.elapsedRealtime();
			findViewById(R.id.action_answer).setVisibility(View.GONE);
			findViewById(R.id.action_decline).setVisibility(View.GONE);
			findViewById(R.id.action_end).setVisibility(View.VISIBLE);
			// mVoice is a file name inside Configuration.AUDIO_DIR; when it is empty, the answered
			// call is silent.
			if (!TextUtils.isEmpty(mVoice)) {
				mPlayer = new MediaPlayer();
				try {
					mPlayer.setDataSource(new File(Configuration.AUDIO_DIR, mVoice).getAbsolutePath());
					mPlayer.prepare();
					mPlayer.start();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		} else if (id == R.id.action_end) {
			if (mPlayer != null)
				mPlayer.stop();
			// Gives the whole seconds between answering and ending, truncated; for example, 12,900
			// ms gives 12.
			int duration = (int) ((SystemClock.elapsedRealtime() - mAnswerTime) / 1000);
			// The logged date is when the screen opened, not when the call was answered.
			LogHelper.insertCallEntry(this, mName, mNumber, mDate, duration, Calls.INCOMING_TYPE, false);
			finish();
		} else if (id == R.id.action_decline) {
			// A declined call is logged as missed, with zero duration.
			LogHelper.insertCallEntry(this, mName, mNumber, mDate, 0, Calls.MISSED_TYPE, false);
			finish();
		}
	}

	@Override
	protected void onDestroy() {
		// Covers leaving the screen without pressing a button: ringing stops and any player is
		// released, but no log entry is written.
		stopRinging();
		if (mPlayer != null)
			mPlayer.release();
		super.onDestroy();
	}
}
