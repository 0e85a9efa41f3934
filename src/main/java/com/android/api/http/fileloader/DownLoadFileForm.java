/*
 * Describes one file to download: the source URL, request parameters, destination path, overwrite
 * and retry settings, proxy settings and connection config, plus the outcome fields that a
 * DownLoadTask writes back. The argument constructors and the obtainDownLoadFileForm factories all
 * lead to the full constructor, filling in no parameters, no proxy, port 80 and a new
 * URLConnectConfig where they are not given.
 */
package com.android.api.http.fileloader;

import com.android.api.http.URLConnectConfig;

import java.io.Serializable;
import java.util.Map;

/**
 * <p>
 * 下载文件选项实体
 */
public class DownLoadFileForm implements Serializable {
    private static final long serialVersionUID = -837087816593508270L;
    //ID
    public long id;
    //下载连接URL
    public String url;
    //get或是post请求的参数信息
    public Map<String, String> paramMap;
    //输出到本地的路径
    public String outFilePath;
    //当目标文件存在时是否强制下载
    public boolean forceDownLoad;
    //重试次数
    public int downLoadTimes;
    // 下载失败时错误信息
    private String errorMsg;
    //是否使用代理
    public boolean useProxy;
    //代理主机
    public String proxyHost;
    //代理端口
    public int proxyPort;
    // 结果
    private boolean result=false;
    
    //URLConnection可配置文件
    public URLConnectConfig config;
    
    /**
     * Leaves config null and downLoadTimes 0. DownLoadTask makes no attempt when downLoadTimes is
     * 0, and SimpleFileLoader reads config, so set both before use.
     */
    public DownLoadFileForm() {
    }
    
    /**
     * 全配置文件
     * @param id
     * @param url
     * @param paramMap
     * @param outFilePath
     * @param downLoadTimes
     * @param useProxy
     * @param proxyHost
     * @param proxyPort
     * @param config
     */
    public DownLoadFileForm(long id, String url,String outFilePath, Map<String, String> paramMap,
            boolean forceDownLoad, int downLoadTimes, boolean useProxy,
            String proxyHost, int proxyPort,URLConnectConfig config) {
        super();
        this.id = id;
        this.url = url;
        this.paramMap = paramMap;
        this.outFilePath = outFilePath;
        this.forceDownLoad=forceDownLoad;
        this.downLoadTimes = downLoadTimes;
        this.useProxy=useProxy;
        this.proxyHost = proxyHost;
        this.proxyPort = proxyPort;
        this.config=config;
    }

    /**
     * outFilePath comes before paramMap in every constructor's argument list.
     */
    public DownLoadFileForm(long id,String url,String outFilePath,boolean forceDownLoad ,int downLoadTimes) {
        this(id,url,outFilePath,null,forceDownLoad,downLoadTimes);
    }
    
    public DownLoadFileForm(long id,String url,String outFilePath, Map<String, String> paramMap,
            boolean forceDownLoad ,int downLoadTimes) {
        this(id,url, outFilePath, paramMap, forceDownLoad, downLoadTimes, false,
                null, 80,new URLConnectConfig());
    }

    public boolean isResult() {
        return result;
    }

    /**
     * Success clears any earlier error message, so a retry that ends well leaves no stale error. A
     * failure keeps the message, which DownLoadTask sets right after setResult(false).
     */
    public void setResult(boolean result) {
        this.result = result;
        if (result) {
            errorMsg = null;
        }
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public static DownLoadFileForm obtainDownLoadFileForm(String url,
            String outFilePath) {
        // Uses id 0 and a single attempt, and keeps an existing file instead of downloading it
        // again.
        return obtainDownLoadFileForm(url, outFilePath, false);
    }
    
    public static DownLoadFileForm obtainDownLoadFileForm(long id,String url,
            String outFilePath) {
        // downLoadTimes 1 means one attempt and no retry.
        return new DownLoadFileForm(id,url, outFilePath,false, 1);
    }
    
    public static DownLoadFileForm obtainDownLoadFileForm(String url,
            String outFilePath,boolean forceDownLoad) {
        return new DownLoadFileForm(0,url, outFilePath,forceDownLoad, 1);
    }

    public static DownLoadFileForm obtainDownLoadFileForm(String url,
            String outFilePath, boolean useProxy,String proxyHost,int proxyPort) {
        // Same as the next factory with forceDownLoad false.
        return new DownLoadFileForm(0,url, outFilePath,null,false, 1,useProxy,proxyHost,proxyPort,new URLConnectConfig());
    }
    
    public static DownLoadFileForm obtainDownLoadFileForm(String url,
            String outFilePath,boolean forceDownLoad ,boolean useProxy,String proxyHost,int proxyPort) {
        return new DownLoadFileForm(0,url, outFilePath,null,forceDownLoad, 1,useProxy,proxyHost,proxyPort,new URLConnectConfig());
    }
  
}
