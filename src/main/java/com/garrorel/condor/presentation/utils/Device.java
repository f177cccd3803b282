/*
 * Reads device information from a Context: the country and language codes of the current resource
 * configuration's locale, and the absolute path of the app's external files directory.
 */
package com.garrorel.condor.presentation.utils;

import android.content.Context;

/**
 * Device class to manage the device data.
 */
public class Device {


    public static String getSystemCountry(Context a_Contex){
        return a_Contex.getResources().getConfiguration().locale.getCountry();
    }

    public static String getSystemLanguage(Context a_Contex){
        return a_Contex.getResources().getConfiguration().locale.getLanguage();
    }

    public static String getSDCardPath(Context a_Contex){
        return a_Contex.getExternalFilesDir(null).getAbsolutePath();
    }
}
