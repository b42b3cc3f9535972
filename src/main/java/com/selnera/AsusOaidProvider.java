package com.selnera;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.IBinder;
import android.os.RemoteException;

import com.datavisor.vangogh.oaid.thirdparty.asus.msa.SupplementaryDID.IDidAidlInterface;

import cd.DebugLog;

public class AsusOaidProvider implements OaidSource {
    private Context context;

    public AsusOaidProvider(Context context) {
        this.context = context;
    }

    @Override
    public void getOaid(OaidCallback callback) {
        Intent intent = new Intent("com.asus.msa.action.ACCESS_DID");
        intent.setComponent(new ComponentName("com.asus.msa.SupplementaryDID",
                "com.asus.msa.SupplementaryDID.SupplementaryDIDService"));
        ServiceBinder.BinderParser binderParser = new ServiceBinder.BinderParser() {
            @Override
            public String parse(IBinder binder) throws RemoteException {
                IDidAidlInterface didInterface = IDidAidlInterface.Stub.asInterface(binder);
                if (didInterface != null) {
                    if (didInterface.isSupport()) {
                        return didInterface.getOAID();
                    }
                    DebugLog.log("IDidAidlInterface#isSupport return false");
                } else {
                    DebugLog.log("IDidAidlInterface is null");
                }
                return null;
            }
        };
        ServiceBinder.bind(context, intent, callback, binderParser);
    }

    @Override
    public boolean isSupported() {
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo pkg = pm.getPackageInfo("com.asus.msa.SupplementaryDID", 0);
            return pkg != null;
        } catch (Throwable e) {
            ExceptionLogger.log(e);
        }
        return false;
    }
}
