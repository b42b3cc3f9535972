package com.selnera;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

public class VivoOaidProvider implements OaidSource {
    private Context context;

    public VivoOaidProvider(Context context) {
        this.context = context;
    }

    @Override
    public void getOaid(OaidCallback callback) {
        Cursor cursor = null;
        String oaid = "";
        try {
            Uri uri = Uri.parse("content://com.vivo.vms.IdProvider/IdentifierId/OAID");
            cursor = context.getContentResolver().query(uri, null, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                oaid = cursor.getString(cursor.getColumnIndex("value"));
            }
            if (StringUtils.isEmpty(oaid)) {
                oaid = "empty";
            }
            if (callback != null) {
                try {
                    callback.onResult(oaid);
                } catch (Throwable e) {
                    ExceptionLogger.log(e);
                }
            }
        } catch (Throwable e) {
            ExceptionLogger.log(e);
            if (callback != null) {
                try {
                    callback.onResult("empty");
                } catch (Throwable e1) {
                    ExceptionLogger.log(e1);
                }
            }
        } finally {
            try {
                if (cursor != null) {
                    cursor.close();
                }
            } catch (Throwable e) {
                ExceptionLogger.log(e);
            }
        }
    }

    @Override
    public boolean isSupported() {
        try {
            String deviceSupport = SystemProperties.get("persist.sys.identifierid.supported");
            return StringUtils.isNotEmpty(deviceSupport) && deviceSupport.equals("1");
        } catch (Throwable e) {
            ExceptionLogger.log(e);
        }
        return false;
    }
}
