/*
 * Sends text or a webpage link to WeChat through the OpenSDK. The constructor creates and
 * registers an IWXAPI with the app id from AdUnitConfig. Each share method builds a
 * WXMediaMessage, wraps it in a SendMessageToWX request with a unique transaction tag and a scene
 * picked from shareAction, then sends it. When sendReq returns false, a toast is shown.
 */
package app.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.Toast;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.video.msss.R;

import java.io.ByteArrayOutputStream;

import org.litepal.LitePalApplication;

public class ShareManager {

    public IWXAPI api = null;

    public ShareManager(Context context) {
        // With a null context the API is never created and api stays null.
        if (context == null) {
            return;
        }
        api = WXAPIFactory.createWXAPI(context, AdUnitConfig.getAppId(), true);
        api.registerApp(AdUnitConfig.getAppId());
    }

    public static ShareManager create(Context context) {
        return new ShareManager(context);
    }

    public final String buildTransaction(final String type) {
        // The tag is the type followed by the current time in milliseconds, or the time alone when
        // type is null.
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }


    public IWXAPI getApi() {
        return api;
    }

    /**
     * 分享文本到微信
     * @param text 文本内容
     */
    public void shareText(int shareAction, String text) {
        // 初始化一个WXTextObject对象
        WXTextObject textObj = new WXTextObject();
        textObj.text = text;

        // 用WXTextObject对象初始化一个WXMediaMessage对象
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = textObj;
        msg.description = text;

        // 构造一个Req
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.message = msg;
        req.transaction = buildTransaction("text");
        // 65537 对应朋友圈，其余为好友会话
        if (shareAction == 65537) {
            req.scene = SendMessageToWX.Req.WXSceneTimeline;
        }else{
            req.scene = SendMessageToWX.Req.WXSceneSession;
        }


        // 调用api接口发送数据到微信
        boolean isSuccess = api.sendReq(req);

        // The toast uses the application context from LitePal, so it does not depend on the
        // caller's context.
        if (!isSuccess) {
            Toast.makeText(LitePalApplication.getContext(), "调起微信失败，请检查是否安装了最新版微信", Toast.LENGTH_SHORT).show();
        }


    }


    /**
     * 分享链接到微信
     * @param url 网页链接
     * @param title   标题
     * @param description 内容
     *
     */
    public void shareWebpage(int shareAction, String url, String title, String description) {
        // 初始化一个WXWebpageObject，填写url
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url;

        // 用 WXWebpageObject 对象初始化一个 WXMediaMessage 对象
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = title;
        msg.description = description;
        // The thumbnail is decoded from a bundled drawable on every call and then recycled by
        // compressBitmap, so it is never reused.
        Bitmap thumb = BitmapFactory.decodeResource(LitePalApplication.getContext().getResources(), R.drawable.share_img_red_pack);
        msg.thumbData = compressBitmap(thumb, true, 128);

        // 构造一个Req
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.message = msg;
        req.transaction = buildTransaction("webpage");
        // 65537 对应朋友圈，其余为好友会话
        if (shareAction == 65537) {
            req.scene = SendMessageToWX.Req.WXSceneTimeline;
        }else{
            req.scene = SendMessageToWX.Req.WXSceneSession;
        }

        // 调用api接口发送数据到微信
        boolean isSuccess=api.sendReq(req);

        if (!isSuccess) {
            Toast.makeText(LitePalApplication.getContext(), "调起微信失败，请检查是否安装了最新版微信", Toast.LENGTH_SHORT).show();
        }

    }


    /**
     * Compresses to JPEG starting at quality 100 and lowering it by 5 until the size in whole
     * kilobytes drops below maxKb; integer division means 131,000 bytes counts as 127 KB and
     * passes a 128 limit.
     */
    public static byte[] compressBitmap(Bitmap bmp, boolean needRecycle, int maxKb) {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        int options = 100;
        bmp.compress(Bitmap.CompressFormat.JPEG, options, bos);
        // For example, 140,000 bytes is 136 KB, at or above 128, so the stream is cleared and the
        // bitmap is recompressed at quality 95.
        while (bos.size() / 1024 >= maxKb) {
            bos.reset();// 重置bos即清空bos
            options -= 5;// 每次都减少5
            bmp.compress(Bitmap.CompressFormat.JPEG, options, bos);// 以质量options压缩，把压缩后的数据存放到bos中
        }
        // When needRecycle is true, the bitmap is recycled after the last compression, and the
        // caller must not draw or reuse it.
        if (needRecycle) {
            bmp.recycle();
        }
        return bos.toByteArray();
    }

}
