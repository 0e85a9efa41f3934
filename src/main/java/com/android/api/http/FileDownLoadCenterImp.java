/*
 * Process-wide download service that runs each GET or POST file request as a DownLoadTask on a
 * bounded thread pool and calls the listener when the task ends. getInstance creates the single
 * instance lazily, and the constructor builds the pool from the core and maximum sizes. shutdown
 * lets queued work finish, while shutdownNow drops it and returns the forms of downloads that
 * never started.
 */
package com.android.api.http;

import com.android.api.http.fileloader.DownLoadFileForm;
import com.android.api.http.fileloader.DownLoadTask;
import com.android.api.http.fileloader.SimpleFileLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 文件下载中心
 */
public class FileDownLoadCenterImp implements IFileDownLoadCenter {
	private ExecutorService mExecutorService;
	/**
	 * The pool's work queue, capacity 100; the rejection handler below also puts tasks into it.
	 */
	ArrayBlockingQueue<Runnable> mBlockingDeque = new ArrayBlockingQueue<Runnable>(
			100);
	
	/**默认核心线程数量*/
	public static final int  DEFAULT_CORE_THREAD_SIZE = 2;
	/**默认最大线程数量*/
	public static final int  DEFAULT_MAX_THREAD_SIZE = 5;
	
	private int mCoreThreadSize ;
	private int mMaxThreadSize ;
	
	
	private Class mFileLoaderClazz;
	
	// 饱和处理策略 : 直接加入等候队列
		final RejectedExecutionHandler handler = new RejectedExecutionHandler() {
			// Called when the pool is at max threads and the queue is full. put blocks the
			// submitting thread until space frees up in the queue.
			public void rejectedExecution(Runnable runnable,
					ThreadPoolExecutor executor) {
				// After shutdown, a rejected task is dropped without notice.
				if (executor.isShutdown()) {
					return;
				}
				try {
					// Reached only when all max threads are busy and 100 tasks are queued. put
					// blocks the submitting thread until a slot frees, so execute() stalls the
					// caller instead of throwing.
					mBlockingDeque.put(runnable);
				} catch (InterruptedException e) {
					Thread.currentThread().interrupt();
				}
			}
		};
	
	public static  FileDownLoadCenterImp mFileDownLoadCenterImp;
	
	public static FileDownLoadCenterImp getInstance(){
		if(mFileDownLoadCenterImp==null){
			mFileDownLoadCenterImp = new FileDownLoadCenterImp();
		}
		return mFileDownLoadCenterImp;
	}
	/**
	 * The sizes apply only on the first call; if an instance already exists, it is returned
	 * unchanged.
	 */
	public static FileDownLoadCenterImp getInstance(int coreThreadSize,int maxThreadSize){
	    if(mFileDownLoadCenterImp==null){
            mFileDownLoadCenterImp = new FileDownLoadCenterImp(coreThreadSize,maxThreadSize);
        }
	    return mFileDownLoadCenterImp;
	}
	
	FileDownLoadCenterImp(){
	    this(DEFAULT_CORE_THREAD_SIZE,DEFAULT_MAX_THREAD_SIZE);
	}
	
	FileDownLoadCenterImp(int coreThreadSize,int maxThreadSize){
	    mCoreThreadSize = coreThreadSize;
	    mMaxThreadSize = maxThreadSize;
	    mFileLoaderClazz=SimpleFileLoader.class;
        initExcutor();
	}
	
	private void initExcutor(){
	    // New tasks start core threads first, then fill the queue, and only a full queue adds
	    // threads up to the maximum. With keep-alive 0, threads above the core count exit as soon
	    // as they go idle.
	    mExecutorService = new ThreadPoolExecutor(mCoreThreadSize, mMaxThreadSize, 0, TimeUnit.SECONDS,
	            mBlockingDeque, handler);
	}
	
	@Override
	public void get(DownLoadFileForm downLoadFileForm,
			FinishCallBackListener callBackListener) {
		excute(true, downLoadFileForm, callBackListener);

	}
	 

	@Override
	public void post(DownLoadFileForm downLoadFileForm,
			FinishCallBackListener callBackListener) {
		excute(false, downLoadFileForm, callBackListener);
	}

	private void excute(boolean get, final DownLoadFileForm downLoadFileForm,
			final FinishCallBackListener callBackListener) {
		// The boolean picks the method, true for GET and false for POST. onEnd notifies the
		// listener on the pool thread that ran the download.
		mExecutorService.execute(new DownLoadTask(downLoadFileForm,mFileLoaderClazz,get) {
            
            @Override
            public void onEnd() {
                if(callBackListener!=null){
                    callBackListener.onFinish(downLoadFileForm);
                }
            }
        });
	}
	
	public void shutdown(){
	    if(!mExecutorService.isShutdown()){
	        mExecutorService.shutdown();
	    }
	}
	
	@Override
	public List<DownLoadFileForm> shutdownNow() {
	    List<DownLoadFileForm> remains;
	    if(!mExecutorService.isShutdown()){
            List<Runnable> remainsRunnables = mExecutorService.shutdownNow();
            remains = new ArrayList<DownLoadFileForm>();
            for(int i=0;i<remainsRunnables.size();i++){
                // The cast holds because excute only submits DownLoadTask instances.
                remains.add(((DownLoadTask)remainsRunnables.get(i)).getDownLoadFileForm());
            }
        }
        else{
            // When already shut down there is nothing to report, so the method returns an empty
            // list, not null.
            remains = new ArrayList<DownLoadFileForm>();
        }
	    
	    return remains;
	}

}
