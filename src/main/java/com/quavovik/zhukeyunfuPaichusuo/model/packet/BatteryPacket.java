/*
 * Parses a battery reply from a list of integer bytes: index 0 is the id, index 2 the charge flag,
 * index 3 the percent.
 */
package com.quavovik.zhukeyunfuPaichusuo.model.packet;

import android.util.Log;

import java.util.ArrayList;

public class BatteryPacket {

	public int id;
	public boolean charge_state;
	public int battery_percent;

	public BatteryPacket(ArrayList<Integer> byte_array) {
		Log.d("AppApplication:", "BatteryPacket");
		this.id = byte_array.get(0);
		int chargestate = byte_array.get(2);
		// Flags other than 0x00 or 0x01 leave charge_state false.
		if (chargestate == 0x00) {
			charge_state = false;
		} else if (chargestate == 0x01) {
			charge_state = true;
		}
		battery_percent = byte_array.get(3);
	}
}
