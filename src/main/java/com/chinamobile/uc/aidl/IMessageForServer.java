/*
 * Client calls go through Proxy, which packs the arguments into a Parcel and transacts them to the
 * service's binder; Stub.onTransact unpacks them in the same order and calls the service's
 * implementation. asInterface chooses between the two, so a caller in the service's own process
 * gets the Stub itself. Both sides must agree on the descriptor, the transaction numbers and the
 * field order.
 */
package com.chinamobile.uc.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder contract that a client calls on the service: it sends commands and registers the
 * IMessageForClient that the service calls back. Stub receives the calls in the service's
 * process, and Proxy sends them from another process.
 */
public abstract interface IMessageForServer extends IInterface {

    /**
     * cmdType goes first and params second in the Parcel, and the Stub reads them back in that
     * order.
     */
    public abstract void Acsecptcommand(String cmdType, String[] params) throws RemoteException;

    /**
     * The listener travels as its binder; a null listener is sent as a null binder.
     */
    public abstract void registerListener(IMessageForClient listener) throws RemoteException;

    abstract class Stub extends Binder implements IMessageForServer {

        /**
         * 需要和client端一致
         */
        private static final String DESCRIPTOR = "com.chinamobile.uc.aidl.IMessageForServer";

        /**
         * 函数标识序号
         */
        static final int TRANSACTION_Acsecptcommand = Binder.FIRST_CALL_TRANSACTION;
        /**
         * Each method needs its own number, the same on both sides; a new method would take the
         * next one.
         */
        static final int TRANSACTION_registerListener = Binder.FIRST_CALL_TRANSACTION + 1;

        public Stub() {
            // Registers this object under DESCRIPTOR so queryLocalInterface can find it in the
            // same process.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * function:将Binder对象转换成IMessageForServer接口类型对象
         * param:    binder对象
         * return:     IMessageForServer接口类型对象
         */
        public static IMessageForServer asInterface(IBinder binder) {

            if (binder == null) {
                return null;
            }
            // Non-null only when the binder lives in this process; calls then skip parceling.
            IInterface iin = binder.queryLocalInterface(DESCRIPTOR);
            if (iin != null && iin instanceof IMessageForServer) {
                return (IMessageForServer) iin;
            }
            // A binder from another process is wrapped so that its calls are parceled.
            return new Proxy(binder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
                throws RemoteException {

            switch (code) {
            // Answers the framework's query for this interface's descriptor.
            case INTERFACE_TRANSACTION:
                reply.writeString(DESCRIPTOR);
                return true;
            case TRANSACTION_Acsecptcommand: {
                // Checks the token the Proxy wrote first; a mismatch throws SecurityException
                // instead of calling the method.
                data.enforceInterface(DESCRIPTOR);
                String cmdType = data.readString();
                String[] _arg1 = data.createStringArray();
                this.Acsecptcommand(cmdType, _arg1);
                // The Proxy's readException reads this marker before treating the call as
                // successful.
                reply.writeNoException();
                return true;
            }
            case TRANSACTION_registerListener: {
                data.enforceInterface(DESCRIPTOR);
                IMessageForClient _arg0 = IMessageForClient.Stub.asInterface(data.readStrongBinder());
                this.registerListener(_arg0);
                reply.writeNoException();
                return true;
            }
            }
            // Unknown codes fall back to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }


        /**
         * Used for a binder in another process: each call packs its arguments, transacts and
         * checks the reply.
         */
        private static class Proxy implements IMessageForServer {

            private IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public void Acsecptcommand(String cmdType, String[] params) throws RemoteException {
                //进程传递数据
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    // The token must precede the arguments, matching enforceInterface on the Stub
                    // side.
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(cmdType);
                    _data.writeStringArray(params);
                    // Flags 0 makes the call block until the service's onTransact returns.
                    mRemote.transact(TRANSACTION_Acsecptcommand, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void registerListener(IMessageForClient listener) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    mRemote.transact(TRANSACTION_registerListener, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }


}
