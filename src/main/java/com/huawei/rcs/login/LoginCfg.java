/*
 * Holds three login UI flags and carries them across component or process boundaries as a
 * Parcelable. writeToParcel and the private Parcel constructor must stay in step: each flag
 * travels as its own one-element boolean array, in the order remember-password, auto-login,
 * verified.
 */
package com.huawei.rcs.login;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Used to save the basic UI configuration, such as the auto-login flag
 */
public class LoginCfg implements Parcelable {
	/**
	 * Remember the password flag
	 */
	public boolean isRememberPassword;

	/**
	 * Auto login flag
	 */
	public boolean isAutoLogin;

	/**
	 * Verification
	 */
	public boolean isVerified;

	/**
	 * Constructor
	 */
	public LoginCfg() {

	}

	/**
	 * {@link Parcelable.Creator} for this class
	 */
	public static final Parcelable.Creator<LoginCfg> CREATOR = new Parcelable.Creator<LoginCfg>() {

		// Rebuilds an instance through the private constructor, which reads the fields back in the
		// order writeToParcel wrote them.
		@Override
		public LoginCfg createFromParcel(Parcel source) {
			return new LoginCfg(source);
		}

		@Override
		public LoginCfg[] newArray(int size) {
			return new LoginCfg[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flag) {
		// One scratch array is reused for all three writes; a new field needs a write here and a
		// read at the same position in the constructor.
		boolean[] val = new boolean[1];

		val[0] = isRememberPassword;
		dest.writeBooleanArray(val);
		val[0] = isAutoLogin;
		dest.writeBooleanArray(val);
		val[0] = isVerified;
		dest.writeBooleanArray(val);
	}

	private LoginCfg(Parcel source) {
		// readBooleanArray fills the supplied array in place, so its length must be 1 to match
		// what was written.
		boolean[] val = new boolean[1];

		source.readBooleanArray(val);
		isRememberPassword = val[0];
		source.readBooleanArray(val);
		isAutoLogin = val[0];
		source.readBooleanArray(val);
		isVerified = val[0];
	}
}
