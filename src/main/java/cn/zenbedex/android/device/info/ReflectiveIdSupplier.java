package cn.zenbedex.android.device.info;

import android.content.Context;

import java.lang.reflect.Method;

import cn.zenbedex.android.servicebind.BaseCollector;
import cn.zenbedex.android.servicebind.IdCallback;
import cn.zenbedex.android.shell.util.StringDecoder;

public class ReflectiveIdSupplier extends BaseCollector {

    private Class serviceClass;
    private Object serviceInstance;

    public ReflectiveIdSupplier(Context context, IdCallback callback) {
        super(context, callback);
        instantiateService();
        new CallbackThread(this, callback).start();
    }

    private void instantiateService() {
        try {
            serviceClass = Class.forName(
                    StringDecoder.decode(
                            "",
                            "",
                            ""
                    )
            );
            serviceInstance = serviceClass.newInstance();
        } catch (Exception e) {
            logMessage(
                    StringDecoder.decode(
                            "",
                            "",
                            ""
                    )
            );
        }
    }

    @Override
    public String getPrimaryId() {
        if (serviceInstance == null)
            return null;
        try {
            Method method = serviceClass.getDeclaredMethod(
                    StringDecoder.decode(
                    "",
            "",
            ""
            ),
            Context.class
            );
            return (String) method.invoke(serviceInstance, context);
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public String getSecondaryId() {
        if (serviceInstance == null)
            return null;
        try {
            Method method = serviceClass.getDeclaredMethod(
                    StringDecoder.decode(
                    "",
            "",
            ""
            ),
            Context.class
            );
            return (String) method.invoke(serviceInstance, context);
        } catch (Exception e) {
            logMessage(
                    StringDecoder.decode(
                            "",
                            "",
                            ""
                    )
            );
        }
        return null;
    }

    @Override
    public String getTertiaryId() {
        if (serviceInstance == null)
            return null;
        try {
            Method method = serviceClass.getDeclaredMethod(
                    StringDecoder.decode(
                            "",
                            "",
                            ""
                    ),
                    Context.class
            );
            return (String) method.invoke(serviceInstance, context);
        } catch (Exception e) {
            return null;
        }
    }
}
