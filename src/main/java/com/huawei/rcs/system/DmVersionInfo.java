/*
 * Mutable holder of the version, platform, OS and application name, plus a combined versionInfo
 * string that the five-argument constructor builds once.
 */
package com.huawei.rcs.system;

public class DmVersionInfo {

	public String version;
    public String platform;
	public String os;
	public String applicationName;
	public String versionInfo;

	public DmVersionInfo(){
	}

    public DmVersionInfo(String version, String platform,
                         String os, String applicationName, String reserveFiled) {
		this.version = version;
		this.platform = platform;
		this.os = os;
		this.applicationName = applicationName;
		// Only a hyphen separates the version from the rest: version "2.1", platform "P", os "O",
		// application "A" and reserve "R" give "2.1-POAR". A null part appears as "null", and
		// later calls to the four part setters do not rebuild this string.
		versionInfo = version + "-" + platform + os + applicationName + reserveFiled;
	}
	
	public String getApplicationName() {
		return applicationName;
	}
	
	public String getOs() {
		return os;
	}
	
	public String getPlatform() {
		return platform;
	}
	
	public String getVersion() {
		return version;
	}

	public String getVersionInfo() {
		return versionInfo;
	}
	
	public void setApplicationName(String applicationName) {
		this.applicationName = applicationName;
	}
	
	public void setOs(String os) {
		this.os = os;
	}
	
	public void setPlatform(String platform) {
		this.platform = platform;
	}
	
	public void setVersion(String version) {
		this.version = version;
	}

	public void setVersionInfo(String versionInfo) {
        this.versionInfo = versionInfo;
    }

}
