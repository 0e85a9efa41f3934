/*
 * Holds application-wide objects: the Context, a DataBroadcast, a UI Handler and a worker Handler
 * on its own thread; subclasses supply init.
 */
package com.android.api.common;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;

import com.android.api.broadcast.DataBroadcast;

public abstract class IAppContext {
	
	protected Context context = null;
	public abstract void init();
	private DataBroadcast mBroadcase = null;
	public HandlerThread handlerThread = null;
	public Handler workHandler = null;
	public Handler mHandler = null; // 用来做UI任务
	
	public DataBroadcast getBroadcast(){
		return mBroadcase;
	}
	
	public Context getContext(){
		return context;
	}

	public IAppContext(Context context){
		
		mBroadcase = new DataBroadcast(context);
		this.context = context;
		
		// Handler() binds to the constructing thread's Looper, so the constructor must run on a
		// thread that has one.
		mHandler = new Handler();
		
		handlerThread = new HandlerThread("CoreThread");
		// The thread is started before getLooper, which returns null for a thread that is not
		// started.
		handlerThread.start();
		workHandler = new Handler(handlerThread.getLooper());
	}
}
