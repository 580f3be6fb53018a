package cn.zenbedex.android.device.info;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;

import java.security.MessageDigest;

import cn.zenbedex.android.servicebind.BaseServiceCollector;
import cn.zenbedex.android.servicebind.IdCallback;
import cn.zenbedex.android.shell.util.StringDecoder;

public class SignedIdClient extends BaseServiceCollector {
    private static IdService proxy;
    private static String packageName = StringDecoder.decode(
            "",
            "",
            "");
    private static String signatureHash = null;

    public SignedIdClient(Context ctx, IdCallback callback){
        super(ctx,callback);
    }

    @Override
    public void acquireId(ComponentName name, IBinder binder) {
        proxy = IdServiceStub.asInterface(binder);
        callback.onCollect(this);
    }

    @Override
    public String getPrimaryId() {
        return getSignedIdSafe(context,
                StringDecoder.decode(
                        "",
                        "",
                        ""));
    }

    @Override
    public Intent createIntent() {
        Intent intent = new Intent();
        intent.setComponent(
                new ComponentName(
                        StringDecoder.decode("",
                                "",
                                ""),
                        StringDecoder.decode("",
                                "",
                                "")
        ));
        intent.setAction(
                StringDecoder.decode("",
                        "",
                        ""));
        return intent;
    }

    @Override
    public String getSecondaryId() {
        return getSignedIdSafe(context,StringDecoder.decode(
                "",
                "",
                ""));
    }

    @Override
    public String getTertiaryId() {
        return getSignedIdSafe(context,
                StringDecoder.decode(
                        "",
                        "",
                        ""));
    }

    @SuppressLint("PackageManagerGetSignatures")
    public static String getSignedId(Context context, String idType) {
        try {
            if (TextUtils.isEmpty(packageName)) {
                packageName = context.getPackageName();
            }
            if(TextUtils.isEmpty(signatureHash)){
                PackageInfo packageInfo = context.getPackageManager()
                        .getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
                Signature[] signatures = packageInfo.signatures;
                if (signatures != null && signatures.length > 0) {
                    String algorithm = StringDecoder.decode(
                            "",
                            "",
                            "");
                    MessageDigest md = MessageDigest.getInstance(algorithm);
                    byte[] bytes = signatures[0].toByteArray();
                    byte[] digest = md.digest(bytes);
                    // hex-encode the digest of the first signing certificate
                    StringBuilder hexDigit = new StringBuilder();
                    for (byte b : digest) {
                        hexDigit.append(Integer.toHexString(0x0100 + (b & 0x00FF)).substring(1, 3));
                    }
                    signatureHash = hexDigit.toString();
                }
            }
            String result = ((IdServiceProxy) proxy).queryIds(packageName, signatureHash, idType);
            return TextUtils.isEmpty(result) ? null : result;
        } catch (Exception e) {
            Log.e(StringDecoder.decode("",
                            "",
                            ""), StringDecoder.decode("",
                            "",
                            ""),
                    e);
            return null;
        }
    }

    public String getSignedIdSafe(Context context, String idType) {
        return proxy == null ? null:getSignedId(context,idType);
    }
}
