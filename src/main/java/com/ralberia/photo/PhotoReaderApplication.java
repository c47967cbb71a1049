package com.ralberia.photo;

import android.app.Application;

import org.acra.ACRA;
import org.acra.annotation.ReportsCrashes;

/**
 * ACRA.init runs before super.onCreate so crashes during startup are reported.
 */
@ReportsCrashes(formKey = "")
public class PhotoReaderApplication extends Application {
	@Override  
    public void onCreate() {  
        // The following line triggers the initialization of ACRA  
        ACRA.init(this); 
        super.onCreate();
    }  
}
