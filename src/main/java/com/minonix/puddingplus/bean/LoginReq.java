/*
 * Request object that holds login fields on top of JuanReqData: a push id, phone, password, a time
 * string, a Wi-Fi MAC string, a pcode and a language. Every field is a String with a plain getter
 * and setter. Only the phone field is renamed for JSON.
 */
package com.minonix.puddingplus.bean;

import com.google.gson.annotations.SerializedName;

public class LoginReq extends JuanReqData {

	private static final long serialVersionUID = 1L;
	private String pushid;
	/**
	 * Gson uses the key phonenum for this field, while every other field is sent under its own
	 * name.
	 */
	@SerializedName("phonenum")
	private String phone;
	private String passwd;
	private String tm;
	private String wifimac;
	private String pcode;
	private String lang;

	public String getPushid() {
		return pushid;
	}

	public void setPushid(String pushId) {
		pushid = pushId;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phoneNo) {
		phone = phoneNo;
	}

	public String getPasswd() {
		return passwd;
	}

	public void setPasswd(String passWord) {
		passwd = passWord;
	}

	public String getTm() {
		return tm;
	}

	public void setTm(String time) {
		tm = time;
	}

	public String getWifimac() {
		return wifimac;
	}

	public void setWifimac(String macString) {
		wifimac = macString;
	}

	public String getPcode() {
		return pcode;
	}

	public void setPcode(String pcode) {
		this.pcode = pcode;
	}

	public String getLang() {
		return lang;
	}

	public void setLang(String lang) {
		this.lang = lang;
	}

}
