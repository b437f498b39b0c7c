/*
 * Wraps a list of MorningCall alarms with a getter and a setter that pass the list itself.
 */
package com.minonix.puddingplus.bean;

import java.util.List;

public class MorningCallAlarm {

		private List<MorningCall> alarms;

		public List<MorningCall> getAlarms() {
			return alarms;
		}

		public void setAlarms(List<MorningCall> alarms) {
			this.alarms = alarms;
		}

}
