/*
 * Wraps one SharedPreferences file and a single editor, both created in the constructor and reused
 * by every setter. Each setter writes one key and commits it synchronously before returning, while
 * getters fall back to an empty string or false when the key is absent. Key names come from static
 * fields shared by all instances, and from per-instance fields for the GCM id, login type and user
 * type. CreatePreference retargets an existing instance to another file, replacing both the
 * preferences and the editor.
 */
package com.talrolor.parivar.Utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceManager {

	Context context;
	public SharedPreferences appSharedPrefs;
	public SharedPreferences.Editor prefsEditor;

	/**
	 * Default file name used by the one-argument constructor and by getIsloginuser.
	 */
	public static final String USER_PREFS = "USER_PREFS";

	public static String isLogin = "islogin";
	public static String user_type="usertype";
	public static String userProfilePic="userProfilePicture";
	public static String firstName = "firstName";
	public static String lastName = "lastName";
	public static String email = "email";
	public static String mobilenumber = "mobilenumber";
	public static String userId = "userId";
	public static String addrress = "addrress";
	public static String lat = "lat";
	public static String lng = "lng";
	public static String notificationstatus = "notificationstatus";
	public static String passowrd = "passowrd";

	public String setLoginType = "LoginType";
	public String setGcmId = "gcmId";
	public String isTypeOfUser = "isTypeOfUser";

	public PreferenceManager(Context context) {
		this.context = context;
		// MODE_PRIVATE keeps the file readable only by this app.
		appSharedPrefs = context.getSharedPreferences(USER_PREFS, Activity.MODE_PRIVATE);
		prefsEditor = appSharedPrefs.edit();
	}

	public PreferenceManager(Context context, String prefsname) {
		this.context = context;
		appSharedPrefs = context.getSharedPreferences(prefsname, Activity.MODE_PRIVATE);
		prefsEditor = appSharedPrefs.edit();
	}

	/**
	 * After this call, the getters and setters on this instance read and write the new file.
	 */
	public void CreatePreference(Context context, String prefsname) {
		this.context = context;
		appSharedPrefs = context.getSharedPreferences(prefsname, Activity.MODE_PRIVATE);
		prefsEditor = appSharedPrefs.edit();
	}

	/**
	 * Always opens USER_PREFS, even when this instance was built with, or retargeted to, another
	 * file name.
	 */
	public SharedPreferences getIsloginuser() {
		SharedPreferences usersp = context.getSharedPreferences(USER_PREFS, Activity.MODE_PRIVATE);
		return usersp;
	}

	/**
	 * Performs seven separate synchronous commits. If one fails, the earlier fields stay written.
	 */
	public void setIsloginUser(String id,String fname, boolean islogin, String profilePic,String emailm,String number,String address) {
		prefsEditor.putString(firstName, fname).commit();
		prefsEditor.putString(mobilenumber, number).commit();
		prefsEditor.putString(userId, id).commit();
		prefsEditor.putBoolean(isLogin, islogin).commit();
		prefsEditor.putString(userProfilePic,profilePic).commit();
		prefsEditor.putString(email,emailm).commit();
		prefsEditor.putString(addrress,address).commit();
	}

	public String getGcmId() {
		return appSharedPrefs.getString(setGcmId, "");
	}

	/**
	 * commit writes synchronously on the calling thread, so on the main thread it blocks until the
	 * write finishes.
	 */
	public void setGcmId(String id) {
		prefsEditor.putString(setGcmId, id).commit();
	}

	public String getLoginType() {
		return appSharedPrefs.getString(setLoginType, "");
	}

	public void setLoginType(String loginType) {
		prefsEditor.putString(setLoginType, loginType).commit();
	}

	public String getFirstName() {
		return appSharedPrefs.getString(firstName, "");
	}

	public void setFirstName(String name) {
		prefsEditor.putString(firstName, name).commit();
	}

	public String getLastName() {
		return appSharedPrefs.getString(lastName, "");
	}

	public void setLastName(String name) {
		prefsEditor.putString(lastName, name).commit();
	}

	public String getUserProfilePic() {
		return appSharedPrefs.getString(userProfilePic, "");
	}

	public void setUserProfilePic(String mprofilepic) {
		prefsEditor.putString(userProfilePic, mprofilepic).commit();
	}

	public String getEmail() {
		return appSharedPrefs.getString(email, "");
	}

	public void setEmail(String memail) {
		prefsEditor.putString(email, memail).commit();
	}

	public String getUserId() {
		return appSharedPrefs.getString(userId, "");
	}

	public void setUserId(String userid) {
		prefsEditor.putString(userId, userid).commit();
	}

	/**
	 * Defaults to false, so a fresh install or a cleared file reads as logged out.
	 */
	public boolean getIsLogin() {
		return appSharedPrefs.getBoolean(isLogin, false);
	}

	public void setIsLogin(boolean islogin) {
		prefsEditor.putBoolean(isLogin, islogin).commit();
	}

	public String getTypeOfUser() {
		return appSharedPrefs.getString(isTypeOfUser, "");
	}

	public void setTypeOfUser(String type) {
		prefsEditor.putString(isTypeOfUser, type).commit();
	}

	/**
	 * Removes every key in the current file, including the GCM id and login type, not only the
	 * user fields.
	 */
	public void clearPreference() {
		prefsEditor.clear();
		prefsEditor.commit();
	}
}
