/*
 * Base fragment shared by the fake-log tabs. It holds contact fields mirrored into the singleton
 * Config by text watchers, the schedule buttons whose selection is toggled as a group, and two
 * static processors. Each processor turns a call or SMS request into one of three outcomes: an
 * immediate log entry, a proximity-sensor registration, or a database row plus an RTC_WAKEUP alarm
 * aimed at ScheduleReceiver. Subclasses call setupContactView, and setupWhenView or
 * setupCustomDateView as needed, while building their view, before the update methods touch those
 * fields. The static ID_CALL and ID_SMS, when positive, name an earlier schedule that the next
 * processing call cancels and removes before inserting its replacement.
 */
package org.dalritro.fakelog.tab;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.CallLog.Calls;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockFragment;
import com.mivavan.common.utils.Intents;

import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.dalritro.fakelog.FakeLogApplication;
import org.dalritro.fakelog.R;
import org.dalritro.fakelog.activity.ContactPickerActivity;
import org.dalritro.fakelog.helper.Config;
import org.dalritro.fakelog.helper.DbHelper;
import org.dalritro.fakelog.helper.LogHelper;
import org.dalritro.fakelog.helper.NotificationHelper;
import org.dalritro.fakelog.model.Configuration;
import org.dalritro.fakelog.model.FakeItem;
import org.dalritro.fakelog.service.ProximityListener;
import org.dalritro.fakelog.service.ScheduleReceiver;

public class TabFakeLog extends SherlockFragment implements View.OnClickListener {
	public static final int ACTIVITY_CONTACT_PICKER = 1;
		
	/**
	 * Selectors for TextWatcherEx, choosing which Config field an edit is copied into.
	 */
	public static final int TYPE_NAME = 0;
	public static final int TYPE_NUMBER = 1;
	public static final int TYPE_MESSAGE = 2;
	
	/**
	 * Copies the whole current text of its view into Config on every change, not just the changed
	 * span. A type other than the three constants leaves Config untouched.
	 */
	protected class TextWatcherEx implements TextWatcher {
	    private EditText mView;
	    private int mType = -1;
	    
	    public TextWatcherEx(EditText view, int type) {
	        mView = view;
	        mType = type;
	    }
	    
	    @Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
	    	switch(mType) {
	    	case TYPE_NAME:
				mConf.setName(mView.getText().toString());
				break;
	    	case TYPE_NUMBER:
	    		mConf.setNumber(mView.getText().toString());
				break;
			case TYPE_MESSAGE:
				mConf.setMessage(mView.getText().toString());
				break;	
	    	}
	    }

	    @Override
	    public void beforeTextChanged (CharSequence s, int start, int count, int after){}
	    @Override
	    public void afterTextChanged (Editable s){}
	}
	
	public static final int MESSAGE_READ = 0;
	public static final int MESSAGE_UNREAD = 1;
	
	/**
	 * Only MESSAGE_TYPE_INBOX matters in this class: it alone allows an SMS notification.
	 */
	public static final int MESSAGE_TYPE_ALL = 0;
	public static final int MESSAGE_TYPE_INBOX = 1;
	public static final int MESSAGE_TYPE_SENT = 2;
	
	/**
	 * Static, so every tab instance shares them. A value of 0 means there is no earlier schedule
	 * to replace, and each scheduled run resets the value to 0 afterwards.
	 */
	public static int ID_SMS = 0;
	public static int ID_CALL = 0;

	EditText mNameView;
	EditText mNumberView;
	
	View mSchedule5sView;
	View mSchedule30mView;
	View mSchedule60sView;
	View mSchedule5mView;
	TextView mScheduleCustomView;
	View mScheduleProxView;
	
	Config mConf;
	
	protected View mRootView;

	private TextWatcherEx mNameTextWatcher;

	private TextWatcherEx mNumberTextWatcher;

	/**
	 * Must be the first setup call because it assigns mConf, which the watchers, saveContactView
	 * and formatCustomTime all read. The upgrade button is shown only when the license check
	 * reports an invalid license.
	 */
	void setupContactView(View view) {
		mConf = Config.getInstance(getActivity());
		
		view.findViewById(R.id.action_pick_number).setOnClickListener(this);
		mNameView = (EditText)view.findViewById(R.id.text_name);
		mNumberView = (EditText)view.findViewById(R.id.edit_number);
		
        View upgradeView = view.findViewById(R.id.action_upgrade);
        upgradeView.setVisibility(FakeLogApplication.isInvalidLicense(getActivity())?View.VISIBLE:View.GONE);
        upgradeView.setOnClickListener(this);
        
	}
	
	void saveContactView(String name, String number) {
		mConf.setName(name);
		mConf.setNumber(number);
	}
	
	/**
	 * The old watchers are removed before setText, so filling the fields from Config does not echo
	 * back into Config. Fresh watchers are then attached, and repeated calls never stack more than
	 * one watcher per field.
	 */
	public void updateContactView() {
		mConf = Config.getInstance(getActivity());

		if(mNameTextWatcher != null)
			mNameView.removeTextChangedListener(mNameTextWatcher);
		if(mNumberTextWatcher != null)
			mNumberView.removeTextChangedListener(mNumberTextWatcher);
		
		mNameView.setText(mConf.getName());
		mNumberView.setText(mConf.getNumber());
		
		mNameTextWatcher = new TextWatcherEx(mNameView, TYPE_NAME); 
		mNameView.addTextChangedListener(mNameTextWatcher);
		
		mNumberTextWatcher = new TextWatcherEx(mNumberView, TYPE_NUMBER); 
		mNumberView.addTextChangedListener(mNumberTextWatcher);
	}

	void setupWhenView(View view) {
		mRootView = view;
		
		mSchedule5sView = view.findViewById(R.id.schedule_5s); 
		mSchedule5sView.setOnClickListener(this);
		
		mSchedule60sView = view.findViewById(R.id.schedule_60s); 
		mSchedule60sView.setOnClickListener(this);
		
		mSchedule5mView = view.findViewById(R.id.schedule_5min); 
		mSchedule5mView.setOnClickListener(this);
		
		mSchedule30mView = view.findViewById(R.id.schedule_30min); 
		mSchedule30mView.setOnClickListener(this);
		
		mScheduleProxView = view.findViewById(R.id.schedule_proximity); 
		mScheduleProxView.setOnClickListener(this);
	}

	void setupCustomDateView(View view) {
		mScheduleCustomView = (TextView) view.findViewById(R.id.buttonCustom);
		mScheduleCustomView.setOnClickListener(this);
	}

	/**
	 * Clears all six schedule buttons and then selects the one with the given id, which must exist
	 * under mRootView, for example a value from getSelectedWhenId.
	 */
	protected void updateWhenView(int id) {
		mSchedule5sView.setSelected(false);
		mSchedule30mView.setSelected(false);
		mSchedule5mView.setSelected(false);
		mSchedule60sView.setSelected(false);
		mScheduleCustomView.setSelected(false);
		mScheduleProxView.setSelected(false);
		mRootView.findViewById(id).setSelected(true);
	}

	/**
	 * Starts from the current moment and overwrites minute, hour, day, month and year from Config,
	 * so seconds and milliseconds stay those of now. For a time today the label is the relative
	 * span alone. For any other day it is the short local time followed by the relative span.
	 */
	protected String formatCustomTime() {
		Calendar cal = Calendar.getInstance();
		cal.set(Calendar.MINUTE, mConf.getCustomMinute());
		cal.set(Calendar.HOUR_OF_DAY, mConf.getCustomHour());
		cal.set(Calendar.DATE, mConf.getCustomDay());
		cal.set(Calendar.MONTH, mConf.getCustomMonth());
		cal.set(Calendar.YEAR, mConf.getCustomYear());
		
		String s;
		if(DateUtils.isToday(cal.getTimeInMillis()))
			s =  "" + DateUtils.getRelativeTimeSpanString(getActivity(), cal.getTimeInMillis());
		else
			s = String.format("%s %s", SimpleDateFormat.getTimeInstance(
            		SimpleDateFormat.SHORT).format(cal.getTime()), 
            		DateUtils.getRelativeTimeSpanString(getActivity(), cal.getTimeInMillis()));
		return s;
	}

	public void updateCustomDateView() {
		mScheduleCustomView.setText(formatCustomTime());
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if(id == R.id.action_pick_number) {
	        Intent intent = new Intent(getActivity(), ContactPickerActivity.class);
	        startActivityForResult(intent, ACTIVITY_CONTACT_PICKER);  
		} else if(id == R.id.action_upgrade) 
			Intents.startMarketAppActivity(getActivity(), getString(R.string.pro_package));
	}
	
	/**
	 * Handles the contact picker result. The name and number extras are stored in Config and then
	 * pushed into the fields through updateContactView. Any result other than RESULT_OK leaves the
	 * fields unchanged.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (ACTIVITY_CONTACT_PICKER == requestCode) {
            if (Activity.RESULT_OK == resultCode) {
	            String name = data.getStringExtra("name");
	            String number = data.getStringExtra("number");
	            saveContactView(name, number);
        		updateContactView();
            }
        }
	}

	/**
	 * Does nothing once the guide has been turned off. The positive button turns it off for later
	 * calls, and the negative button only closes the dialog.
	 */
	public void showGuideDialog() {
		if(!Configuration.isShowProximityGuide(getActivity()))
			return;
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setIcon(android.R.drawable.ic_dialog_info)
			.setTitle(R.string.proximity_sensor_title)
		   .setMessage(R.string.proximity_sensor_guide)
		       .setPositiveButton(R.string.proximity_sensor_remember, new DialogInterface.OnClickListener() {
		           public void onClick(DialogInterface dialog, int id) {
		        	   Configuration.setShowProximityGuide(getActivity(), false);
		                dialog.cancel();
		           }
		       })
		       .setNegativeButton(R.string.proximity_sensor_close, new DialogInterface.OnClickListener() {
		           public void onClick(DialogInterface dialog, int id) {
		                dialog.cancel();
		           }
		       });
		AlertDialog alert = builder.create();
		alert.show();
	}

	/**
	 * The increase value chooses the path. With -1 the call is handed to the proximity listener.
	 * With a custom date already in the past, the entry is written immediately. Otherwise the call
	 * is stored and scheduled. For example, increase 60 with isCustom false puts the alarm 60
	 * seconds from now. nof becomes 1 only for a missed call with notification enabled.
	 */
	public static void onProcessCallItem(Context c, int increase, int duration, long date, String name, String number, int callType,
			boolean notif, boolean isCustom, String datetime, String record) {
		int nof = 0;
		String voice = null;
		Calendar oldCal = Calendar.getInstance();
		Calendar nowCal = Calendar.getInstance();
		
		// oldCal is the target moment: the given date when custom, otherwise now plus increase
		// seconds.
		if(isCustom)
			oldCal.setTimeInMillis(date);
		else
			oldCal.add(Calendar.SECOND, increase);
		if(notif && callType == Calls.MISSED_TYPE)
			nof = 1;
    	
    	// The proximity path stores the current time as the date and passes the record as voice
    	// for every call type.
    	if(increase == -1) { //proximity sensor
			Intent intent = new Intent(c, ScheduleReceiver.class);
			intent.putExtra("name", name);
			intent.putExtra("number", number);
			intent.putExtra("calltype", callType);
			intent.putExtra("duration", duration);
			intent.putExtra("nof", nof);
			intent.putExtra("voice", record);
			intent.putExtra("date", System.currentTimeMillis());
    		ProximityListener.create(c);
    		ProximityListener.register(c, intent);
    	} else if(isCustom && oldCal.before(nowCal)) {
            Uri uri = LogHelper.insertCallEntry(c, name, number, date, duration, callType, false);
            if(notif && callType == Calls.MISSED_TYPE)
            	NotificationHelper.addMissedCallNotification(c, name, number, date, uri);
            
            Toast.makeText(c, R.string.new_call_log_created, Toast.LENGTH_SHORT).show();
            
        } else {
			// On the scheduled path, a voice recording is kept only for incoming calls.
			if(callType == Calls.INCOMING_TYPE)
				voice = record;
			
			AlarmManager alarm = (AlarmManager) c.getSystemService(Context.ALARM_SERVICE);
			Intent intent = new Intent(c, ScheduleReceiver.class);
			intent.putExtra("name", name);
			intent.putExtra("number", number);
			intent.putExtra("calltype", callType);
			intent.putExtra("duration", duration);
			intent.putExtra("date", date);
			intent.putExtra("nof", nof);
			intent.putExtra("voice", voice);
			FakeItem fileitem = new FakeItem();
			fileitem.setName(name);
			fileitem.setNumber(number);
			fileitem.setDateSchedule(datetime.toString());
			fileitem.setDuration(duration);
			fileitem.setType(callType);
			fileitem.setNof(nof);
			fileitem.setVoice(voice);
			// Rebuilds a PendingIntent with the same action and request code as the earlier
			// schedule, so that cancel matches that alarm, and then deletes the earlier row.
			if(ID_CALL > 0) {
				intent.setAction("org.dalritro.fakelog.schedule_call" + ID_CALL);
				PendingIntent pendingIntent = PendingIntent.getBroadcast(c, ID_CALL, intent, PendingIntent.FLAG_CANCEL_CURRENT);
				pendingIntent.cancel();
				DbHelper adapter = new DbHelper(c);
				try {
					adapter.openWrite();
					boolean result = adapter.RemoveCall(ID_CALL);
					if (result) {
						adapter.close();
						Toast.makeText(c, R.string.call_schedule_updated, Toast.LENGTH_LONG).show();
					}
				} catch (SQLException e) {
					e.printStackTrace();
				}
			}
			// After a successful insert, the new row id is read back and used both in the action
			// string and as the request code. This gives each scheduled call its own
			// PendingIntent, and FLAG_CANCEL_CURRENT replaces a stale one with the same id. A
			// custom entry fires at date, any other at oldCal.
			try {
				DbHelper adapter = new DbHelper(c);
				adapter.openWrite();
				boolean result = adapter.InsertOrUpdateCall(fileitem);
				if (result) {
					adapter.close();
					adapter.openRead();
					int call_id = adapter.QueryCALL_ID();
					adapter.close();
					
					intent.setAction("org.dalritro.fakelog.schedule_call" + call_id);
					intent.putExtra("call_id", call_id);
					PendingIntent pendingIntent = PendingIntent.getBroadcast(c, call_id, intent, PendingIntent.FLAG_CANCEL_CURRENT);
					if(isCustom)
						alarm.set(AlarmManager.RTC_WAKEUP, date, pendingIntent);
					else
						alarm.set(AlarmManager.RTC_WAKEUP, oldCal.getTimeInMillis(), pendingIntent);
					Toast.makeText(c, R.string.new_call_scheduled, Toast.LENGTH_LONG).show();
				}
			} catch (SQLException e) {
				e.printStackTrace();
			}
			// Cleared whether or not the insert succeeded, so a later call does not cancel the
			// same schedule again.
			ID_CALL = 0;
		}
	}
	
	/**
	 * Same three outcomes as onProcessCallItem, but a past custom time is checked first. Because
	 * of this, increase -1 with a past custom date still writes the SMS immediately.
	 */
	public static void onProcessSMSItem(Context c, int increase, long date, String name, String number, String message, int read, int type,
			boolean notif, boolean isCustom, String datetime)
	{
        Log.e("FakeLog", String.format("ProcessSMS: increase=%s, date=%s, no=%s, msg=%s, type=%s, notif=%s", 
        		increase, date, number, message, type, notif));

		Calendar oldCal = Calendar.getInstance();
        if(isCustom)
        	oldCal.setTimeInMillis(date);
        else // add seconds from now
        	oldCal.add(Calendar.SECOND, increase);
        
		Calendar nowCal = Calendar.getInstance();
		
        // A notification is added only for an inbox message with notification enabled.
        if(isCustom && oldCal.before(nowCal)) {
        	LogHelper.insertSMSEntry(c, number, message, date, read, type, false);
	        if(notif && type == MESSAGE_TYPE_INBOX)
	        	NotificationHelper.addSMSNotification(c, name, number, message, date);
	        Toast.makeText(c, R.string.new_sms_log_created, Toast.LENGTH_SHORT).show();
	        
        } else {
        	int nof = 0;
	        if(notif && type == MESSAGE_TYPE_INBOX)
        		nof = 1;
	        
			// The proximity path reuses this intent as built, with no date, action or row id.
			Intent intent = new Intent(c, ScheduleReceiver.class);
			intent.putExtra("name", name);
			intent.putExtra("number", number);
			intent.putExtra("message", message);
			intent.putExtra("type", type);
			intent.putExtra("read", read);
			intent.putExtra("nof", nof);
			
			if(increase == -1) {
        		ProximityListener.create(c);
        		ProximityListener.register(c, intent);
        	} else {
	        
				FakeItem fileitem = new FakeItem();
				fileitem.setName(name);
				fileitem.setNumber(number);
				fileitem.setDateSchedule(datetime.toString());
				fileitem.setMessage(message);
				fileitem.setType(type);
				fileitem.setRead(read);
				fileitem.setNof(nof);
				// Cancels and removes an earlier SMS schedule the same way the call path does.
				if(ID_SMS > 0) {
					intent.setAction("org.dalritro.fakelog.schedule_sms" + ID_SMS);
					PendingIntent pendingIntent = PendingIntent.getBroadcast(c, ID_SMS, intent, PendingIntent.FLAG_CANCEL_CURRENT);
					pendingIntent.cancel();
					DbHelper adapter = new DbHelper(c);
					try {
						adapter.openWrite();
	
						boolean result = adapter.RemoveCall(ID_SMS);
						if (result) {
							adapter.close();
							Toast.makeText(c, R.string.sms_schedule_updated, Toast.LENGTH_LONG).show();
						}
					} catch (SQLException e) {}
				}
				try {
					DbHelper adapter = new DbHelper(c);
					// An empty message shows a toast and creates neither a row nor an alarm.
					if(!TextUtils.isEmpty(message)) {
						adapter.openWrite();
						boolean result = adapter.InsertOrUpdateSMS(fileitem);
						if (result) {
							adapter.close();
							adapter.openRead();
							int sms_id = adapter.QuerySMS_ID();
							intent.setAction("org.dalritro.fakelog.schedule_sms" + sms_id);
							adapter.close();
							intent.putExtra("sms_id", sms_id);
							PendingIntent pendingIntent = PendingIntent.getBroadcast(c, sms_id,  intent, PendingIntent.FLAG_CANCEL_CURRENT);
							AlarmManager alarm = (AlarmManager) c.getSystemService(Context.ALARM_SERVICE);
							if(isCustom)
								alarm.set(AlarmManager.RTC_WAKEUP, date, pendingIntent);
							else
								alarm.set(AlarmManager.RTC_WAKEUP, oldCal.getTimeInMillis(), pendingIntent);
							Toast.makeText(c, R.string.new_sms_scheduled, Toast.LENGTH_LONG).show();
						}
					} else				
						Toast.makeText(c, R.string.invalid_number_message, Toast.LENGTH_SHORT).show();				
				} catch (SQLException e) {
					e.printStackTrace();
				}
				// Reset to 0 after every attempt on the scheduled path.
				ID_SMS = 0;
        	}
		}
	}


	/**
	 * Maps a delay in seconds to its schedule button. 0 selects the custom button and -1 the
	 * proximity button. Any other value, such as 120, falls back to the 5-second button.
	 */
	protected int getSelectedWhenId(int increase) {
		int id;
		switch(increase) {
		case 5:
			id = R.id.schedule_5s;
			break;
		case 60:
			id = R.id.schedule_60s;
			break;
		case 300:
			id = R.id.schedule_5min;
			break;
		case 1800:
			id = R.id.schedule_30min;
			break;
		case 0:
			id = R.id.buttonCustom;
			break;
		case -1:
			id = R.id.schedule_proximity;
			break;
		default:
			id = R.id.schedule_5s;
		}
		return id;
	}

	/**
	 * No-op in this class.
	 */
	public void updateMessageView() {
		
	}
}
