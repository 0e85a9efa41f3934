/*
 * Downloads a list of files in parallel, wrapping each DownLoadFileForm in a DownLoadTask and
 * submitting it to a new thread pool built on every get or post call. Each finished task reports
 * its form to the listener under a lock on this loader. The task that completes the last form
 * fires onFinish and shuts the pool down. When both the queue and the pool are full, submission
 * blocks the calling thread. shutdownNow stops the current pool and returns the forms whose tasks
 * were still waiting.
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
 * 多文件下载实现类
 *
 */
public class MutiFileLoaderImp implements IMutiFileLoader {

    private int mCount;
    private List<DownLoadFileForm> mDownLoadFileForms;
    private IMutiFileLoader.FinishCallBackListener mCallBackListener;
    public static final int DEFAULT_MAX_THREAD_SIZE = 5;
    public static final int DEFAULT_THREADPOOL_SIZE = 5;
    public static final int DEFAULT_CORE_THREAD_SIZE = 2;
    private ExecutorService mExecutorService;
    private Class<?> mFileLoaderClazz;

    ArrayBlockingQueue<Runnable> mBlockingDeque = new ArrayBlockingQueue<Runnable>(
            DEFAULT_MAX_THREAD_SIZE * 20);

    /**
     * A task refused by the pool is put back into the same work queue instead of throwing, so a
     * burst larger than the queue holds is retried, not lost; once it is full, the caller waits
     * until the queue has room.
     */
    final RejectedExecutionHandler handler = new RejectedExecutionHandler() {
        public void rejectedExecution(Runnable task,
                ThreadPoolExecutor executor) {
            if (executor.isShutdown()) {
                return;
            }
            try {
                executor.getQueue().put(task);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    };

    /**
     * DownLoadTask instantiates fileLoaderClazz with newInstance on every attempt and casts the
     * result to AbsFileLoader, so the class needs a no-argument constructor.
     */
    public MutiFileLoaderImp(int threadPoolSize,Class<?> fileLoaderClazz) {
        mFileLoaderClazz=fileLoaderClazz;
    }
    
    public MutiFileLoaderImp() {
        this(DEFAULT_THREADPOOL_SIZE);
    }
    
    public MutiFileLoaderImp(int threadPoolSize) {
       this(threadPoolSize,SimpleFileLoader.class);
    }

    /**
     * Extra threads start only once the 100-slot queue is full. For 120 forms, forms 1 and 2 start
     * the core threads and forms 3 to 102 wait in the queue. Forms 103 to 105 start threads 3 to
     * 5, and if nothing has finished by then the rest block in the handler. The 0-second
     * keep-alive ends idle threads above the core two at once.
     */
    private void initExcutor() {
        mBlockingDeque = new ArrayBlockingQueue<Runnable>(DEFAULT_MAX_THREAD_SIZE * 20);
        mExecutorService = new ThreadPoolExecutor(DEFAULT_CORE_THREAD_SIZE,
                DEFAULT_MAX_THREAD_SIZE, 0, TimeUnit.SECONDS, mBlockingDeque,
                handler);

    }

    /**
     * Each call gets its own pool; tasks from an earlier call keep the list, listener and pool
     * they captured in excute.
     */
    @Override
    public void get(List<DownLoadFileForm> downLoadFileForms,
            IMutiFileLoader.FinishCallBackListener callBackListener) {
        mDownLoadFileForms = downLoadFileForms;
        mCallBackListener = callBackListener;
        mCount = 0;
        initExcutor();
        excute(true);
    }

    @Override
    public void post(List<DownLoadFileForm> downLoadFileForms,
            IMutiFileLoader.FinishCallBackListener callBackListener) {
        mDownLoadFileForms = downLoadFileForms;
        mCallBackListener = callBackListener;
        mCount = 0;
        initExcutor();
        excute(false);
    }

    /**
     * Call get or post first, since only they create the pool. Only tasks still queued come back,
     * each a DownLoadTask as the cast assumes; running tasks are sent an interrupt and are not
     * listed.
     */
    @Override
    public List<DownLoadFileForm> shutdownNow() {
        List<DownLoadFileForm> notFinishDownLoadForm;
        if (!mExecutorService.isShutdown()) {
            List<Runnable> notFinishTasks = mExecutorService.shutdownNow();
            notFinishDownLoadForm = new ArrayList<DownLoadFileForm>();
            for (int i = 0; i < notFinishTasks.size(); i++) {
                notFinishDownLoadForm.add(((DownLoadTask) notFinishTasks.get(i))
                        .getDownLoadFileForm());
            }
            return notFinishDownLoadForm;
        }
        return new ArrayList<DownLoadFileForm>();
    }

    /**
     * The fields are copied to locals so that a later get or post cannot change what these tasks
     * count against. count is a one-element array because the anonymous task must increment a
     * captured local. An empty list submits nothing, so no callback fires.
     */
    private void excute(final boolean get) {
        final List<DownLoadFileForm> forms = mDownLoadFileForms;
        final IMutiFileLoader.FinishCallBackListener listener = mCallBackListener;
        final ExecutorService executor = mExecutorService;
        final int[] count = new int[1];
        for (int i = 0; i < forms.size(); i++) {
            DownLoadFileForm curForm = forms.get(i);
            executor.execute(new DownLoadTask(curForm,mFileLoaderClazz,get) {

                @Override
                public void onEnd() {
                    // tasks finish on several pool threads
                    synchronized (MutiFileLoaderImp.this) {
                        count[0]++;
                        if (listener != null) {
                            listener.onItemFileDownLoad(getDownLoadFileForm());
                            // With 3 forms, whichever task takes the lock third sees count 3 and
                            // fires onFinish right after its own item callback, in any finishing
                            // order.
                            if (count[0] == forms.size()) {
                                listener.onFinish(forms);
                            }
                        }
                        if (count[0] == forms.size()) {
                            if (!executor.isShutdown()) {
                                executor.shutdown();
                            }
                        }
                    }

                }
            });
        }
    }

    private void shutdown() {
        if (!mExecutorService.isShutdown()) {
            mExecutorService.shutdown();
        }
    }

}
