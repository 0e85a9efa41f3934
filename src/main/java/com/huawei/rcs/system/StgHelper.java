package com.huawei.rcs.system;

/**
 * A media network strategy (NAT traversal, tunnel, ...) that SysApi.loadStg loads into the stack.
 */
public interface StgHelper {
    int load();
}
