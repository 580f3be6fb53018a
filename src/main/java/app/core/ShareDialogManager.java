/*
 * Shows a bottom share sheet for a small video and carries out the chosen action: share a webpage,
 * copy the link, or download the file. shareVideo waits for AppConfig2 to supply a base share URL.
 * showSharePopup then builds a full-screen PopupWindow, slides its content in, and wires each
 * button to hide the sheet, report click_share_video and act. The static animating flag gates both
 * slide animations, sharePopup holds the one sheet that may be showing, and
 * ShareDownloadTask.progressDialog is the download dialog shared with ShareDownloadTask.
 * downloadVideo first asks the server for a share_url, then hands it to a ShareDownloadTask.
 */
package app.core;

import android.Manifest;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.melneza.retrofithttp.RetrofitHttpManager;
import com.melneza.retrofithttp.callback.SimpleCallBack;
import com.melneza.retrofithttp.exception.ApiException;
import com.lannevel.box.home.video.bean.SmallVideoEntity;
import com.video.msss.R;

import java.util.HashMap;

import org.json.JSONObject;
import org.litepal.LitePalApplication;

/**
 * 分享对话框管理类
 * 负责分享界面的显示、动画控制、视频下载等功能
 */
public class ShareDialogManager {

    // 分享弹窗实例
    public static PopupWindow sharePopup;
    
    // 动画状态标识
    public static boolean animating = false;

    /**
     * 显示分享选项对话框
     *
     * @param shareUrl 分享链接
     * @param model    视频实体数据
     */
    public static void showShareOptions(final String shareUrl, final SmallVideoEntity model) {
        // This is a thin entry point; all the work happens in showSharePopup.
        showSharePopup(shareUrl, model);
    }

    /**
     * 隐藏分享弹窗
     *
     * @param shareContent 弹窗内容视图
     */
    public static void hidePopup(final View shareContent) {
        hideWithAnimation(shareContent);
    }

    /**
     * 开始下载视频
     *
     * @param videoId 视频ID
     */
    public static void startDownload(String videoId) {
        downloadVideo(videoId);
    }

    /**
     * 设置动画状态
     */
    public static boolean setAnimating(boolean isAnimating) {
        // Returns the value just stored, so callers can set and read the flag in one call.
        animating = isAnimating;
        return animating;
    }

    /**
     * 获取分享弹窗实例
     */
    public static PopupWindow getSharePopup() { return sharePopup; }

    /**
     * 隐藏对话框动画效果
     *
     * @param shareContent 弹窗内容视图
     */
    public static void hideWithAnimation(final View shareContent) {
        // Show and hide share one flag, so a hide requested while the slide-in is still running is
        // ignored and the sheet stays open.
        if (animating) {
            return;
        }
        
        Animation hiding_animation = AnimationUtils.loadAnimation(ContextHolder2.getInstance().getTopActivity(), R.anim.tranlate_dialog_out);
        hiding_animation.setInterpolator(new AccelerateDecelerateInterpolator());
        hiding_animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            // Dismissal waits for the slide-out to finish. The flag is cleared first so the next
            // show can animate, and getSharePopup() is read at this point rather than when the
            // hide began.
            @Override
            public void onAnimationEnd(Animation animation) {
                setAnimating(false);
                shareContent.clearAnimation();
                if (getSharePopup() != null) {
                    getSharePopup().dismiss();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        // The flag is set before starting, so a second call during the animation returns early;
        // onAnimationEnd clears it.
        animating = true;
        shareContent.startAnimation(hiding_animation);
    }

    /**
     * 显示对话框动画效果
     *
     * @param shareContent 弹窗内容视图
     */
    public static void showWithAnimation(final View shareContent) {
        // showSharePopup has already shown the window before calling this, so a skipped slide-in
        // still leaves the content visible.
        if (animating) {
            return;
        }
        
        Animation showing_animation = AnimationUtils.loadAnimation(ContextHolder2.getInstance().getTopActivity(), R.anim.tranlate_dialog_in);
        showing_animation.setInterpolator(new AccelerateDecelerateInterpolator());
        showing_animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                shareContent.clearAnimation();
                setAnimating(false);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        animating = true;
        shareContent.startAnimation(showing_animation);
    }

    /**
     * 下载视频到本地
     *
     * @param videoId 视频ID
     */
    public static void downloadVideo(String videoId) {
        // 检查存储权限
        if (!LoginHelper.hasStoragePermissions()) {
            // Without storage permission, this only starts a request for both storage permissions
            // and returns; the download is not started here afterwards.
            PermissionHandler permissionHandler = PermissionHandler.with(ContextHolder2.getInstance().getTopActivity());
            permissionHandler.request(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            permissionHandler.start();
            return;
        }

        // The video id is appended as the only query parameter of the share lookup request.
        String share_url = "http://share.example/content/video/share_url?video_id=" + videoId;

        // 如果下载对话框已显示，直接返回
        if (ShareDownloadTask.progressDialog != null && ShareDownloadTask.progressDialog.isShowing()) {
            // While a download dialog is already showing, a second tap does nothing.
            return;
        }

        // 显示下载进度对话框
        ShareDownloadTask.progressDialog = new LoadingDialog(ContextHolder2.getInstance().getTopActivity(), R.style.BaseDialog, false);
        // The dialog is shown at zero progress before the request is made.
        ShareDownloadTask.progressDialog.updateProgress(0);
        ShareDownloadTask.progressDialog.setMessage("正在下载,仅需3s哦");
        ShareDownloadTask.progressDialog.show();

        // 发起网络请求获取分享URL
        Disposable disposable = RetrofitHttpManager.get(share_url).execute(new SimpleCallBack<String>() {
            @Override
            public void onError(ApiException e) {
                // On a request failure, the dialog is closed and a generic network toast is shown.
                if (ShareDownloadTask.progressDialog != null && ShareDownloadTask.progressDialog.isShowing()) {
                    ShareDownloadTask.progressDialog.dismiss();
                }
                Toast.makeText(LitePalApplication.getContext(), "网路不稳定，请稍后再试", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onSuccess(String result) {
                try {
                    Logger.debug("DownLoadAsyncTask", "downLoadVideoToLocal result=" + result);
                    final JSONObject resultJO = new JSONObject(result);
                    // optInt returns 0 for a missing code, so a body without "code" takes the
                    // success path.
                    final int code = resultJO.optInt("code");

                    if (code == 0) {
                        JSONObject dataObj = resultJO.optJSONObject("data");
                        // A success body with no data object closes the dialog silently.
                        if (dataObj == null) {
                            if (ShareDownloadTask.progressDialog != null && ShareDownloadTask.progressDialog.isShowing()) {
                                ShareDownloadTask.progressDialog.dismiss();
                            }
                            return;
                        }

                        // The download URL comes from data.share_url, not from the lookup URL
                        // built above.
                        String url = dataObj.optString("share_url");
                        String state = Environment.getExternalStorageState();
                        // The task starts only when external storage is mounted; on this path the
                        // dialog is left open rather than dismissed here.
                        if (state.equals(Environment.MEDIA_MOUNTED)) {
                            // 启动下载任务
                            ShareDownloadTask downloadTask = new ShareDownloadTask(LitePalApplication.getContext(), url);
                            downloadTask.execute();
                        } else {
                            Toast.makeText(LitePalApplication.getContext(), "无法操作SD卡", Toast.LENGTH_LONG).show();
                            if (ShareDownloadTask.progressDialog != null && ShareDownloadTask.progressDialog.isShowing()) {
                                ShareDownloadTask.progressDialog.dismiss();
                            }
                        }
                    } else {
                        // Any non-zero code closes the dialog and shows the server's msg, or
                        // nothing when msg is empty.
                        if (ShareDownloadTask.progressDialog != null && ShareDownloadTask.progressDialog.isShowing()) {
                            ShareDownloadTask.progressDialog.dismiss();
                        }
                        String msg = resultJO.optString("msg");
                        if (!TextUtils.isEmpty(msg)) {
                            Toast.makeText(LitePalApplication.getContext(), msg, Toast.LENGTH_LONG).show();
                        }
                    }
                } catch (Exception e) {
                    // Malformed JSON lands here and only closes the dialog, with no toast.
                    if (ShareDownloadTask.progressDialog != null && ShareDownloadTask.progressDialog.isShowing()) {
                        ShareDownloadTask.progressDialog.dismiss();
                    }
                }
            }
        });

        // 设置对话框消失监听器，取消网络请求
        ShareDownloadTask.progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Any dismissal, including those in the callbacks above, disposes the pending
                // request.
                if (disposable != null) {
                    disposable.dispose();
                }
            }
        });
    }

    /**
     * 显示分享弹窗
     *
     * @param shareUrl 分享链接
     * @param model    视频实体数据
     */
    public static void showSharePopup(final String shareUrl, final SmallVideoEntity model) {
        // 如果弹窗已显示，直接返回
        if (sharePopup != null && sharePopup.isShowing()) {
            // Only one sheet can show at a time: a call while sharePopup is showing is dropped,
            // including a repeated share URL callback.
            return;
        }

        // 创建分享弹窗视图
        View popupView = LayoutInflater.from(ContextHolder2.getInstance().getTopActivity()).inflate(R.layout.share_dialog, null);
        // The window fills the screen and is focusable; the whole inflated view acts as a backdrop
        // whose click hides the sheet below.
        sharePopup = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        sharePopup.setOutsideTouchable(true);

        // 在底部显示弹窗
        sharePopup.showAtLocation(ContextHolder2.getInstance().getTopActivity().getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        // share_content is the part that slides; the popup window itself is not animated.
        final View shareContent = popupView.findViewById(R.id.share_content);

        // 显示弹窗动画
        showWithAnimation(shareContent);
        
        // 构建分享URL
        final String THE_SHARE_URL = shareUrl + "&video_id=" + model.get_id() + "&user_id=" + UserAccountManager.getInstance().getUserId();
        // shareUrl must already hold a query string because parameters are joined with "&". For
        // base "s?a=1", video 42 and user 7, it gives "s?a=1&video_id=42&user_id=7".
        Logger.debug("tomlee", "shareurl=" + THE_SHARE_URL);
        
        // 点击空白区域关闭弹窗
        popupView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hiding goes through the slide-out, and the window is dismissed only when the
                // slide-out ends.
                hidePopup(shareContent);
            }
        });

        // 事件上报参数
        final HashMap<String, String> categoryData = new HashMap<>();
        
        // 分享到微信
        popupView.findViewById(R.id.share_to_wx).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each option hides the sheet, overwrites share_method in the one shared map and
                // reports it before acting.
                hidePopup(shareContent);
                categoryData.put("share_method", "share_to_wx");
                Analytics.report("click_share_video", categoryData);
                // The two webpage shares differ only in the first argument passed to shareWebpage
                // and in the reported share_method.
                ShareManager.create(ContextHolder2.getInstance().getTopActivity()).shareWebpage(65538, THE_SHARE_URL, model.getTitle(), AdUnitConfig.getShareDescription());
            }
        });

        // 分享到朋友圈
        popupView.findViewById(R.id.share_to_pyq).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hidePopup(shareContent);
                categoryData.put("share_method", "share_to_pyq");
                Analytics.report("click_share_video", categoryData);
                ShareManager.create(ContextHolder2.getInstance().getTopActivity()).shareWebpage(65537, THE_SHARE_URL, model.getTitle(), AdUnitConfig.getShareDescription());
            }
        });

        // 复制链接
        popupView.findViewById(R.id.share_to_url).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hidePopup(shareContent);
                categoryData.put("share_method", "share_to_url");
                Analytics.report("click_share_video", categoryData);
                ClipboardManager clipboardManager = (ClipboardManager) ContextHolder2.getInstance().getAppContext()
                        .getSystemService(Context.CLIPBOARD_SERVICE);
                // The link is put on the clipboard as a raw URI under the label "Label".
                ClipData clipData = ClipData.newRawUri("Label", Uri.parse(THE_SHARE_URL));
                clipboardManager.setPrimaryClip(clipData);
                // The toast text is read from the top activity's resources.
                Toast.makeText(LitePalApplication.getContext(), ContextHolder2.getInstance().getTopActivity().getString(R.string.copy_to_clip), Toast.LENGTH_SHORT).show();
            }
        });

        // 下载到本地
        if (model.isCan_download()) {
            // The download option exists only for videos flagged isCan_download(); otherwise it is
            // removed from the layout with GONE.
            popupView.findViewById(R.id.share_to_local).setVisibility(View.VISIBLE);
            popupView.findViewById(R.id.share_to_local).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    hidePopup(shareContent);
                    categoryData.put("share_method", "share_to_download");
                    Analytics.report("click_share_video", categoryData);
                    // Passes the video id, not the built share URL, to downloadVideo.
                    startDownload(model.get_id());
                }
            });
        } else {
            popupView.findViewById(R.id.share_to_local).setVisibility(View.GONE);
        }
    }

    /**
     * 分享视频的方法
     */
    public static void shareVideo(final SmallVideoEntity entity) {
        // The sheet opens only once AppConfig2 delivers a URL through the listener; if nothing is
        // delivered, nothing is shown.
        AppConfig2.requestBehaviorConfig(new AppConfig2.OnShareUrlListener() {
            @Override
            public void onShareUrlChanged(String url) {
                showShareOptions(url, entity);
            }
        });
    }
}
