/*
 * Declares no members, so instances hold no state.
 */
package com.minonix.puddingplus.bean;

public class InteractiveStoryData {
}
