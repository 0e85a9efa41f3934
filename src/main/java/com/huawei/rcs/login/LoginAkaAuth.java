/*
 * Relays AKA authentication between the application and the SCI login layer. The application
 * registers an AkaCallback, which is stored in one static field and read back through a protected
 * getter. AkaAuthParams carries the user, RAND and AUTN of a request. The application answers
 * through setAkaAuthResponse with an AkaResult, whose status picks one of three handlers: two
 * forward the AKA data to SciLogin.sendAkaAuthResponse and the third logs out.
 */
package com.huawei.rcs.login;

import com.huawei.sci.SciLog;
import com.huawei.sci.SciLogin;

public class LoginAkaAuth {
	public static final int AKA_OK = 0;
	public static final int AKA_FAILED = 1;
	
	public static final int AKA_ALGORITHM_SUCCESS = 0;
	public static final int AKA_ALGORITHM_SYNC_FAILURE = 1;
	public static final int AKA_ALGORITHM_FAILURE = 2;
    private final static String TAG = "AKA";
	/**
	 * There is a single static slot, so registering a callback replaces the previous one, and
	 * passing null clears it.
	 */
	private static  AkaCallback akaCallback = null;  
	public  static void setAkaCallback(AkaCallback nativeAkaCallback) {
		akaCallback = nativeAkaCallback;
	}
	protected static AkaCallback getAkaCallback(){
		return akaCallback;
	}
	public static class AkaAuthParams{
		
		private String user;
		private byte[]  rand;
		private byte[]  autn;
		
		public String getUser() {
			return user;
		}
		
		protected void setUser(String user) {
			this.user = user;
		}
		public byte[] getRand() {
			return rand;
		}
		
		protected void setRand(byte[] rand) {
			this.rand = rand;
		}
		public byte[] getAutn() {
			return autn;
		}
		protected void setAutn(byte[] autn) {
			this.autn = autn;
		}
		
		
	}
	
	/**
	 * 在收到认证请求后，应用通过此接口返回认证结果
	 * @param akaResult  认证状态（成功、同步失败或失败）及认证数据；失败时会调用logout
	 * @return 0表示成功，其他表示失败
	 */
	
	public static int setAkaAuthResponse(AkaResult akaResult){
		int iResult = 0;
		int errorCode = 0;
		
		// A null result returns 1 without any call into SciLogin.
		if (akaResult == null) {
			SciLog.logApi(TAG, "setAkaAuthRespnse akaResult is null");
			errorCode = 1; // failed
		} else {
			iResult = akaResult.getStatus();
			switch (iResult)
			{
				case AKA_ALGORITHM_SUCCESS:
				{
					errorCode = procAkaAuthSuccess(akaResult);
					break;
				}

				case AKA_ALGORITHM_SYNC_FAILURE:
				{
					errorCode = procAkaAuthSyncFail(akaResult);
					break;
				}

				// Any unknown status, such as 5, is treated like algorithm failure and ends in
				// logout.
				case AKA_ALGORITHM_FAILURE:
				default:
				{
					errorCode = procAkaAuthFail(akaResult);
					break;
				}
			}
		    SciLog.logApi(TAG, "setAkaAuthRespnse iResult: " + iResult + ", errorCode: " + errorCode); 
		}
		return errorCode;
	}
	
	private static int procAkaAuthSuccess(AkaResult akaResult)
	{
	    int iRet = 0;
	    
		// In the success case akaData is passed as the second argument of sendAkaAuthResponse; a
		// missing array returns 1 locally.
		byte[] bRes = akaResult.getAkaData();
		if (bRes == null) {
			SciLog.logApi(TAG, "procAkaAuthSuccess bRes is null");
			iRet = 1;// failed
		} else {
		    iRet = SciLogin.sendAkaAuthResponse(LoginAkaAuth.AKA_OK, bRes, null); 
		}

		return iRet;
	}	
	
	private static int procAkaAuthSyncFail(AkaResult akaResult)
	{
	    int iRet = 0;
	    
		byte[] bAuts = akaResult.getAkaData();
		if (bAuts == null) {
			SciLog.logApi(TAG, "procAkaAuthSyncFail bAuts is null");
			iRet = 1;// failed
		} else {
	        // On sync failure the same data goes in the third argument instead, with the second
	        // left null, and the status code sent is still AKA_OK.
	        iRet = SciLogin.sendAkaAuthResponse(LoginAkaAuth.AKA_OK, null, bAuts); 
		}

		return iRet;
	}
	
	private static int procAkaAuthFail(AkaResult akaResult)
	{
	    return SciLogin.logout();
	}
	
	/**
	 * Status should be one of the AKA_ALGORITHM_ values; the getters are protected, so only
	 * same-package code and subclasses read back what the application set.
	 */
	public static class AkaResult{
	    private String user;
		private int status;
		private byte[] akaData;
        protected String getUser() {
            return user;
        }
        public void setUser(String user) {
            this.user = user;
        }
		protected int getStatus() {
			return status;
		}
		public void setStatus(int status) {
			this.status = status;
		}
		protected byte[] getAkaData() {
			return akaData;
		}
		public void setAkaData(byte[] akaData) {
			this.akaData = akaData;
		}
		
	}
	public interface AkaCallback{
		public int sendAkaAuthRequest(LoginAkaAuth.AkaAuthParams akaAuthParams );
	}


}
