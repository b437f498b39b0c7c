package com.minonix.pudding.model;

import com.google.gson.annotations.SerializedName;
import com.minonix.pudding.model.data.JuanReqData;

/**
 * Validation code request; phone goes out as "phonenum" and usage under its own name.
 */
public class ValidCode extends JuanReqData {

	private static final long serialVersionUID = 1L;
	@SerializedName("phonenum")
	private String phone;

	private String usage;

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getUsage() {
		return usage;
	}

	public void setUsage(String usage) {
		this.usage = usage;
	}
}
