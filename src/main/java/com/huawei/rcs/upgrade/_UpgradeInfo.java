package com.huawei.rcs.upgrade;

import java.io.Serializable;

/**
 * Holds the same fields as UpgradeInfo but with public setters and a no-argument constructor; the
 * description field here is named changeDesStr.
 */
public class _UpgradeInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    public _UpgradeInfo(String newVersion, String urlStr, String urlMd5,
            String url2Str, String url2Md5, int forceUpgradeFlag,
            String changeDesStr) {
        this.newVersion = newVersion;
        this.urlStr = urlStr;
        this.urlMd5 = urlMd5;
        this.url2Str = url2Str;
        this.url2Md5 = url2Md5;
        this.forceUpgradeFlag = forceUpgradeFlag;
        this.changeDesStr = changeDesStr;
    }

    /**
     * Leaves every field null and the flag at 0, which reads as not forced.
     */
    public _UpgradeInfo() {
    }

    /**
     * @return the newVersion
     */
    public String getNewVersion() {
        return newVersion;
    }

    /**
     * @param newVersion
     *            the newVersion to set
     */
    public void setNewVersion(String newVersion) {
        this.newVersion = newVersion;
    }

    /**
     * @return the urlStr
     */
    public String getUrlStr() {
        return urlStr;
    }

    /**
     * @param urlStr
     *            the urlStr to set
     */
    public void setUrlStr(String urlStr) {
        this.urlStr = urlStr;
    }

    /**
     * @return the urlMd5
     */
    public String getUrlMd5() {
        return urlMd5;
    }

    /**
     * @param urlMd5
     *            the urlMd5 to set
     */
    public void setUrlMd5(String urlMd5) {
        this.urlMd5 = urlMd5;
    }

    /**
     * @return the url2Str
     */
    public String getUrl2Str() {
        return url2Str;
    }

    /**
     * @param url2Str
     *            the url2Str to set
     */
    public void setUrl2Str(String url2Str) {
        this.url2Str = url2Str;
    }

    /**
     * @return the url2Md5
     */
    public String getUrl2Md5() {
        return url2Md5;
    }

    /**
     * @param url2Md5
     *            the url2Md5 to set
     */
    public void setUrl2Md5(String url2Md5) {
        this.url2Md5 = url2Md5;
    }

    /**
     * @return the forceUpgradeFlag
     */
    public int getForceUpgradeFlag() {
        return forceUpgradeFlag;
    }

    /**
     * @param forceUpgradeFlag
     *            the forceUpgradeFlag to set
     */
    public void setForceUpgradeFlag(int forceUpgradeFlag) {
        this.forceUpgradeFlag = forceUpgradeFlag;
    }

    /**
     * @return the changeDesStr
     */
    public String getChangeDesStr() {
        return changeDesStr;
    }

    /**
     * @param changeDesStr
     *            the changeDesStr to set
     */
    public void setChangeDesStr(String changeDesStr) {
        this.changeDesStr = changeDesStr;
    }

    private String newVersion;//new version string
    private String urlStr;//new version's URL
    private String urlMd5;//new version file's MD5
    private String url2Str;//new version's URL(another)
    private String url2Md5;//new version file's MD5(for another)
    /**
     * A value of 1 matches FORCED_UPDATE_FLAG; any other value is treated as optional.
     */
    private int forceUpgradeFlag;//this flag - 1 means force upgrade.
    private String changeDesStr;//new version change descripe
 
    public String toString(){
        return "UpgradeInfo [newVersion=" + newVersion + ", urlStr=" + urlStr
                + ", urlMd5=" + urlMd5 + ", url2Str=" + url2Str + ", url2Md5="
                + url2Md5 + ", forceUpgradeFlag=" + forceUpgradeFlag
                + ", changeDesStr=" + changeDesStr + "]";
    }
}
