/*
 * Reads user details from a private preferences file named "AndroidHivePref" and returns them as a
 * string map.
 */
package com.quavolio.videodownloader.DailyMotionIntegration.session;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;

public class SessionManager {
    // Shared Preferences
    SharedPreferences prefs;

    // Editor for Shared preferences
    SharedPreferences.Editor editor;

    // Context
    Context context;

    // Shared pref mode
    int mode = Context.MODE_PRIVATE;

    // Constructor
    public SessionManager(Context context){
        this.context = context;
        prefs = this.context.getSharedPreferences("AndroidHivePref", mode);
        editor = prefs.edit();
    }

    public HashMap<String, String> getUserDetails(){
        HashMap<String, String> user = new HashMap<String, String>();
        // user name
        user.put("name", prefs.getString("name", null));
        return user;
    }

}
