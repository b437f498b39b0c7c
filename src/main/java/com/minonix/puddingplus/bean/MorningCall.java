/*
 * A wake-up alarm that is handed between screens as a Parcelable: its resources, alarm id, days
 * (an int week and a list weekArray), time and state. copySettingAlarmReq takes the id, day list
 * and time from a ChildrenSettingAlarmReq. writeToParcel and the Parcel constructor must handle
 * the fields in the same order. The day list is derived from week when it is unset.
 */
package com.minonix.puddingplus.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.minonix.puddingplus.common.Util;

import java.util.ArrayList;
import java.util.List;

public class MorningCall implements Parcelable {

		private List<MorningCallData> resources;
		/**
		 * Gson fills this from the JSON key "alarm_id".
		 */
		@SerializedName("alarm_id")
		private int alarmId;
		private int week;
		private List<Integer> weekArray;
		private long timer;
		private int state;

		/**
		 * copy 闹钟请求的数据信息
		 * 
		 * @param req 闹钟请求数据
		 * */
		public void copySettingAlarmReq(ChildrenSettingAlarmReq req) {
			// A null request leaves the alarm unchanged; week and state are never copied.
			if (null != req) {
				setAlarmId(req.getId());
				setWeekArray(req.getWeek());
				setTimer(req.getTimer());
			}
		}

		public List<MorningCallData> getList() {
			return resources;
		}

		public void setList(List<MorningCallData> list) {
			this.resources = list;
		}

		public int getAlarmId() {
			return alarmId;
		}

		public void setAlarmId(int id) {
			this.alarmId = id;
		}

		public int getWeek() {
			return week;
		}

		public void setWeek(int week) {
			this.week = week;
		}

		public long getTimer() {
			return timer;
		}

		public void setTimer(long timer) {
			this.timer = timer;
		}

		public int getState() {
			return state;
		}

		public void setState(int state) {
			this.state = state;
		}

		public List<Integer> getWeekArray() {
			// Derived once on first use; a later setWeek does not refresh an existing list.
			if (null == weekArray) {
				weekArray = Util.getWeekArrayFromInteger(week);
			}
			return weekArray;
		}

		public void setWeekArray(List<Integer> weekArray) {
			this.weekArray = weekArray;
		}

		public MorningCall() {
			super();
		}

		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(Parcel parcel, int flags) {
			parcel.writeTypedList(resources);
			parcel.writeInt(alarmId);
			parcel.writeInt(week);

			// Going through the getter means an unset list is written as the one derived from
			// week.
			parcel.writeList(getWeekArray());
			parcel.writeLong(timer);
			parcel.writeInt(state);
		}

		protected MorningCall(Parcel in) {

			// Reads follow writeToParcel's order exactly; changing one side alone shifts every
			// later field.
			resources = in.createTypedArrayList(MorningCallData.CREATOR);

			alarmId = in.readInt();
			week = in.readInt();

			weekArray = new ArrayList<Integer>();
			in.readList(weekArray, Integer.class.getClassLoader());

			timer = in.readLong();
			state = in.readInt();
		}

		public static final Creator<MorningCall> CREATOR = new Creator<MorningCall>() {
			@Override
			public MorningCall[] newArray(int size) {
				return new MorningCall[size];
			}

			@Override
			public MorningCall createFromParcel(Parcel in) {
				return new MorningCall(in);
			}
		};
}
