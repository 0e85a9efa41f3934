/*
 * StgHelper whose load runs SciNatStg.load and always reports 0.
 */
package com.huawei.rcs.stg;

import com.huawei.rcs.system.StgHelper;
import com.huawei.sci.SciNatStg;

public class NatStgHelper implements StgHelper{

	public int load() {
		SciNatStg.load();
		return 0;
	}

}
