/*
 * Manages voice recordings in Configuration.AUDIO_DIR. The record button toggles between starting
 * and stopping a microphone recording into a new timestamped 3gp file, and the delete button
 * removes the checked file. Tapping a file stores its name in the "spinner" preference and plays
 * it. The list is rebuilt from the folder after each change, and a non-null mRecorder marks a
 * recording in progress.
 */
package org.dalritro.fakelog.activity;

import android.app.Activity;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import com.mivavan.common.pref.MCStringPreference;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.dalritro.fakelog.R;
import org.dalritro.fakelog.model.Configuration;

public class VoiceManagerActivity extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener {
	private File mDirectory;
	private ListView mList;
	private ArrayAdapter<String> mAdapter;
	private Button mRecordButton;
	private MediaRecorder mRecorder;
	/**
	 * The file being recorded; it is deleted if recording fails to start or to stop cleanly.
	 */
	private File mFile;
	/**
	 * Stream whose file descriptor the recorder writes into; it stays open until the recorder is
	 * finished with it.
	 */
	private FileOutputStream mOutput;
	private MediaPlayer mPlayer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_voice_manager);
		mDirectory = new File(Configuration.AUDIO_DIR);
		// Creates the folder tree on first use so that the listing below has a directory to read.
		mDirectory.mkdirs();
		mAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_single_choice);
		mList = (ListView) findViewById(R.id.list_voice);
		mList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		mList.setAdapter(mAdapter);
		mList.setOnItemClickListener(this);
		mRecordButton = (Button) findViewById(R.id.action_record);
		mRecordButton.setOnClickListener(this);
		findViewById(R.id.action_delete).setOnClickListener(this);
		loadVoices();
	}

	private void loadVoices() {
		// Clears the checked position so that an old index cannot point at a different file after
		// the list changes.
		mList.clearChoices();
		mAdapter.clear();
		// Entries appear in whatever order listFiles returns them; they are not sorted.
		for (File f : mDirectory.listFiles())
			mAdapter.add(f.getName());
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.action_record) {
			if (mRecorder == null)
				startRecording();
			else
				stopRecording();
		} else if (v.getId() == R.id.action_delete) {
			// Nothing happens when no row is checked.
			int pos = mList.getCheckedItemPosition();
			if (pos != ListView.INVALID_POSITION) {
				new File(mDirectory, mAdapter.getItem(pos)).delete();
				loadVoices();
			}
		}
	}

	private void startRecording() {
		// Named after the current time in milliseconds, so each recording gets a new name.
		mFile = new File(mDirectory, System.currentTimeMillis() + ".3gp");
		try {
			mOutput = new FileOutputStream(mFile);
			mRecorder = new MediaRecorder();
			// The recorder is configured in the order MediaRecorder requires: source, then format,
			// then encoder, then output, then prepare and start.
			mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
			mRecorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
			mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
			mRecorder.setOutputFile(mOutput.getFD());
			mRecorder.prepare();
			mRecorder.start();
			mRecordButton.setText(R.string.stop);
		} catch (Exception e) {
			if (mRecorder != null)
				mRecorder.release();
			mRecorder = null;
			closeOutput();
			mFile.delete();
			Toast.makeText(this, R.string.record_failed, Toast.LENGTH_LONG).show();
		}
	}

	private void stopRecording() {
		boolean recorded = true;
		try {
			// stop throws a RuntimeException when no valid audio was captured, for example when it
			// is called right after start; the file is then deleted below.
			mRecorder.stop();
		} catch (RuntimeException e) {
			recorded = false;
		}
		// The recorder is released whether or not stop succeeded.
		mRecorder.release();
		mRecorder = null;
		closeOutput();
		if (!recorded)
			mFile.delete();
		mRecordButton.setText(R.string.record);
		loadVoices();
	}

	private void closeOutput() {
		try {
			// Errors while closing the stream are ignored.
			if (mOutput != null)
				mOutput.close();
		} catch (IOException e) {
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		String name = mAdapter.getItem(position);
		// The name is stored even if playback then fails.
		new MCStringPreference(this, "spinner").setValue(name);
		// The previous preview is released first, so only one plays at a time.
		if (mPlayer != null)
			mPlayer.release();
		mPlayer = new MediaPlayer();
		try {
			mPlayer.setDataSource(new File(mDirectory, name).getAbsolutePath());
			mPlayer.prepare();
			mPlayer.start();
		} catch (IOException e) {
			Toast.makeText(this, R.string.play_failed, Toast.LENGTH_LONG).show();
		}
	}

	@Override
	protected void onDestroy() {
		// Finishes a recording still in progress, so its file is kept and the microphone is freed.
		if (mRecorder != null)
			stopRecording();
		if (mPlayer != null)
			mPlayer.release();
		super.onDestroy();
	}
}
