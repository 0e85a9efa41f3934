/*
 * Groups MettingInfo entries under an int state and a start-time string; toString prints state and
 * entries but omits startTime.
 */
package com.cmcc.officeSuite.service.mettings.bean;

import java.util.ArrayList;

public class MettingInfoGroup {
    
    public int state;
    public String startTime;
    public ArrayList<MettingInfo> mettingInfos;
    
    @Override
    public String toString() {
        return "MettingInfoGroup [state=" + state + ", mettingInfos=" + mettingInfos + "]";
    }
    
}
