/*
 * Runs one unit of work off the calling thread and hands its outcome back through an Android
 * Handler. The caller gives the FutureTask from getWork() to a thread or executor, which calls
 * doInBackground with the array set by setParams. When it finishes, done() posts the result or the
 * thrown cause to the internal handler. The handler then calls onPostExecute or onException on the
 * thread whose Looper it is bound to.
 */
package com.android.api.common;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.android.api.exception.BaseException;

import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

public abstract class Task<Params,Result>{
	private static final String TAG = "Task";
    //handler message identifier
    private static final int MESSAGE_POST_CANCEL = 1;//任务被取消
    private static final int MESSAGE_POST_RESULT = 2;//业务执行完成
    private static final int EXEC_ON_EXCEPTION = 3;//业务中捕捉到异常
    /**
     * Holds the argument array: setParams writes it and call() reads it, so the future sees
     * whatever was set last before it runs.
     */
    private abstract static class WorkerRunnable<Params, Result> implements Callable<Result> {
        Params[] mParams;
    }
    /**
     * The no-argument Handler constructor binds to the Looper of the thread that constructs the
     * Task, so that thread decides where the callbacks run.
     */
    private Handler handler = new InternalHandler();
    private WorkerRunnable worker = new WorkerRunnable<Params, Result>(){
        public Result call() throws Exception {
            // Lowers the priority of whichever thread runs the future, not of the thread that
            // built the Task.
            android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
            return doInBackground(mParams);
        }
    };
    private FutureTask<Result> future =
            new FutureTask<Result>(worker){
                @SuppressWarnings("unchecked")
                @Override protected void done(){
                    Message message;
                    Result result = null;
                    try{
                        //获取业务执行的结果
                        result = get();
                    }catch (InterruptedException e){
                        // After an interrupt, result stays null and falls through, so
                        // onPostExecute still receives null.
                        Log.w(TAG, e);
                    }catch (ExecutionException e){
                        //捕捉到执行过程中出现的异常
                        message = handler.obtainMessage(EXEC_ON_EXCEPTION,e.getCause());
                        // The message carries e.getCause(), the exception doInBackground threw,
                        // unwrapped from the ExecutionException.
                        message.sendToTarget();
                        return;
                    }catch (CancellationException e){
                        // A cancelled future posts nothing, so neither callback runs.
                        Log.d(TAG, "CancellationException");
                        return;
                    }catch (Throwable t){
                        throw new RuntimeException("An error occured while executing doInBackground()",t);
                    }
                    //将返回结果返回处理器
                    message = handler.obtainMessage(MESSAGE_POST_RESULT,result);
                    message.sendToTarget();
                }
            };
    public FutureTask<Result> getWork(){
        return future;
    }
    /**
     * Call this before the future starts, or doInBackground receives null.
     */
    public void setParams(Params... params){
        this.worker.mParams = params;
    }
    protected abstract Result doInBackground(Params... params) throws BaseException;
    protected abstract void onPostExecute(Result result);
    protected abstract void onException(BaseException exception);

    private class InternalHandler extends Handler{
        @SuppressWarnings({"unchecked","Ducplicates"})
        @Override
        public void handleMessage(Message msg){
            switch(msg.what){
                case MESSAGE_POST_RESULT:
                    onPostExecute((Result) msg.obj);
                    break;
                case EXEC_ON_EXCEPTION://异常处理
                    // Only BaseException causes reach onException; any other cause, such as a
                    // RuntimeException, is only printed.
                    if(msg.obj instanceof BaseException){
                        onException((BaseException) msg.obj);
                    }
                    else{
                        ((Exception)msg.obj).printStackTrace();
                    }
                    break;
                case MESSAGE_POST_CANCEL:

                    break;
                default:
                    break;
            }

        }

    }

}
