package com.huawei.rcs.stg;

import com.huawei.rcs.system.StgHelper;
import com.huawei.sci.SciSvnStg;

public class SvnStgHelper implements StgHelper {
    /**
     * Always returns 0; the load result of SciSvnStg is not passed back.
     */
    public int load() {
        SciSvnStg.load();
        return 0;
    }
}
