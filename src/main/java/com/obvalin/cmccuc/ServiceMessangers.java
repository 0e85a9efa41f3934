package com.obvalin.cmccuc;

import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;

import com.obvalin.cmccuc.constants.MessangerTokens;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * 服务的消息中心.
 */
public class ServiceMessangers {
	/**
	 * Reply messengers of registered clients, added on what 1 and removed on what 2; duplicates
	 * are kept, and remove drops only one entry.
	 */
	private ArrayList<Messenger> mClients = new ArrayList<Messenger>();
	/**
	 * The handler holds this object only weakly, so the binder it backs does not keep the owner
	 * alive.
	 */
	private final Messenger mMessenger = new Messenger(new IncomingHandler(this));
	private WeakReference<IMSGRecver> mRecver;
	/**
	 * 构造.<br>
	 *
	 * @param recver
	 *            the recver
	 */
	public ServiceMessangers(IMSGRecver recver)
	{
		this.mRecver = new WeakReference<IMSGRecver>(recver);
	}

	/**
	 * Gets the binder.<br>
	 *
	 * @return the binder
	 */
	public IBinder getBinder()
	{
		return mMessenger.getBinder();
	}

	private static class IncomingHandler extends Handler {

		private WeakReference<ServiceMessangers> mOwner;

		/**
		 * Instantiates a new incoming handler.<br>
		 *
		 * @param owner
		 *            the owner
		 */
		public IncomingHandler(ServiceMessangers owner)
		{
			this.mOwner = new WeakReference<ServiceMessangers>(owner);
		}

		/**
		 * 1: register client, 2: unregister client, 3: command.
		 *
		 * @param msg the incoming message
		 */
		@Override
		public void handleMessage(Message msg)
		{
			switch (msg.what)
			{
				// If the owner has been collected, get() returns null and every case throws.
				case MessangerTokens.MSG_REGISTER_CLIENT:
					mOwner.get().mClients.add(msg.replyTo);
					break;
				case MessangerTokens.MSG_UNREGISTER_CLIENT:
					mOwner.get().mClients.remove(msg.replyTo);
					break;
				case MessangerTokens.MSG_COMMANDS:
					mOwner.get().onCmds(msg);
					break;
				default:
					super.handleMessage(msg);
			}
		}
	}

	private void onCmds(Message msg)
	{
		if (msg.obj != null)
		{
			// obj must be a MSG_PACK or the cast throws; null obj is ignored.
			MessangerTokens.MSG_PACK pack = (MessangerTokens.MSG_PACK) msg.obj;
			Boolean bNeedResp = this.mRecver.get().handleMsg(pack);
			// A null Boolean from handleMsg throws on unboxing.
			if (bNeedResp)
			{
				try
				{
					// The reply reuses what 3 and carries the same pack object back.
					Message resp = Message.obtain(null, MessangerTokens.MSG_COMMANDS, 0, 0, pack);
					msg.replyTo.send(resp);
				} catch (Exception e)
				{
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * 消息接收器接口<br>
	 *
	 */
	public interface IMSGRecver {

		/**
		 * Handle msg.<br>
		 *
		 * @param pack
		 *            the pack
		 * @return true, if a response should be sent back
		 */
		public Boolean handleMsg(MessangerTokens.MSG_PACK pack);
	}
}
