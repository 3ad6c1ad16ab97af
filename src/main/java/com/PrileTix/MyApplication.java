/*
 * Application subclass that opens the default SharedPreferences once at startup and offers typed
 * get and put helpers over it, plus a short-toast helper. Other components can reach the stored
 * settings through the application object.
 */
package com.PrileTix;

import adrt.ADRTLogCatReader;

import android.app.Application;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.Toast;

public class MyApplication extends Application {
	/**
	 * Assigned in onCreate; every helper dereferences it, so calling one before the application
	 * has been created throws a NullPointerException.
	 */
	private SharedPreferences setting;
    @Override
	public void onCreate() {
    	ADRTLogCatReader.onContext(this, "com.aide.ui");
		super.onCreate();
		setting = PreferenceManager.getDefaultSharedPreferences(this);
		
	}
	public void editString(String key,String value){
        // apply updates the in-memory values at once and writes to disk in the background, so a
        // read right after this sees the new value.
        setting.edit().putString(key, value).apply();
    }
    public void editBoolean(String key,boolean value){
        setting.edit().putBoolean(key, value).apply();
    }
    public void editint(String key,int value){
        setting.edit().putInt(key, value).apply();
    }
    public int getint(String key,int value1){
        return setting.getInt(key, value1);
    }
    public boolean getBoolean(String key,boolean value1){
        return setting.getBoolean(key, value1);
    }
    public String getString(String key, String value1){
        return setting.getString(key, value1);
    }
    public void showToast(String message){
		Toast.makeText(MyApplication.this, message, Toast.LENGTH_SHORT).show();
    }
}
