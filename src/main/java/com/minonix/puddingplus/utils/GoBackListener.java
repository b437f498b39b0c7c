/*
 * Single-method callback interface whose implementers decide what goBack does.
 */
package com.minonix.puddingplus.utils;

public interface GoBackListener {
	public void goBack();
}
