/*
 * Sends command arrays to CoreService over a bound Messenger. call queues each request, binds on
 * demand and flushes the queue once the connection is up. Replies arrive on a local Messenger and
 * are passed to the IMSGSender. mBState tracks the binding, so calls made while binding only queue
 * their request, and it is sent from onServiceConnected.
 */
package com.obvalin.cmccuc;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.util.Log;

import com.obvalin.cmccuc.constants.MessangerTokens;
import com.obvalin.cmccuc.constants.MessangerTokens.MSG_PACK;
import com.obvalin.cmccuc.service.CoreService;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class ClientMessanger {
	public interface IMSGSender {
		void onMSGResp(MSG_PACK resp);
	}

	private final String TAG = "ClientMessanger";

	private static class IncomingHandler extends Handler
	{
		private WeakReference<ClientMessanger> mOwner;

		public IncomingHandler(ClientMessanger owner)
		{
			// Held weakly so that the handler, which the Messenger keeps alive, does not keep the
			// ClientMessanger alive.
			mOwner = new WeakReference<ClientMessanger>(owner);
		}

		@Override
		public void handleMessage(Message msg)
		{
			switch (msg.what)
			{
				case MessangerTokens.MSG_COMMANDS:
					// The owner is held weakly; if it has been collected, get() returns null and
					// the reply is dropped.
					ClientMessanger owner = mOwner.get();
					if (owner != null)
					{
						owner.onResp((MSG_PACK) msg.obj);
					}
					break;

				default:
					break;
			}
		}
	}

	private final Messenger mMessenger = new Messenger(new IncomingHandler(
			this));
	private Messenger remoteService;

	private enum BIND_STATE {
		BS_UNBIND, BS_BINDING, BS_BINDED
	};

	private BIND_STATE mBState = BIND_STATE.BS_UNBIND;
	private ArrayList<MSG_PACK> mReq = new ArrayList<MSG_PACK>();
	private IMSGSender mSender;
	/**
	 * Held weakly so the client does not keep the Context alive; binding and unbinding use
	 * whatever get() returns.
	 */
	private WeakReference<Context> mContext;

	public ClientMessanger(Context context, IMSGSender sender)
	{
		mContext = new WeakReference<Context>(context);
		mSender = sender;
	}

	public void call(String[] cmds)
	{
		MSG_PACK req = new MSG_PACK(cmds);
		mReq.add(req);

		switch (mBState)
		{
			case BS_UNBIND:
				doBindService(mContext.get());

			break;

			case BS_BINDED:
				flushPacks();
			break;

			default:

			break;
		}
	}

	public void disconnect()
	{
		doUnbindService(mContext.get());
	}

	private void SetBState(BIND_STATE e)
	{
		if (this.mBState != e)
		{
			Log.d(TAG, TAG + " " + mBState + " " + e);
			mBState = e;
		}
	}

	private void onResp(MSG_PACK resp)
	{
		if (mSender != null)
		{
			mSender.onMSGResp(resp);
		}
	}

	private void flushPacks()
	{
		// Sends requests in order from the head of the queue. On the first failure that request is
		// dropped and the loop stops, so later requests wait for the next call or reconnection.
		while (!mReq.isEmpty())
		{
			MSG_PACK req = mReq.get(0);

			if (!sendPack(req))
			{
				mReq.remove(0);

				Log.e(TAG, TAG + " 请求失败！");

				break;
			}
			else
			{
				mReq.remove(0);
			}
		}
	}

	private Boolean sendPack(MSG_PACK req)
	{
		// Any exception from sending is caught and reported as false, including the
		// NullPointerException raised when remoteService is null.
		Boolean suc = false;

		try
		{
			Message msg = Message.obtain(null,
					MessangerTokens.MSG_COMMANDS, 0, 0, req);
			// replyTo routes the service's answer to IncomingHandler and from there to onResp.
			msg.replyTo = mMessenger;
			remoteService.send(msg);

			suc = true;
		}
		catch (Exception e)
		{
			e.printStackTrace();

			suc = false;
		}

		return suc;
	}

	private ServiceConnection mConnection = new ServiceConnection()
	{
		public void onServiceConnected(ComponentName className, IBinder service)
		{
			remoteService = new Messenger(service);
			SetBState(BIND_STATE.BS_BINDED);
			flushPacks();
		}

		public void onServiceDisconnected(ComponentName className)
		{
			// Returning to BS_UNBIND makes the next call bind again.
			SetBState(BIND_STATE.BS_UNBIND);
			remoteService = null; // 引用置空
		}
	};

	void doBindService(Context context)
	{
		SetBState(BIND_STATE.BS_BINDING);

		// Establish a connection with the service by its explicit class.
		Boolean suc = context.bindService(
				new Intent(context, CoreService.class), mConnection,
				Context.BIND_AUTO_CREATE);

		if (!suc)
		{
			Log.e(TAG, TAG + " doBindService failed");
		}
	}

	void doUnbindService(Context context)
	{
		// Skipped when already unbound, because unbindService on a connection that is not bound
		// throws IllegalArgumentException.
		if (mBState != BIND_STATE.BS_UNBIND)
		{
			// Detach our existing connection.
			context.unbindService(mConnection);

			SetBState(BIND_STATE.BS_UNBIND);
		}
	}
}
