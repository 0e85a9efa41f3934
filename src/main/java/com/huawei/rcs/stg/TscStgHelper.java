/*
 * StgHelper whose load runs SciTscStg.load and always reports 0.
 */
package com.huawei.rcs.stg;

import com.huawei.rcs.system.StgHelper;
import com.huawei.sci.SciTscStg;

public class TscStgHelper implements StgHelper {
    public int load() {
        SciTscStg.load();
        return 0;
    }
}
