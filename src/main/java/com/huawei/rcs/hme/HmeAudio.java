package com.huawei.rcs.hme;

import android.content.Context;

import com.huawei.hme.Audio;
import com.huawei.sci.SciHmeAudio;

public class HmeAudio {
    public HmeAudio() {
    }
    
    /**********************************************************************************************
     * FUNCTION: setup
     * DESCRIPTION: Create HME_AUDIO module.
     * INPUT: none
     * OUTPUT: none
     * RETURN : 0
     **********************************************************************************************/
    public static int setup(Context ctx) {
        int retInt = 0;
        
        // SCI audio setup runs before Audio.onCreate; keep this order when adding steps.
        SciHmeAudio.setup();
        Audio.onCreate(ctx);
        return retInt;
    }

    /**********************************************************************************************
     * FUNCTION: destroy 
     * DESCRIPTION: Destroy HME_AUDIO module.
     * INPUT: none
     * OUTPUT: none
     * RETURN : 0
     **********************************************************************************************/
    public static int destroy() {
        int retInt = 0;

        // Only Audio.onDestroy is called here; the SCI side has no matching teardown in this
        // method.
        Audio.onDestroy();
        return retInt;
    }
}
