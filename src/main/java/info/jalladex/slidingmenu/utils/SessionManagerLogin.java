/*
 * Keeps login, contact and notification settings in one private SharedPreferences file. The
 * constructor opens the file once with a shared editor, and each setter commits at once. Some
 * readers reopen the file through a Context argument and others use the stored pref, but all read
 * the same file. logoutUser removes the login, notification, name, email and phone keys but leaves
 * the user id and notification count.
 */
package info.jalladex.slidingmenu.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SessionManagerLogin {
    // Shared Preferences
    SharedPreferences pref;
    SharedPreferences.Editor editor;
    Context _context;

    // Shared Preferences mode
    private static final int PRIVATE_MODE = 0;

    // Shared Preferences file name
    private static final String PREFER_NAME = "Androidwarriors";

    // All Shared Preferences Keys
    private static String _user_id_key = "user_id";

    private static String _username_key = "username";
    private static String _key = "status";

    private boolean _value;
	private boolean _notify = true;
    /**
     * This field is static, so every instance shares the last count set. Reads still go to the
     * stored preference, not to this field.
     */
    private static int _notification_count;

	private static String _notify_key = "notification";

	private static String _notify_count_key = "notification_count";

	private static String _phone_key = "phone";

	private static String _email_key = "email";

    // Constructor
    public SessionManagerLogin(Context context){
        this._context = context;
        pref = _context.getSharedPreferences(PREFER_NAME, PRIVATE_MODE);
        editor = pref.edit();
    }

    /**
     * key is not read. The flag, user id and username go under fixed keys with a synchronous
     * commit, and _value also becomes the fallback for isLogedIn on this instance.
     */
    public void setPreferences(String key, boolean value, int userid, String username) {
        _value = value;
        editor.putBoolean(_key, _value);
        editor.putInt(_user_id_key, userid);
        editor.putString(_username_key, username);
        editor.commit();
    }

	/**
	 * key_id is not read. Only phone and email are written, each overwriting any earlier value.
	 */
	public void setOtherInfo(String key_id, String phone, String email) {
		editor.putString(_phone_key, phone);
		editor.putString(_email_key, email);

		editor.commit();
	}

	public void setNotification(boolean value) {
		this._notify = value;
		editor.putBoolean(_notify_key, _notify);
		editor.commit();
	}

	public void setNotificationCount(int key_id) {
		_notification_count = key_id;
		editor.putInt(_notify_count_key, _notification_count);
		editor.commit();
	}

	/**
	 * ctx only selects the same file and key is not read. The result is the saved count, or 0 if
	 * none was ever stored.
	 */
	public int getNotificationCount(Context ctx,String key) {
		SharedPreferences prefs = ctx.getSharedPreferences(PREFER_NAME, PRIVATE_MODE);
		return prefs.getInt(_notify_count_key, 0);
	}

	public int getUserId() {
		SharedPreferences prefs = _context.getSharedPreferences(PREFER_NAME, PRIVATE_MODE);
		return prefs.getInt(_user_id_key, 0);
	}

    /**
     * Returns the saved username, or an empty string when none is stored, such as after
     * logoutUser. key is not read.
     */
    public String getPreferences(Context ctx,String key) {
		SharedPreferences prefs = ctx.getSharedPreferences(PREFER_NAME, PRIVATE_MODE);
        return prefs.getString(_username_key, "");
    }
	public String getPhone(Context ctx,String key) {
		SharedPreferences prefs = ctx.getSharedPreferences(PREFER_NAME, PRIVATE_MODE);
		return prefs.getString(_phone_key, "");
	}

	public String getEmail(Context ctx,String key) {
		SharedPreferences prefs = ctx.getSharedPreferences(PREFER_NAME, PRIVATE_MODE);
		return prefs.getString(_email_key, "");
	}

	/**
	 * Falls back to this instance's _notify, which is true unless setNotification ran. After
	 * logout removes the key, a fresh instance reports true.
	 */
	public boolean isNotification() {
		return pref.getBoolean(_notify_key, _notify);
	}

    /**
     * Falls back to _value, which is false for a fresh instance. After logout, this reports false
     * unless setPreferences ran on this same instance.
     */
    public boolean isLogedIn() {
        return pref.getBoolean(_key, _value);
    }

    public void logoutUser() {
        editor.remove(_key);
		editor.remove(_notify_key);

		editor.remove(_username_key);

		editor.remove(_email_key);
		editor.remove(_phone_key);

        editor.commit();
    }

}
