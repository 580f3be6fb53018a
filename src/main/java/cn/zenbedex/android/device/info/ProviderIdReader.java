package cn.zenbedex.android.device.info;

import android.content.ContentProviderClient;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import cn.zenbedex.android.servicebind.BaseCollector;
import cn.zenbedex.android.servicebind.IdCallback;
import cn.zenbedex.android.shell.util.StringDecoder;

public class ProviderIdReader extends BaseCollector {

    private static final Uri providerUri = Uri.parse(StringDecoder.decode(
            "",
            "",
            ""
    ));

    private boolean supported;

    public ProviderIdReader(Context context, IdCallback callback) {
        super(context, callback);
        supported = querySupportFlag();
        callback.onCollect(this);
    }

    private String queryProvider(String method, String key, String param) {
        try {
            Bundle bundle;
            if (Build.VERSION.SDK_INT >= 17) {
                ContentProviderClient client = context.getContentResolver().acquireUnstableContentProviderClient(providerUri);
                bundle = client.call(method, param, null);
                if (null != client) {
                    if (Build.VERSION.SDK_INT >= 24) {
                        client.close();
                    } else {
                        client.release();
                    }
                }
            } else {
                bundle = context.getContentResolver().call(
                        providerUri,
                        method,
                        param,
                        null
                );
            }
            // A status code of 0 means the provider answered the call
            if (bundle.getInt(
                    StringDecoder.decode(
                            "",
                            "",
                            ""
                    ),
                    -1
            ) == 0)
                return bundle.getString(key);
        } catch (Exception e) {
            logException(e);
        }
        return null;
    }

    private boolean querySupportFlag() {
        String method = StringDecoder.decode(
                "",
                "",
                ""
        );
        String key = StringDecoder.decode(
                "",
                "",
                ""
        );
        try {
            Bundle bundle;
            if (Build.VERSION.SDK_INT >= 17) {
                ContentProviderClient client = context.getContentResolver().acquireUnstableContentProviderClient(providerUri);
                bundle = client.call(
                        method,
                        null,
                        null);
                if (null != client) {
                    if (Build.VERSION.SDK_INT >= 24) {
                        client.close();
                    } else {
                        client.release();
                    }
                }
            } else {
                bundle = context.getContentResolver().call(
                        providerUri,
                        method,
                        null,
                        null);
            }
            if (bundle.getInt(
                    StringDecoder.decode(
                            "",
                            "",
                            ""
                    ),
                    -1
            ) == 0)
                return bundle.getBoolean(key, true);
        } catch (Exception e) {
            logException(e);
        }
        return false;
    }

    private String resolvePackageName() {
        ApplicationInfo applicationInfo = context.getApplicationInfo();
        String packageName = null;
        if (null != applicationInfo) {
            packageName = applicationInfo.packageName;
            if (!TextUtils.isEmpty(packageName))
                return packageName;
        }
        return context.getPackageName();
    }

    @Nullable
    @Override
    public String getPrimaryId() {
        if (!supported) {
            logMessage(
                    StringDecoder.decode(
                            "",
                            "",
                            ""
                    )
            );
            return null;
        }
        return queryProvider(
                StringDecoder.decode(
                        "",
                        "",
                        ""
                ),
                StringDecoder.decode(
                        "",
                        "",
                        ""
                ),
                resolvePackageName());
    }

    @Nullable
    @Override
    public String getSecondaryId() {
        if (!supported) {
            logMessage(
                    StringDecoder.decode(
                            "",
                            "",
                            ""
                    )
            );
            return null;
        }
        return queryProvider(
                StringDecoder.decode(
                        "",
                        "",
                        ""
                ),
                StringDecoder.decode(
                        "",
                        "",
                        ""
                ),
                null
        );
    }

    @Nullable
    @Override
    public String getTertiaryId() {
        if (!supported) {
            logMessage(
                StringDecoder.decode(
                        "",
                        "",
                        ""
                ));
            return null;
        }
        return queryProvider(
                StringDecoder.decode(
                        "",
                        "",
                        ""
                ),
                StringDecoder.decode(
                        "",
                        "",
                        ""
                ),
                resolvePackageName()
        );
    }
}
