/*
 * Request object that carries a phone number, a new password and a code on top of JuanReqData.
 * Gson's annotation maps the phone field to a differently named JSON key.
 */
package com.minonix.pudding.model;

import com.google.gson.annotations.SerializedName;
import com.minonix.pudding.model.data.JuanReqData;

public class ResetData extends JuanReqData {

	private static final long serialVersionUID = 1L;

	/**
	 * Gson reads and writes this field under the key phonenum; the other two fields keep their own
	 * names as keys.
	 */
	@SerializedName("phonenum")
	private String phone;
	private String newpasswd;
	private String validcode;

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getNewpasswd() {
		return newpasswd;
	}

	public void setNewpasswd(String newpasswd) {
		this.newpasswd = newpasswd;
	}

	public String getValidcode() {
		return validcode;
	}

	public void setValidcode(String validcode) {
		this.validcode = validcode;
	}

}
