/*
 * Declares native operations on a participant list passed around as a long. The create and clone
 * calls return a long, and the add, find, get, remove, size and delete calls each take one as lst.
 */
package com.huawei.sci;

public class SciPartp {
	public native static int lstDelete(long lst);
	public native static long lstClone(long lst);
	public native static long lstGetPartp(long lst,int index,String[] partp_buf);
	public native static int lstGetSize(long lst);
	
	public native static long lstCreateWithType(int type);
	
	public native static long lstCreate();
	public native static long lstFindPartp(long lst,String number);
	public native static int lstRmvPartp(long lst,long partp);
	public native static long lstAddPartp( long lst, String ip,  String name);


}
