/*
 * Returns the device's storage volume paths. From Ice Cream Sandwich on, getVolumePaths is looked
 * up and invoked on StorageManager through reflection on each call; older versions get only the
 * primary external storage directory.
 */
package com.FENNOTIA.listen.util;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.storage.StorageManager;

import java.lang.reflect.Method;

public class VolumePathsProvider {
    private Activity activity;
 
    private StorageManager storageManager;
    private Method volumePathsMethod;
 
    /**
     * With a null activity both the manager and the method fields stay null.
     */
    public VolumePathsProvider(Activity activity) {
        this.activity = activity;
        if (activity != null) {
            storageManager =
                    (StorageManager)activity.getSystemService(Context.STORAGE_SERVICE);
            try {
				volumePathsMethod = storageManager.getClass().getMethod("getVolumePaths");
			} catch (NoSuchMethodException e) {
				e.printStackTrace();
			}
        }
    }
 
    /**
     * Reflection used to access may volume paths for storage devices on a users phone.
     *
     * @return Array with volume paths, null if no paths can be found
     */
    public String[] getVolumePaths() {
    	String[] paths = null;
        // On API 14 and up, any failure, including a null activity, is printed and makes the
        // method return null.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
        	try {
        		StorageManager storageManager = (StorageManager)activity.getSystemService(Context.STORAGE_SERVICE);
                Method getVolumePaths = storageManager.getClass().getMethod("getVolumePaths");
                paths = (String[])getVolumePaths.invoke(storageManager);
                return paths;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }else {
        	// Older versions get a single entry, e.g. {"/mnt/sdcard"} when that is the external
        	// storage directory.
        	paths = new String[1];
        	paths[0] = Environment.getExternalStorageDirectory().getAbsolutePath();
        }
    	

        return paths;
    }
}
