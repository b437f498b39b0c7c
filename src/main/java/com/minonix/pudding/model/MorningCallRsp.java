package com.minonix.pudding.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.minonix.pudding.model.data.JuanRspData;
import com.minonix.pudding.util.Util;

import java.util.ArrayList;
import java.util.List;

/**
 * Gson fills data from the response's "data" object.
 */
public class MorningCallRsp extends JuanRspData {

	private MorningCallAlarm data;

	public MorningCallAlarm getData() {
		return data;
	}

	public void setData(MorningCallAlarm data) {
		this.data = data;
	}

	static public class MorningCallAlarm {

		private List<MorningCall> alarms;

		public List<MorningCall> getAlarms() {
			return alarms;
		}

		public void setAlarms(List<MorningCall> alarms) {
			this.alarms = alarms;
		}

	}

	static public class MorningCall implements Parcelable {

		/**
		 * Filled from the JSON key "resources" even though the accessors are named
		 * getList/setList.
		 */
		private List<MorningCallData> resources;
		@SerializedName("alarm_id")
		private int alarmId;
		private int week;
		private List<Integer> weekArray;
		private long timer;

		/**
		 * copy 闹钟请求的数据信息
		 * 
		 * @param req 闹钟请求数据
		 * */
		public void copySettingAlarmReq(ChildrenSettingAlarmReq req) {
			// A null req leaves every field as it was. week itself is not updated, only weekArray.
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

		public List<Integer> getWeekArray() {
			// Built from week only while weekArray is null; once set, later changes to week are
			// not reflected here.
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
			// The read order in MorningCall(Parcel) must match this write order field for field.
			parcel.writeTypedList(resources);
			parcel.writeInt(alarmId);
			parcel.writeInt(week);

			parcel.writeList(weekArray);
			parcel.writeLong(timer);
		}

		protected MorningCall(Parcel in) {

			// Uses MorningCallData.CREATOR, so it must pair with writeTypedList above.
			resources = in.createTypedArrayList(MorningCallData.CREATOR);

			alarmId = in.readInt();
			week = in.readInt();

			weekArray = new ArrayList<Integer>();
			// Integer's class loader is enough because the list holds only boxed ints.
			in.readList(weekArray, Integer.class.getClassLoader());

			timer = in.readLong();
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

	static public class MorningCallData implements Parcelable {

		/** 顺序 */
		private int order;
		/** 名称 */
		private String title;
		/** 描述 */
		private String description;
		/** 时长 */
		private long length;
		private int srcid;
		/** 应该开始的描述文字 */
		private String desStart;
		/** 需要播放的描述文字 */
		private String playToastTip;

		public int getOrder() {
			return order;
		}

		public void setOrder(int order) {
			this.order = order;
		}

		public String getTitle() {
			return title;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public String getDescription() {
			return description;
		}

		public void setDescription(String description) {
			this.description = description;
		}

		public long getLength() {
			return length;
		}

		public void setLength(long length) {
			this.length = length;
		}

		public int getSrcid() {
			return srcid;
		}

		public void setSrcid(int srcid) {
			this.srcid = srcid;
		}

		public String getDesStart() {
			return desStart;
		}

		public void setDesStart(String desStart) {
			this.desStart = desStart;
		}

		public String getPlayToastTip() {
			return playToastTip;
		}

		public void setPlayToastTip(String toastTip) {
			this.playToastTip = toastTip;
		}

		public MorningCallData() {
			super();
		}

		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(Parcel parcel, int flags) {
			parcel.writeInt(order);
			parcel.writeString(title);
			parcel.writeString(description);
			parcel.writeLong(length);
			parcel.writeInt(srcid);
			parcel.writeString(desStart);
		}

		/**
		 * Reads fields in the same order writeToParcel writes them; any added field must go in
		 * both places at the same position.
		 */
		protected MorningCallData(Parcel in) {
			order = in.readInt();
			title = in.readString();
			description = in.readString();
			length = in.readLong();
			srcid = in.readInt();
			desStart = in.readString();
		}

		public static final Creator<MorningCallData> CREATOR = new Creator<MorningCallData>() {
			@Override
			public MorningCallData[] newArray(int size) {
				return new MorningCallData[size];
			}

			@Override
			public MorningCallData createFromParcel(Parcel in) {
				return new MorningCallData(in);
			}
		};
	}

}
