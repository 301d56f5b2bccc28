/*
 * Runs a Zirconia license check for an activity. The static helpers build a Zirconia, register a
 * listener and start the check with both flags false. The default listener logs a valid result; on
 * an invalid one it shows a toast and finishes the activity.
 */
package com.samsung.zirconia.lib;

import android.app.Activity;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import com.samsung.zirconia.LicenseCheckListener;
import com.samsung.zirconia.Zirconia;

public class LicenseChecker implements LicenseCheckListener {
    
    private Activity mContext;
    /**
     * Only the one-argument checkLicense sets this, and an invalid result needs it.
     */
    Handler ownerHandler;
    
    public LicenseChecker(Activity context) {
        mContext = context;
    }

    @Override
    public void licenseCheckedAsValid() {
        Log.d("Zirconia", "License is valid");
    }

    @Override
    public void licenseCheckedAsInvalid() {
        Log.d("Zirconia", "License is invalid");
        //可能不是主线程，post需要在UI主线程中执行
        ownerHandler.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(mContext, 
                        "License is invalid", 
                Toast.LENGTH_SHORT).show();
                mContext.finish();
            }
        });
    }
    
    public static void checkLicense(Activity activity) {
        Zirconia zirconia = new Zirconia(activity);
        // Binds to the calling thread's looper, so call checkLicense from the UI thread for the
        // later post to land there.
        Handler handler = new Handler();
        LicenseChecker licenseChecker = new LicenseChecker(activity);
        licenseChecker.ownerHandler = handler;
        zirconia.setLicenseCheckListener(licenseChecker);
        zirconia.checkLicense(false, false);
    }
    
    /**
     * Results go straight to the caller's listener, so it must switch threads itself.
     */
    public static void checkLicense(Activity activity, LicenseCheckListener listener) {
        Zirconia zirconia = new Zirconia(activity);
        zirconia.setLicenseCheckListener(listener);
        zirconia.checkLicense(false, false);
    }
}
