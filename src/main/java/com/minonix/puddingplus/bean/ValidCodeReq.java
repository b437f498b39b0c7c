/*
 * Unlike most request types here, it has a getter as well as a setter for each field, so phone,
 * usage, pcode and lang can be read back after filling. pcode and lang are also serialized under
 * their own names. No setter validates or trims its input.
 */
package com.minonix.puddingplus.bean;

import com.google.gson.annotations.SerializedName;

/**
 * Validation code request; phone goes out as "phonenum" and usage under its own name.
 */
public class ValidCodeReq extends JuanReqData {

	private static final long serialVersionUID = 1L;
	@SerializedName("phonenum")
	private String phone;

	private String usage;
	private String pcode;
	private String lang;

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
