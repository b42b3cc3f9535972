/*
 * OaidSource backed by a platform class that is loaded by name through reflection; if that class
 * is absent, the constructor logs the failure and the provider reports itself unsupported. getOaid
 * calls the class's getOAID with the stored context and answers the callback synchronously on the
 * calling thread.
 */
package com.selnera;

import android.content.Context;

import java.lang.reflect.Method;

public class XiaomiOaidProvider implements OaidSource {
    private Context context;
    private Class clazz;
    private Object instance;

    public XiaomiOaidProvider(Context context) {
        this.context = context;
        try {
            clazz = Class.forName("com.android.id.impl.IdProviderImpl");
            // If loading or instantiation fails, the field still null stays null, and isSupported
            // then reports false.
            instance = clazz.newInstance();
        } catch (Throwable e) {
            ExceptionLogger.log(e);
        }
    }

    @Override
    public void getOaid(OaidCallback callback) {
        try {
            // If the constructor failed, clazz is null and this throws, which lands in the outer
            // catch that answers "empty".
            Method method = clazz.getMethod("getOAID", Context.class);
            String getVal = (String) method.invoke(instance, context);
            // A null or empty result is reported as "empty".
            if (StringUtils.isEmpty(getVal)) {
                getVal = "empty";
            }
            if (callback != null) {
                // A throwing callback is caught here, separately, so that it does not trigger a
                // second onResult with "empty" from the outer catch.
                try {
                    callback.onResult(getVal);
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
        }
    }

    @Override
    public boolean isSupported() {
        // Both must be non-null for getOaid to reach the platform class.
        return instance != null && clazz != null;
    }
}
