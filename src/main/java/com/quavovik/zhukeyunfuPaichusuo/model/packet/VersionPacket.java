/*
 * Unpacks a version reply from a list of integer bytes, mapping indexes 0 through 4 in order onto
 * the five public fields.
 */
package com.quavovik.zhukeyunfuPaichusuo.model.packet;

import java.util.ArrayList;

public class VersionPacket {

	public int id;
	public int status;
	public int main_version;
	public int sub_version;


	public int band_type;

	public VersionPacket(ArrayList<Integer> byte_array) {
		this.id = byte_array.get(0);
		this.status = byte_array.get(1) & 0xFF;
		this.main_version = byte_array.get(2);
		this.sub_version = byte_array.get(3);
		this.band_type = byte_array.get(4);
	}
}
