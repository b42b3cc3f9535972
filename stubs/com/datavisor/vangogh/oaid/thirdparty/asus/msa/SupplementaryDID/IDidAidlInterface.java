// Stand-in: the Asus MSA device-id AIDL interface (as bundled in the DataVisor SDK), AIDL-generated style.
package com.datavisor.vangogh.oaid.thirdparty.asus.msa.SupplementaryDID;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IDidAidlInterface extends IInterface {
    boolean isSupport() throws RemoteException;

    String getOAID() throws RemoteException;

    abstract class Stub extends Binder implements IDidAidlInterface {
        static final String DESCRIPTOR = "com.asus.msa.SupplementaryDID.IDidAidlInterface";
        static final int TRANSACTION_isSupport = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_getOAID = IBinder.FIRST_CALL_TRANSACTION + 1;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IDidAidlInterface asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if (local instanceof IDidAidlInterface) {
                return (IDidAidlInterface) local;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code != TRANSACTION_isSupport && code != TRANSACTION_getOAID) {
                return super.onTransact(code, data, reply, flags);
            }
            data.enforceInterface(DESCRIPTOR);
            reply.writeNoException();
            if (code == TRANSACTION_isSupport) {
                reply.writeInt(isSupport() ? 1 : 0);
            } else {
                reply.writeString(getOAID());
            }
            return true;
        }

        private static class Proxy implements IDidAidlInterface {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            private Parcel call(int code) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(code, data, reply, 0);
                    reply.readException();
                    return reply;
                } catch (RuntimeException | RemoteException e) {
                    reply.recycle();
                    throw e;
                } finally {
                    data.recycle();
                }
            }

            @Override
            public boolean isSupport() throws RemoteException {
                Parcel reply = call(TRANSACTION_isSupport);
                boolean result = reply.readInt() != 0;
                reply.recycle();
                return result;
            }

            @Override
            public String getOAID() throws RemoteException {
                Parcel reply = call(TRANSACTION_getOAID);
                String result = reply.readString();
                reply.recycle();
                return result;
            }
        }
    }
}
