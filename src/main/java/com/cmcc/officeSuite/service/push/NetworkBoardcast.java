/*
 * Reacts to a connectivity broadcast by starting or stopping PushService from a background
 * AsyncTask. When mobile data is the connected network, or Wi-Fi is, it first probes the MQTT host
 * and port with isPortConnect and starts the service only if the probe succeeds. When both
 * networks report a state other than connected, it stops the service. The probe runs inside
 * doInBackground because a socket connect can block for up to three seconds.
 */
package com.cmcc.officeSuite.service.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;

import com.cmcc.officeSuite.frame.common.Common;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketAddress;

/**
 * 广播接收器，接收处理wifi和数据网络切换事件
 * 
 */
public class NetworkBoardcast extends BroadcastReceiver {

	@Override
	public void onReceive(final Context context, Intent intent) {
			// getNetworkInfo for a type the device lacks may return null, and the state is then
			// left null for the null checks below.
			ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService( Context.CONNECTIVITY_SERVICE); 
	        NetworkInfo wifiInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
	        NetworkInfo mobileInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
	        NetworkInfo.State wifi = wifiInfo != null ? wifiInfo.getState() : null;
	        NetworkInfo.State mobile = mobileInfo != null ? mobileInfo.getState() : null;
	        //如果wifi未连接但是mobile连接
			if (wifi != null&&mobile!=null
					&& NetworkInfo.State.CONNECTED != wifi
					&& NetworkInfo.State.CONNECTED == mobile){	
			 // Reached only when both network infos exist, Wi-Fi is not connected and mobile is.
			 new AsyncTask<String, String, String>() {
				    @Override  
				    protected String doInBackground(String... params) {  
				    	if(isPortConnect(PushService.getMqttHost(),Common.MQTT_BROKER_PORT_NUM)){
				    		PushService.actionStart(context.getApplicationContext());
				    	}else{
				    		PushService.actionStop(context.getApplicationContext());
				    	}
				        return null;
				    }
					}.execute();
	        
	        //如果wifi和mobile都未连接的话
			}else if (wifi != null&&mobile!=null
					&& NetworkInfo.State.CONNECTED != wifi
					&& NetworkInfo.State.CONNECTED != mobile){
				// Both states are known and neither is connected, so the service is stopped
				// without a probe.
				new AsyncTask<String, String, String>() {
				    @Override
				    protected String doInBackground(String... params) {  
				    	PushService.actionStop(context.getApplicationContext());
				        return null;
				    }
					}.execute();
	        }else {//wifi已连接
	        			// This branch also receives the cases where either state is null; for
	        			// example a device with no Wi-Fi info but with mobile connected falls
	        			// through here, and nothing is started or stopped.
	        			if (wifi != null
	        					&& NetworkInfo.State.CONNECTED == wifi) {
	        				new AsyncTask<String, String, String>() {
	        				    @Override
	        				    protected String doInBackground(String... params) {  
	        				    	if(isPortConnect(PushService.getMqttHost(),Common.MQTT_BROKER_PORT_NUM)){
	        				    		PushService.actionStart(context.getApplicationContext());
	        				    	}else{
	        				    		PushService.actionStop(context.getApplicationContext());
	        				    	}
	        				        return null;
	        				    }
	        					}.execute();
	        			}
	        }
	    
	}
	
	/**
	 * 判断服务端端口是否连好  
	 * @param ip
	 * @param port
	 * @return
	 */
	public boolean isPortConnect(String ip,int port){
		  // Opens a socket with a 3000 ms timeout and closes it at once. A message containing
		  // "timed out" yields false, and one containing "refused" yields true because the host
		  // answered. Any other IOException leaves flag false.
		  boolean flag = false;  
		  Socket socket = new Socket();  
		  SocketAddress address = new InetSocketAddress(ip,port);  
		  long begin = System.currentTimeMillis();  
		  try {  		      
			  socket.connect(address,3000); 
		      socket.close();
		      flag = true;  
		  } catch (IOException e) {  
		      e.printStackTrace();  
		      String msg = e.getMessage();  
		      System.out.println("发生错误:"+msg+"\tcost "+(System.currentTimeMillis()-begin)+"ms");  
		      if(msg.contains("timed out")){  
		          System.out.println("不能连通，或该地址无监听，不要启动服务");  
		          flag = false;  
		      }  
		      if(msg.contains("refused")){  
		          System.out.println("可连通，该地址有监听但包格式不正确，要启动服务");  
		          flag = true;  
		      }  
		  }     
		  return flag;
	}

}
