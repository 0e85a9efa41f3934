/*
 * Performs one form's download, making up to downLoadTimes attempts with a fresh loader instance
 * each time. It records success, or the last error, on the form before calling onEnd. An existing
 * file with forceDownLoad false counts as done without any request.
 */
package com.android.api.http.fileloader;

import java.io.File;

/**
 * 文件下载任务
 *
 */
public abstract class DownLoadTask implements Runnable {
    
    DownLoadFileForm mLoadForm;
    File mDestFile;
    Class<?> mFileLoaderClazz;
    boolean mGet;
    
    public DownLoadTask(DownLoadFileForm downLoadFileForm,Class<?> loaderClass,boolean get) {
        mLoadForm = downLoadFileForm;
        mFileLoaderClazz=loaderClass;
        mGet=get;
    }

      
    @Override
    public void run() {
         mDestFile=new File(mLoadForm.outFilePath);
         int requestTimes=0;
         // With downLoadTimes 3 and two failures then a success, requestTimes goes 0, 1, 2 and the
         // third attempt ends with result true. With 0 or less no attempt runs, and onEnd sees
         // result false.
         while (requestTimes<mLoadForm.downLoadTimes) {
             
             try {
                 
                 //判断是否存在，以及是否需要强制下载
                 if (!mDestFile.exists()) {
                     // createNewFile throws IOException if the parent folder is missing, which
                     // counts as a failed attempt.
                     mDestFile.createNewFile();
                 }else if(!mLoadForm.forceDownLoad){
                     mLoadForm.setResult(true);
                     onEnd();
                     return;
                 }else{
                     mDestFile.delete();
                     mDestFile.createNewFile();
                 }
                 
                 // A new loader per attempt keeps its connection and stream fields unshared;
                 // reflection errors are caught below like any failed attempt.
                 if (mGet) {
                     ((AbsFileLoader)mFileLoaderClazz.newInstance()).get(mLoadForm);
                 }else{
                     ((AbsFileLoader)mFileLoaderClazz.newInstance()).post(mLoadForm);
                 }
                 //最后设置状态
                 mLoadForm.setResult(true);
                 onEnd();
                 return;
             }catch(Exception ioex){
                 if (ioex!=null) {
                     mLoadForm.setResult(false);  
                     mLoadForm.setErrorMsg(ioex.getMessage());
                 }
                 // The failed attempt's file is removed, so neither the next attempt nor a later
                 // download takes it for a finished one.
                 mDestFile.delete();
                 
                 requestTimes++;
             }
             
        }
         onEnd();
    }
    
    public DownLoadFileForm getDownLoadFileForm() {
        return mLoadForm;
    }
      
    /**
     * 文件请求完成
     */
    public abstract void onEnd();
}
