/*
 * Describes one item of a morning call and carries it between Android components as a Parcelable.
 * MorningCall writes a list of these with writeTypedList and reads it back through CREATOR, so
 * writeToParcel and the Parcel constructor here must keep the same field order.
 */
package com.minonix.puddingplus.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class MorningCallData implements Parcelable {

		/** 顺序 */
		private int order;
		/** 名称 */
		private String title;
		/** 描述 */
		private String description;
		/** 时长 */
		private long length;
		/**
		 * srcid is written with writeInt between length and desStart, and read back at the same
		 * position.
		 */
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
			// Writes seven values in a fixed order (order, title, description, length, srcid,
			// desStart, playToastTip), and the Parcel constructor reads them back in that order.
			parcel.writeInt(order);
			parcel.writeString(title);
			parcel.writeString(description);
			// length is a long, so it takes writeLong; an int write here would misalign every
			// field after it.
			parcel.writeLong(length);
			parcel.writeInt(srcid);
			parcel.writeString(desStart);
			parcel.writeString(playToastTip);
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
			playToastTip = in.readString();
		}

		/**
		 * MorningCall uses this to rebuild its resources list with createTypedArrayList.
		 */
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
