/*
 * Defines a one-method Binder interface through which another process delivers a command type and
 * string arguments to this one. asInterface returns the local Stub when the binder lives in the
 * same process. Otherwise it wraps the binder in Proxy, whose clientCallBack writes the
 * descriptor, command and arguments into a Parcel and sends transaction
 * TRANSACTION_clientCallBack. Stub.onTransact reads the same fields in the same order and calls
 * the subclass's clientCallBack, so the write order and read order must stay matched.
 */
package com.chinamobile.uc.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract interface IMessageForClient  extends IInterface {
	
    public abstract void clientCallBack(String cmdType, String[] args) throws RemoteException;
    
    abstract class Stub extends Binder implements IMessageForClient{
    	
    	/**
         * 需要和server端一致
         */
        private static final String DESCRIPTOR = "com.chinamobile.uc.aidl.IMessageForClient";

        /**
         * 函数标识序号
         */
        static final int TRANSACTION_clientCallBack = Binder.FIRST_CALL_TRANSACTION;

        public Stub() {
            // Registering the descriptor lets queryLocalInterface in asInterface return this
            // object to same-process callers, so they skip Parcel marshalling.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * function:将Binder对象转换成IMessageForClient接口类型对象
         * param:    binder对象
         * return:     IMessageForClient接口类型对象
         */
        public static IMessageForClient asInterface(IBinder binder) {
        	
            if (binder == null) {
                return null;
            }
            IInterface iin = binder.queryLocalInterface(DESCRIPTOR);
            // A binder from another process yields null here and falls through to the Proxy.
            if (iin != null && iin instanceof IMessageForClient) {
                return (IMessageForClient) iin;
            }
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
            // Answers the framework's descriptor query so the calling side can identify this
            // interface.
            case INTERFACE_TRANSACTION:
                reply.writeString(DESCRIPTOR);
                return true;
            case TRANSACTION_clientCallBack: {
                // Rejects a Parcel whose leading token is not DESCRIPTOR, which Proxy writes
                // before the arguments.
                data.enforceInterface(DESCRIPTOR);
                String cmdType = data.readString();
                String[] _arg1 = data.createStringArray();
                this.clientCallBack(cmdType, _arg1);
                // Pairs with readException in Proxy, which then finds no error recorded in the
                // reply.
                reply.writeNoException();
                return true;
            }
            }
            return super.onTransact(code, data, reply, flags);
        }

        
        private static class Proxy implements IMessageForClient {
        	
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
            public void clientCallBack(String cmdType, String[] args)throws RemoteException {
               //进程传递数据
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(cmdType);
                    _data.writeStringArray(args);
                    // Flags 0 makes this a blocking two-way call that returns only after the other
                    // side's onTransact has finished.
                    mRemote.transact(TRANSACTION_clientCallBack, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    // Recycling in finally returns both Parcels to the pool even when transact or
                    // readException throws.
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
    
   
}
