/*
 * Carries one family member's details as public String fields and lets Android pass the object
 * between components through a Parcel. writeToParcel and CREATOR.createFromParcel must stay in
 * step: both handle the seven fields in the same order, so adding or reordering a field means
 * changing both.
 */
package com.quavovik.zhukeyunfuPaichusuo.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class MyFamily implements Parcelable {
	public String ID = "";
	public String RELATIONSHIP = "";
	public String GENDER = "";
	public String NAME = "";
	public String USERID = "";
	public String PHONE = "";
	public String MAILBOX = "";

	@Override
	public String toString() {
		return "MyFamily{" +
				"ID='" + ID + '\'' +
				", RELATIONSHIP='" + RELATIONSHIP + '\'' +
				", GENDER='" + GENDER + '\'' +
				", NAME='" + NAME + '\'' +
				", USERID='" + USERID + '\'' +
				", PHONE='" + PHONE + '\'' +
				", MAILBOX='" + MAILBOX + '\'' +
				'}';
	}

	@Override
	public int describeContents() {
		// Zero declares no special contents such as file descriptors.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// A field set to null is written as null and read back as null, so the empty-string
		// defaults do not hold in that case.
		dest.writeString(ID);
		dest.writeString(RELATIONSHIP);
		dest.writeString(GENDER);
		dest.writeString(NAME);
		dest.writeString(USERID);
		dest.writeString(PHONE);
		dest.writeString(MAILBOX);
	}

	public static final Creator<MyFamily> CREATOR = new Creator<MyFamily>() {
		@Override
		public MyFamily createFromParcel(Parcel source) {
			MyFamily myfamily = new MyFamily();
			myfamily.ID = source.readString();
			myfamily.RELATIONSHIP = source.readString();
			myfamily.GENDER = source.readString();
			myfamily.NAME = source.readString();
			myfamily.USERID = source.readString();
			myfamily.PHONE = source.readString();
			myfamily.MAILBOX = source.readString();
			return myfamily;
		}

		@Override
		public MyFamily[] newArray(int size) {
			return new MyFamily[size];
		}
	};
}
