package com.huawei.rcs.upgrade;

import java.io.Serializable;

/**
 * Sent as a Serializable intent extra, so the field set and serialVersionUID must stay compatible
 * with the receivers.
 */
public class UpgradeInfo implements Serializable {
    private static final long serialVersionUID = 1L;
    private String newVersion;//new version string
    private String urlStr;//new version's URL
    private String urlMd5;//new version file's MD5
    private String url2Str;//new version's URL(another)
    private String url2Md5;//new version file's MD5(for another)
    /**
     * Compared with STATUS_FORCED_UPDATE, where 1 means force upgrade.
     */
    private int forceUpgradeFlag;//force upgrade flag(1 is force upgrade)
    private String newVersionDesc;

    /**
     * Protected so only this package, mainly _UpgradeApi, builds instances from native notify
     * data.
     */
    protected UpgradeInfo(String newVersion,String urlStr,String urlMd5, String url2Str, String url2Md5, int forceUpgradeFlag,String newVersionDesc) {
        this.newVersion = newVersion;
        this.urlStr = urlStr;
        this.urlMd5 = urlMd5;
        this.url2Str = url2Str;
        this.url2Md5 = url2Md5;
        this.forceUpgradeFlag = forceUpgradeFlag;
        this.newVersionDesc = newVersionDesc;
    }

    /**
     * @return the newVersion
     */
    public String getNewVersion() {
        return newVersion;
    }

    /**
     * @param newVersion the newVersion to set
     */
    protected void setNewVersion(String newVersion) {
        this.newVersion = newVersion;
    }

    /**
     * @return the urlStr
     */
    public String getUrlStr() {
        return urlStr;
    }

    /**
     * @param urlStr the urlStr to set
     */
    protected void setUrlStr(String urlStr) {
        this.urlStr = urlStr;
    }

    /**
     * @return the urlMd5
     */
    public String getUrlMd5() {
        return urlMd5;
    }

    /**
     * @param urlMd5 the urlMd5 to set
     */
    protected void setUrlMd5(String urlMd5) {
        this.urlMd5 = urlMd5;
    }

    /**
     * @return the url2Str
     */
    public String getUrl2Str() {
        return url2Str;
    }

    /**
     * @param url2Str the url2Str to set
     */
    protected void setUrl2Str(String url2Str) {
        this.url2Str = url2Str;
    }

    /**
     * @return the url2Md5
     */
    public String getUrl2Md5() {
        return url2Md5;
    }

    /**
     * @param url2Md5 the url2Md5 to set
     */
    protected void setUrl2Md5(String url2Md5) {
        this.url2Md5 = url2Md5;
    }

    /**
     * @return the forceUpgradeFlag
     */
    public int getForceUpgradeFlag() {
        return forceUpgradeFlag;
    }

    /**
     * @param forceUpgradeFlag the forceUpgradeFlag to set
     */
    protected void setForceUpgradeFlag(int forceUpgradeFlag) {
        this.forceUpgradeFlag = forceUpgradeFlag;
    }

    /**
     * @return the newVersionDesc
     */
    public String getNewVersionDesc() {
        return newVersionDesc;
    }

    /**
     * @param newVersionDesc the newVersionDesc to set
     */
    protected void setNewVersionDesc(String newVersionDesc) {
        this.newVersionDesc = newVersionDesc;
    }

}
