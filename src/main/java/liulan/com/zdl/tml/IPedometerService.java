/*
 * Defines a Binder interface for controlling a step counter: reset, start, stop, and setting a
 * double sensitivity and an int interval. It also holds the marshalling that carries those calls
 * between processes. A service subclasses Stub and implements the five methods, and
 * Stub.onTransact unpacks incoming transactions and calls them. A client passes its IBinder to
 * asInterface. In the same process that returns the Stub itself; otherwise it returns a Proxy that
 * writes each call into a Parcel and transacts it. Both sides must agree on DESCRIPTOR and on the
 * transaction codes.
 */
package liulan.com.zdl.tml;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * 计步服务的远程接口（AIDL 接口 IPedometerService 的 Java 形式，同 aidl 工具生成的结构）
 */
public interface IPedometerService extends IInterface {

    abstract class Stub extends Binder implements IPedometerService {
        /**
         * The interface token. Proxy writes it first into every request, onTransact checks it with
         * enforceInterface, and it is the reply to INTERFACE_TRANSACTION.
         */
        private static final String DESCRIPTOR = "liulan.com.zdl.tml.IPedometerService";
        /**
         * The codes run consecutively from FIRST_CALL_TRANSACTION; for example, setInterval is
         * FIRST_CALL_TRANSACTION + 4. Reordering them changes which method a given code reaches on
         * the receiving side.
         */
        static final int TRANSACTION_resetCount = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_startSetpsCount = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_stopSetpsCount = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_setSensitivity = IBinder.FIRST_CALL_TRANSACTION + 3;
        static final int TRANSACTION_setInterval = IBinder.FIRST_CALL_TRANSACTION + 4;

        public Stub() {
            // Registers this object under DESCRIPTOR so that queryLocalInterface in asInterface
            // finds it when the caller and the service share a process.
            attachInterface(this, DESCRIPTOR);
        }

        public static IPedometerService asInterface(IBinder obj) {
            // A null binder gives null, not a Proxy.
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof IPedometerService) {
                return (IPedometerService) iin;
            }
            // No local implementation was found, so every call is marshalled through Parcels to
            // the remote binder.
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_resetCount:
                    // enforceInterface reads and checks the token that the Proxy wrote. Any
                    // argument has to be read after it, in the order it was written.
                    data.enforceInterface(DESCRIPTOR);
                    resetCount();
                    reply.writeNoException();
                    return true;
                case TRANSACTION_startSetpsCount:
                    data.enforceInterface(DESCRIPTOR);
                    startSetpsCount();
                    reply.writeNoException();
                    return true;
                case TRANSACTION_stopSetpsCount:
                    data.enforceInterface(DESCRIPTOR);
                    stopSetpsCount();
                    reply.writeNoException();
                    return true;
                case TRANSACTION_setSensitivity:
                    data.enforceInterface(DESCRIPTOR);
                    // The argument is read with the type the Proxy wrote: readDouble here, readInt
                    // for setInterval.
                    setSensitivity(data.readDouble());
                    reply.writeNoException();
                    return true;
                case TRANSACTION_setInterval:
                    data.enforceInterface(DESCRIPTOR);
                    setInterval(data.readInt());
                    reply.writeNoException();
                    return true;
            }
            // Codes this switch does not know fall through to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements IPedometerService {
            private IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            /**
             * Writes the token, then at most one argument chosen by its boxed type: Double as a
             * double, Integer as an int, null as nothing. For example, setInterval(500) writes the
             * token and then int 500 under code FIRST_CALL_TRANSACTION + 4.
             */
            private void call(int code, Object arg) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (arg instanceof Double) {
                        data.writeDouble((Double) arg);
                    } else if (arg instanceof Integer) {
                        data.writeInt((Integer) arg);
                    }
                    // Flag 0 makes this a blocking call that waits for the reply.
                    mRemote.transact(code, data, reply, 0);
                    // Rethrows an exception if the remote side recorded one in the reply.
                    reply.readException();
                } finally {
                    // Both parcels are recycled in finally, so they are returned even when
                    // transact or readException throws.
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void resetCount() throws RemoteException {
                call(TRANSACTION_resetCount, null);
            }

            @Override
            public void startSetpsCount() throws RemoteException {
                call(TRANSACTION_startSetpsCount, null);
            }

            @Override
            public void stopSetpsCount() throws RemoteException {
                call(TRANSACTION_stopSetpsCount, null);
            }

            @Override
            public void setSensitivity(double sensitivity) throws RemoteException {
                call(TRANSACTION_setSensitivity, sensitivity);
            }

            @Override
            public void setInterval(int interval) throws RemoteException {
                call(TRANSACTION_setInterval, interval);
            }
        }
    }

    void resetCount() throws RemoteException;

    void startSetpsCount() throws RemoteException;

    void stopSetpsCount() throws RemoteException;

    void setSensitivity(double sensitivity) throws RemoteException;

    void setInterval(int interval) throws RemoteException;
}
