/*
 * Response type that adds one MorningCallAlarm payload to the fields inherited from JuanRspData,
 * read and written through a plain getter and setter.
 */
package com.minonix.pudding.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.minonix.pudding.model.data.JuanRspData;
import com.minonix.pudding.util.Util;
import com.minonix.puddingplus.bean.MorningCallAlarm;

import java.util.ArrayList;
import java.util.List;

public class MorningCallRsp extends JuanRspData {

	private MorningCallAlarm data;

	public MorningCallAlarm getData() {
		return data;
	}

	public void setData(MorningCallAlarm data) {
		this.data = data;
	}


}
