/*
 * Plain holder for one scheduled fake call or SMS, with fields matching DbHelper's schedule
 * columns. It does no validation, and every field starts as null or 0.
 */
package org.dalritro.fakelog.model;

public class FakeItem {
	private String mName;
	private String mNumber;
	/**
	 * Kept as a string and written unchanged to the date_schedule column.
	 */
	private String mDateSchedule;
	private int mDuration;
	private int mType;
	private int mNof;
	private String mVoice;
	private String mMessage;
	private int mRead;

	public String getName() { return mName; }
	public void setName(String name) { mName = name; }

	public String getNumber() { return mNumber; }
	public void setNumber(String number) { mNumber = number; }

	public String getDateSchedule() { return mDateSchedule; }
	public void setDateSchedule(String dateSchedule) { mDateSchedule = dateSchedule; }

	public int getDuration() { return mDuration; }
	public void setDuration(int duration) { mDuration = duration; }

	public int getType() { return mType; }
	public void setType(int type) { mType = type; }

	public int getNof() { return mNof; }
	public void setNof(int nof) { mNof = nof; }

	public String getVoice() { return mVoice; }
	public void setVoice(String voice) { mVoice = voice; }

	public String getMessage() { return mMessage; }
	public void setMessage(String message) { mMessage = message; }

	public int getRead() { return mRead; }
	public void setRead(int read) { mRead = read; }
}
