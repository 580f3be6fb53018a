package cn.zenbedex.android.device.info;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import androidx.annotation.Nullable;

import cn.zenbedex.android.servicebind.BaseCollector;
import cn.zenbedex.android.servicebind.IdCallback;
import cn.zenbedex.android.shell.util.StringDecoder;

public class DeviceInfoProvider extends BaseCollector {
    private static final String keyAuthority = StringDecoder.decode("", "", "");

    private static final String keyValue = StringDecoder.decode("", "", "");

    private static final String keyStatus = StringDecoder.decode("", "", "");

    private static final String keyFlag = StringDecoder.decode("", "", "");

    private static final String keyIdentity = StringDecoder.decode("", "", "");

    private static final String keyColumn = StringDecoder.decode("", "", "");

    private static final String keyExtra = StringDecoder.decode("", "", "");

    private static final String keyPackage = StringDecoder.decode("", "", "");

    private boolean initialized = false;

    public DeviceInfoProvider(Context context, IdCallback idCallback) {
        super(context, idCallback);
        initialized = checkProviderMatch();
        idCallback.onCollect(this);
    }

    // Reads value, status and timestamp from the first row; the cursor is always closed afterwards
    private IdResult parseCursor(Cursor cursor) {
        IdResult idResult = new IdResult(this);
        if (cursor != null && !cursor.isClosed()) {
            try {
                cursor.moveToFirst();
                int pos = cursor.getColumnIndex(StringDecoder.decode("", "", ""));
                if (pos < 0) {
                    logMessage(StringDecoder.decode("", "", ""));
                }
                idResult.value = cursor.getString(pos);
                pos = cursor.getColumnIndex(StringDecoder.decode("", "", ""));
                if (pos < 0) {
                    logMessage(StringDecoder.decode("", "", ""));
                }
                idResult.status = cursor.getInt(pos);
                pos = cursor.getColumnIndex(StringDecoder.decode("", "", ""));
                if (pos < 0) {
                    logMessage(StringDecoder.decode("", "", ""));
                }
                idResult.timestamp = cursor.getLong(pos);
            } catch (Exception e) {
                logMessage(StringDecoder.decode("", "", "") + e.toString());
            } finally {
                cursor.close();
            }
            return idResult;
        }

        logMessage(StringDecoder.decode("", "", ""));
        return null;
    }

    private String queryValueByKey(String key) {
        IdResult idResult;
        Uri uri = Uri.parse(StringDecoder.decode("", "", ""));
        Cursor cursor = null;
        cursor = context.getContentResolver().query(uri, null, null, new String[]{key}, null);
        idResult = parseCursor(cursor);
        if (idResult != null) {
            int status = idResult.status;
            String value = idResult.value;
            return value;
        }
        return null;
    }

    // Checks that the provider answers with the expected marker value
    private boolean checkProviderMatch() {
        boolean result = false;
        Uri uri = Uri.parse(StringDecoder.decode("", "", ""));
        Cursor cursor = context.getContentResolver().query(uri, null, null, new String[]{StringDecoder.decode("", "", "")}, null);
        if (cursor != null && cursor.moveToFirst()) {
            try {
                int index = cursor.getColumnIndex(StringDecoder.decode("", "", ""));
                String packageName = cursor.getString(index);
                result = StringDecoder.decode("", "", "").equals(packageName);
                return result;
            } finally {
                cursor.close();
            }
        }

        logMessage(StringDecoder.decode("", "", ""));
        return false;
    }

    @Override
    @Nullable
    public String getPrimaryId() {
        if (!initialized) {
            logMessage(StringDecoder.decode("", "", ""));
            return null;
        } else {
            return queryValueByKey(StringDecoder.decode("", "", ""));
        }
    }

    @Override
    @Nullable
    public String getSecondaryId() {
        if (!initialized) {
            logMessage(StringDecoder.decode("", "", ""));
            return null;
        } else {
            return queryValueByKey(StringDecoder.decode("", "", ""));
        }
    }

    @Override
    @Nullable
    public String getTertiaryId() {
        if (!initialized) {
            logMessage(StringDecoder.decode("", "", ""));
            return null;
        } else {
            return queryValueByKey(StringDecoder.decode("", "", ""));
        }
    }
}
