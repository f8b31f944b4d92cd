/*
 * Connects the Cocos2d-x game engine to Android SDKs through one eagerly created singleton. Static
 * entry points called from the engine look up the current activity through a weak reference, then
 * drive WeChat login and image sharing, the TopOn ad helper, Umeng events, and device, network and
 * version queries. Results go back to the engine through sendCocosAdsCallback, which evaluates a
 * JavaScript call named by the callback type on the GL thread of a Cocos2dxActivity.
 * setCurActivity must run before any entry point does useful work, and onExit clears that state
 * again. WeChat responses enter through handleWxLogin and handleWechatShare, and ad outcomes are
 * mapped to engine calls by adCallback.
 */
package com.tallanex;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;

import com.tallanex.tools.AppInfoUtil;
import com.tallanex.tools.ApplicationMetaDataHelper;
import com.tallanex.tools.SharedPreferencesHelper;
import com.tallanex.tools.TopOnAdHelper;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.json.JSONObject;

/**
 * 提供给Cocos2d-x 引擎调用的Java方法
 */
public class AndroidCocos2dxBridge {

    public static final String TAG = "AndroidCocos2dxBridge";
    /**
     * 当前Activity的弱引用
     */
    private WeakReference<Activity> curActivityRef;

    /**
     * Built by setCurActivity for the current activity and cleared by onExit; the ad entry points
     * use it on the UI thread.
     */
    private TopOnAdHelper topOnAdHelper;

    /**
     * 是否是刘海屏手机
     */
    public static boolean isNotchScreen = false;


    /**
     * Created when the class loads, so the static entry points can reach instance state through
     * getInstance without any setup step.
     */
    private static final AndroidCocos2dxBridge INSTANCE = new AndroidCocos2dxBridge();

    private AndroidCocos2dxBridge() {
    }

    public static AndroidCocos2dxBridge getInstance() {
        return INSTANCE;
    }

    /**
     * Keeps only a weak reference, so the bridge never keeps a destroyed activity alive. The ad
     * helper is rebuilt for each activity. Until it runs, the entry points find no activity.
     */
    public void setCurActivity(@NonNull Activity activity) {
        this.curActivityRef = new WeakReference<>(activity);
        this.topOnAdHelper = new TopOnAdHelper(activity);
    }

    public void init(@NonNull Context context) {

    }

    /**
     * 判断手机是否是刘海屏(C++端调用)
     */
    public static boolean hasNotchInScreen() {
        // Only reports the static flag, whose default is false; whatever last assigned
        // isNotchScreen decides the answer.
        Log.d(TAG, "hasNotchInScreen = " + isNotchScreen);
        return isNotchScreen;
    }

    /**
     * 发送Umeng自定义事件(C++端调用)
     */
    public static void umengEvent(String content) {
        Activity activity = getInstance().curActivityRef != null ? getInstance().curActivityRef.get() : null;
        if (activity != null) {
            Log.d(TAG, "cocos upload game self-defining event data : umengEvent: " + content);
            // The content string is used as the Umeng event ID, and the application context is
            // passed rather than the activity.
            MobclickAgent.onEvent(activity.getApplicationContext(), content);
        } else {
            Log.d(TAG, "Content对象为空！无法上报umeng事件");
        }
    }

    /**
     * 触发微信登录，获取微信授权码(C++端调用)
     */
    public static void wxLogin() {
        Activity activity = getInstance().curActivityRef != null ? getInstance().curActivityRef.get() : null;
        //第一步:判断用户手机里是否安装微信
        final IWXAPI wxApi = WXAPIFactory.createWXAPI(activity, ApplicationMetaDataHelper.getMetaData(activity, "WxAppId"), false);
        Log.d(TAG, "*******wxLogin()******" + "111");
        // When WeChat is missing, the engine receives weChatFailCall with
        // {"code":"-1","msg":"wxApp is not installed"} (code as a string), a toast is shown, and
        // no request is sent.
        if (!wxApi.isWXAppInstalled()) {
            // 微信没有安装
            JSONObject obj = new JSONObject();
            try {
                obj.put("code", "-1");
                obj.put("msg", "wxApp is not installed");
            } catch (Exception e) {
                e.printStackTrace();
            }
            sendCocosAdsCallback("weChatFailCall", obj.toString());
            Toast.makeText(activity, "请先安装微信，再尝试登录", Toast.LENGTH_SHORT).show();
            return;
        }
        Log.d(TAG, "*******wxLogin()******" + "222");
        //第二步:发送微信登录请求
        activity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                //请求登录的参数设置
                SendAuth.Req req = new SendAuth.Req();
                req.scope = "snsapi_userinfo";
                // The state is a fixed string, so responses are not matched to individual requests
                // in this class.
                req.state = "wxAuth";
                wxApi.sendReq(req);
            }
        });
    }

    /**
     * 处理微信登录回调获取的状态码
     */
    public void handleWxLogin(@NonNull final BaseResp resp) {
        // Only login responses are handled, because the body casts resp to SendAuth.Resp. Any
        // other response is ignored without a callback.
        if (resp.getType() == ConstantsAPI.COMMAND_SENDAUTH) {
            JSONObject obj = new JSONObject();
            try {
                // This object, holding errCode and errStr, serves only the failure callbacks; the
                // success branch builds its own object that carries just the auth code.
                obj.put("code", ((SendAuth.Resp) resp).errCode);
                obj.put("msg", resp.errStr);
            } catch (Exception e) {
                e.printStackTrace();
            }
            Activity activity = this.curActivityRef != null ? this.curActivityRef.get() : null;
            // Denied and cancelled logins show different toasts but send the same weChatFailCall
            // payload as the default branch.
            switch (resp.errCode) {
                case BaseResp.ErrCode.ERR_AUTH_DENIED:
                    Toast.makeText(activity, "拒绝授权", Toast.LENGTH_SHORT).show();
                    sendCocosAdsCallback("weChatFailCall", obj.toString());
                    break;
                case BaseResp.ErrCode.ERR_USER_CANCEL:
                    Toast.makeText(activity, "取消授权", Toast.LENGTH_SHORT).show();
                    sendCocosAdsCallback("weChatFailCall", obj.toString());
                    break;
                case BaseResp.ErrCode.ERR_OK:
                    // On success the engine gets the one-time auth code, not a token: a code of
                    // "abc" becomes weChatCall({"code":"abc"}).
                    String code = ((SendAuth.Resp) resp).code;
                    JSONObject info = new JSONObject();
                    try {
                        info.put("code", code);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    sendCocosAdsCallback("weChatCall", info.toString());
                    break;
                default:
                    Toast.makeText(activity, "授权失败", Toast.LENGTH_SHORT).show();
                    sendCocosAdsCallback("weChatFailCall", obj.toString());
                    break;
            }
        }
    }

    /**
     * 微信图片分享
     */
    public static void shareImageByWeChat(final String picPath, final int type) {
        Activity activity = getInstance().curActivityRef != null ? getInstance().curActivityRef.get() : null;
        //第一步:判断用户手机里是否安装微信
        final IWXAPI wxApi = WXAPIFactory.createWXAPI(activity, ApplicationMetaDataHelper.getMetaData(activity, "WxAppId"), false);
        Log.d(TAG, "*******wxShare()******" + "111");

        // Unlike wxLogin, a missing WeChat app here only shows a toast; the engine gets no
        // callback.
        if (!wxApi.isWXAppInstalled()) {
            // 微信没有安装
            Toast.makeText(activity, "请先安装微信，再尝试登录", Toast.LENGTH_SHORT).show();
            return;
        }
        Log.d(TAG, "*******wxShare()******" + "222");
        activity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                // A null or empty path falls back to wechatShare.png, and the path is always
                // opened from the assets directory, not the file system.
                final String orgPicUrl = TextUtils.isEmpty(picPath) ? "wechatShare.png" : picPath;
                wechatImageShareRequest(activity,wxApi,orgPicUrl,type);
            }
        });
    }

    /**
     * 上传分享图片到微信
     */
    @MainThread
    public static void wechatImageShareRequest(@NonNull Activity activity,@NonNull IWXAPI wxApi,String orgPicUrl,int type){
        Log.d(TAG, "shareImageByWeChat: " + orgPicUrl);
        // A null result means the asset could not be opened or decoded; the share is abandoned
        // with a log line and no engine callback.
        Bitmap thumb = getImageFromAssetsFile(activity, orgPicUrl);
        if (null == thumb) {
            Log.d(TAG, "分享失败，请检查Assets资源目录下的指定分享图片是否存在：" + orgPicUrl);
            return;
        }
        Log.d(TAG, "微信分享图片长度：" + thumb.getByteCount());

        // The image object and the scaled copy are both made before thumb is recycled, because a
        // recycled bitmap's pixels can no longer be read.
        WXImageObject imageObj = new WXImageObject(thumb);
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = imageObj;

        // Always 200x200 whatever the source aspect ratio, so non-square images are stretched;
        // filtering smooths the result.
        Bitmap thumbBmp = Bitmap.createScaledBitmap(thumb, 200, 200, true);
        thumb.recycle();
        // Passing true frees thumbBmp once it has been compressed to JPEG bytes.
        msg.thumbData = bmpToByteArray(thumbBmp, true);
        Log.d(TAG, "微信分享thumbBmp图片长度：" + thumbBmp.getByteCount());
        Log.d(TAG, "msg.thumbData 图片长度：" + msg.thumbData.length);
        SendMessageToWX.Req req = new SendMessageToWX.Req();

        // The transaction is "img" followed by the current time in milliseconds.
        req.transaction = buildTransaction("img");
        req.message = msg;
        // Only type 0 shares to a chat session; every other value, such as 1 or -1, shares to the
        // timeline.
        if (type == 0) {
            req.scene = SendMessageToWX.Req.WXSceneSession;
        } else {
            req.scene = SendMessageToWX.Req.WXSceneTimeline;
        }
        wxApi.sendReq(req);
    }

    /**
     * 通过资源Assets目录获取文件图片
     */
    private static Bitmap getImageFromAssetsFile(Context context, String fileName) {
        Bitmap image = null;
        AssetManager am = context.getResources().getAssets();
        try {
            // On IOException the method logs and returns null; decodeStream also gives null for
            // data it cannot decode.
            InputStream is = am.open(fileName);
            image = BitmapFactory.decodeStream(is);
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return image;
    }

    private static String buildTransaction(final String type) {
        // A null type yields only the millisecond time; otherwise the type is a prefix, so two
        // calls in the same millisecond get the same value.
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    /**
     * bitmap 转换byte[]
     */
    private static byte[] bmpToByteArray(final Bitmap bmp, final boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        // JPEG quality 10 out of 100 keeps the thumbnail bytes small at the cost of visible
        // artifacts.
        bmp.compress(Bitmap.CompressFormat.JPEG, 10, output);
        if (needRecycle) {
            bmp.recycle();
        }

        // The bytes are copied out before close; closing a ByteArrayOutputStream has no effect on
        // data already written.
        byte[] result = output.toByteArray();
        try {
            output.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public void handleWechatShare(@NonNull final BaseResp resp) {
        // Only ERR_OK reaches the engine, as weChatShareCall with the error code and errStr;
        // cancelled, denied or failed shares send nothing.
        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                JSONObject obj = new JSONObject();
                try {
                    obj.put("code", resp.errCode);
                    obj.put("msg", resp.errStr);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                sendCocosAdsCallback("weChatShareCall", obj.toString());
                break;
            default:
                break;
        }
    }

    /**
     * 播放激励视频广告（C++端调用）
     */
    public static void showVideoAd(String scenario) {
        // Without an activity, the failure goes at once to adCallback as adLoadingErrorCall with an
        // empty adId; with no activity to reach the engine through, sendCocosAdsCallback drops it.
        Activity activity = getInstance().curActivityRef != null ? getInstance().curActivityRef.get() : null;
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    getInstance().topOnAdHelper.showRewardVideoAd(activity,scenario);
                }
            });
        } else {
            adCallback(ADS_TYPE_VIDEOS, ADS_CALLBACK_TYPE_FAIL, "");
        }
    }

    /**
     * 播放插屏广告（C++端调用）
     */
    public static void showIntersAd(String scenario) {
        Activity activity = getInstance().curActivityRef != null ? getInstance().curActivityRef.get() : null;
        // Follows the same pattern as showVideoAd; without an activity the failure is reported
        // with the inters ad type.
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    getInstance().topOnAdHelper.showIntersAd(activity,scenario);
                }
            });
        } else {
            adCallback(ADS_TYPE_INTERS, ADS_CALLBACK_TYPE_FAIL, "");
        }
    }

    /**
     * 请求原生自渲染广告
     *
     * @param x         广告距离屏幕左上角x轴
     * @param y         广告距离屏幕左上角y轴
     * @param width     广告布局宽度
     * @param height    广告布局高度
     */
    public static void loadNativeAd(String scenario, int x,int y,int width,int height){
        Activity activity = getInstance().curActivityRef != null ? getInstance().curActivityRef.get() : null;
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The position and size are passed to the helper unchanged, so their units are
                    // whatever the helper expects.
                    getInstance().topOnAdHelper.loadNativeAd(activity,scenario,x,y,width,height);
                }
            });
        } else {
            adCallback(ADS_TYPE_NATIVE, ADS_CALLBACK_TYPE_FAIL, "");
        }
    }

    /**
     * 渲染原生自渲染广告
     */
    public static void showNativeAd(){
        Activity activity = getInstance().curActivityRef != null ? getInstance().curActivityRef.get() : null;
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Renders what loadNativeAd fetched earlier; without an activity a native
                    // failure is reported instead.
                    getInstance().topOnAdHelper.renderNative(activity);
                }
            });
        } else {
            adCallback(ADS_TYPE_NATIVE, ADS_CALLBACK_TYPE_FAIL, "");
        }
    }

    /**
     * 关闭原生自渲染广告
     */
    public static void closeNativeAd(){
        Activity activity = getInstance().curActivityRef != null ? getInstance().curActivityRef.get() : null;
        // Unlike the other ad entry points, there is no failure callback when no activity is set;
        // the call does nothing.
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    getInstance().topOnAdHelper.closeNative();
                }
            });
        }
    }

    /**
     * These values fill the adsType and callbackType fields of the JSON that adCallback sends.
     */
    public static final String ADS_TYPE_VIDEOS = "videos";//激励视频
    public static final String ADS_TYPE_INTERS = "inters";//插屏广告
    public static final String ADS_TYPE_NATIVE = "native";//原生自渲染广告
    public static final String ADS_TYPE_BANNER = "banner";//banner横幅
    public static final String ADS_CALLBACK_TYPE_SUCCESS = "adSuccess";//成功
    public static final String ADS_CALLBACK_TYPE_FAIL = "adFail";//失败
    public static final String ADS_CALLBACK_TYPE_REWARD = "adReward";//播放完成

    /**
     * 广告回调
     */
    public static void adCallback(String adsType, String callbackType, String adId) {

        JSONObject obj = new JSONObject();
        try {
            obj.put("adsType", adsType);
            obj.put("callbackType", callbackType);
            obj.put("adId", adId);
        } catch (Exception e) {
            e.printStackTrace();
        }

        String msg = obj.toString();
        // adReward goes to adCall, adSuccess to adCloseCall, and anything else, adFail or an
        // unknown string, to adLoadingErrorCall; for example ("videos","adReward","id1") becomes
        // adCall({"adsType":"videos","callbackType":"adReward","adId":"id1"}).
        if (ADS_CALLBACK_TYPE_REWARD.equals(callbackType)) {
            sendCocosAdsCallback("adCall", msg); //立即调用
        } else if (ADS_CALLBACK_TYPE_SUCCESS.equals(callbackType)) {
            sendCocosAdsCallback("adCloseCall", msg); //播放完成后调用
        } else { //广告失败错误回调
            sendCocosAdsCallback("adLoadingErrorCall", msg);
        }
    }

    /**
     * 获取Umeng的当前渠道
     */
    public static String getUmentChannel() {
        // "unknow" is returned only when there is no activity; otherwise the meta-data value is
        // returned as is.
        String channel = "unknow";
        Activity activity = getInstance().curActivityRef != null ? getInstance().curActivityRef.get() : null;
        if (activity != null) {
            channel = ApplicationMetaDataHelper.getMetaData(activity, "UmengChannel");
        }
        return channel;
    }

    /**
     * @return 设备id
     */
    public static String getDeviceId() {
        // Returns null when no activity is set or it has been collected.
        Activity activity = getInstance().curActivityRef != null ? getInstance().curActivityRef.get() : null;
        return activity != null ? SharedPreferencesHelper.getDeviceId(activity.getApplication()) : null;
    }

    /**
     * 检测网络是否可用(C++端调用)
     */
    public static boolean jsisNetworkConnected() {
        Log.d("CocosActivity", "--------------------------------jsisNetworkConnected");
        Activity activity = getInstance().curActivityRef != null ? getInstance().curActivityRef.get() : null;
        return isNetworkConnected(activity);
    }

    /**
     * 检测网络是否可用
     */
    public static boolean isNetworkConnected(Context context) {
        // 获取当前手机联网管理器
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null) {
            // 上下文不能为空，否则就是调用错误
            Log.d(TAG, "context is null, can not get the ConnectivityManager!");
            return false;
        }

        // Returns true on the first network whose state is CONNECTED, whatever its type; a null or
        // empty array falls through to false.
        NetworkInfo[] netWorkInfos = connectivityManager.getAllNetworkInfo();
        if (null != netWorkInfos && netWorkInfos.length > 0) {
            for (int i = 0; i < netWorkInfos.length; i++) {
                Log.d(TAG, i + "===状态===" + netWorkInfos[i].getState());
                Log.d(TAG, i + "===类型===" + netWorkInfos[i].getTypeName());

                if (netWorkInfos[i].getState() == NetworkInfo.State.CONNECTED) {
                    return true;
                }
            }
        }
        Log.d(TAG, "no available network!");
        return false;
    }

    /**
     * 获取App的version name(C++端调用)
     */
    public static String getVersionName() {
        // Callers get "" here and 0 from getVersionCode when no activity is set.
        Activity activity = getInstance().curActivityRef != null ? getInstance().curActivityRef.get() : null;
        if (activity != null) {
            return AppInfoUtil.getVersionName(activity);
        }
        return "";
    }

    /**
     * 获取app的version code(C++端调用)
     */
    public static int getVersionCode() {
        Activity activity = getInstance().curActivityRef != null ? getInstance().curActivityRef.get() : null;
        return activity != null ? AppInfoUtil.getVersionCode(activity) : 0;
    }

    /**
     * 广播Android传入的信息到C++引擎的JS引擎中（限单参数无回调）
     */
    public static void sendCocosAdsCallback(final String callbackType) {
        // This precondition is shared by both overloads: messages are dropped with an error log
        // unless setCurActivity has run and the activity is a Cocos2dxActivity.
        Activity activity = getInstance().curActivityRef != null ? getInstance().curActivityRef.get() : null;
        if (activity == null) {
            Log.e(TAG, "当前Activity为空，无法发消息到Cocos引擎！");
            return;
        }

        if (!(activity instanceof Cocos2dxActivity)) {
            Log.e(TAG, "当前Activity不是Cocos2dxActivity示例，无法发消息到Cocos引擎！");
            return;
        }

        Cocos2dxActivity act = (Cocos2dxActivity) activity;
        // The JavaScript must be evaluated on the engine's GL thread, so the call is posted there;
        // a callbackType of "foo" evaluates foo().
        act.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Cocos2dxJavascriptJavaBridge.evalString(callbackType + "()");
                Log.d(TAG, "Android回调cocos方法: " + callbackType);
            }
        });
    }

    /**
     * 广播Android传入的信息到C++引擎的JS引擎中
     *
     * @param callbackType 游戏js引擎回调方法名称
     * @param msg          传递到游戏引擎的参数
     */
    public static void sendCocosAdsCallback(final String callbackType, final String msg) {
        Activity activity = getInstance().curActivityRef != null ? getInstance().curActivityRef.get() : null;
        if (activity == null) {
            Log.e(TAG, "当前Activity为空，无法发消息到Cocos引擎！");
            return;
        }

        if (!(activity instanceof Cocos2dxActivity)) {
            Log.e(TAG, "当前Activity不是Cocos2dxActivity示例，无法发消息到Cocos引擎！");
            return;
        }

        Cocos2dxActivity act = (Cocos2dxActivity) activity;
        act.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                // msg is inserted raw as the argument, so a JSON string becomes an object literal:
                // ("weChatCall", "{\"code\":\"abc\"}") evaluates weChatCall({"code":"abc"}).
                Cocos2dxJavascriptJavaBridge.evalString(String.format(callbackType + "(%s)", msg));
                Log.d(TAG, "Android回调cocos方法: " + callbackType + "--->params: " + msg);
            }
        });
    }

    /**
     * Afterwards the entry points behave as if no activity had been set, until setCurActivity runs
     * again.
     */
    public void onExit() {
        curActivityRef = null;
        topOnAdHelper = null;
    }

}
