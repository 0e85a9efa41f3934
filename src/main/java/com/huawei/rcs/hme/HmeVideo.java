package com.huawei.rcs.hme;

import android.content.Context;

import com.huawei.sci.SciHmeVideo;

public class HmeVideo {
    

    
    public HmeVideo() {
    }
    
    /**********************************************************************************************
     * FUNCTION: setup
     * DESCRIPTION: Create HME_VIDEO module.
     * INPUT: none
     * RETURN : 0:success; other:failed.
     **********************************************************************************************/
    public static int setup(Context ctx) {
        int retInt = 0;
        
        retInt = SciHmeVideo.setup();
        return retInt;
    }
    

    
    /**********************************************************************************************
     * FUNCTION: getVersion
     * DESCRIPTION: get video engine version.
     * INPUT: none
     * RETURN : version;
     **********************************************************************************************/
    public static String getVersion() {
        // The empty default is overwritten at once, so callers get whatever SciHmeVideo.getVersion
        // returns, including null.
        String version = "";

        version = SciHmeVideo.getVersion();

        return version;
    }
    
    /**********************************************************************************************
     * FUNCTION: setModeNativeRcs
     * DESCRIPTION: set hme_video native_rcs mode.
     * INPUT: none
     * RETURN : 0:success; others:failed.
     **********************************************************************************************/
    public static int setModeNativeRcs() {
        int retInt = 0;
        
        // The SCI result is returned as is: 0 on success, any other value on failure.
        retInt = SciHmeVideo.setModeNativeRcs();
        return retInt;
    }
    
}
