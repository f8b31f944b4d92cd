/*
 * Tests the WeChat paths through the bridge. Login and image-share requests are checked as the
 * intent the app starts toward WeChat's package. WeChat's answers are delivered by starting
 * WXEntryActivity with a response bundle and are checked as JS calls in Game.js. A fresh game
 * screen is opened before each test, and WeChat counts as installed only when a test adds its
 * package.
 */
package com.tallanex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;

import com.hlszx.ly.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WeChatTest {

    private Application app;

    @Before
    public void openGame() {
        app = RuntimeEnvironment.getApplication();
        Game.open();
    }

    private void installWeChat() {
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        // A package named com.tencent.mm is all these tests give the SDK's installed check.
        shadowOf(app.getPackageManager()).installPackage(weChat);
    }

    /**
     * The request that went to WeChat, or null when none did.
     */
    private Bundle sentToWeChat() {
        // getNextStartedActivity removes the intent it returns, so each call sees only one send.
        Intent sent = shadowOf(app).getNextStartedActivity();
        if (sent == null) {
            return null;
        }
        assertEquals("com.tencent.mm", sent.getComponent().getPackageName());
        return sent.getExtras();
    }

    /**
     * WeChat answers the app by starting its WXEntryActivity with the response.
     */
    private void answer(BaseResp resp) throws Exception {
        Bundle extras = new Bundle();
        resp.toBundle(extras);
        int sdkVersion = 0x28000000;
        // Besides the response, the extras carry a token key, WeChat's package, an SDK version and
        // a checksum.
        extras.putString("wx_token_key", "com.tencent.mm.openapi.token");
        extras.putString("_mmessage_appPackage", "com.tencent.mm");
        extras.putInt("_mmessage_sdkVersion", sdkVersion);
        // The checksum input is characters 1 through 8 of the SDK version text, WeChat's package
        // and a fixed suffix joined together.
        String signed = ("" + sdkVersion + "com.tencent.mm" + "mMcShCsTr").substring(1, 9);
        byte[] md5 = MessageDigest.getInstance("MD5").digest(signed.getBytes());
        // The format %032x pads with zeros, so an MD5 with leading zero bytes still gives 32
        // lowercase hex digits.
        extras.putByteArray("_mmessage_checksum", String.format("%032x", new BigInteger(1, md5)).getBytes());
        Intent intent = new Intent(app, WXEntryActivity.class).putExtras(extras);
        // The screen must have finished during setup, as WXEntryActivity does after each intent.
        assertTrue(Robolectric.buildActivity(WXEntryActivity.class, intent).setup().get().isFinishing());
    }

    @Test
    public void wxLoginTellsTheGameWhenWeChatIsMissing() {
        AndroidCocos2dxBridge.wxLogin();
        assertEquals(List.of("weChatFailCall({\"code\":\"-1\",\"msg\":\"wxApp is not installed\"})"), Game.js());
        assertNull(sentToWeChat());
    }

    @Test
    public void wxLoginAsksWeChatForTheUserInfo() {
        installWeChat();
        AndroidCocos2dxBridge.wxLogin();
        // The started intent's extras rebuild the SDK request, so its scope and state can be read.
        SendAuth.Req req = new SendAuth.Req(sentToWeChat());
        assertEquals("snsapi_userinfo", req.scope);
        assertEquals("wxAuth", req.state);
    }

    @Test
    public void loginAnswerReachesTheGame() throws Exception {
        SendAuth.Resp granted = new SendAuth.Resp();
        granted.errCode = BaseResp.ErrCode.ERR_OK;
        granted.code = "auth-code-1";
        answer(granted);
        assertEquals(List.of("weChatCall({\"code\":\"auth-code-1\"})"), Game.js());

        // Each refusal reaches the game as weChatFailCall with the numeric error code, while
        // success sends the auth code as a string.
        for (int refused : new int[]{BaseResp.ErrCode.ERR_AUTH_DENIED, BaseResp.ErrCode.ERR_USER_CANCEL, BaseResp.ErrCode.ERR_COMM}) {
            SendAuth.Resp resp = new SendAuth.Resp();
            resp.errCode = refused;
            answer(resp);
            String last = Game.js().get(Game.js().size() - 1);
            assertEquals("weChatFailCall({\"code\":" + refused + "})", last);
        }
    }

    @Test
    public void shareSendsTheImageToTheChosenScene() {
        installWeChat();
        // An empty path still sends non-empty image data, while a file that does not exist sends
        // nothing.
        AndroidCocos2dxBridge.shareImageByWeChat("", 0);
        SendMessageToWX.Req chat = new SendMessageToWX.Req(sentToWeChat());
        // Scene 0 goes to a chat session and scene 1 to the timeline.
        assertEquals(SendMessageToWX.Req.WXSceneSession, chat.scene);
        assertTrue(chat.message.mediaObject instanceof WXImageObject);
        assertTrue(((WXImageObject) chat.message.mediaObject).imageData.length > 0);

        AndroidCocos2dxBridge.shareImageByWeChat("wechatShare.png", 1);
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, new SendMessageToWX.Req(sentToWeChat()).scene);

        AndroidCocos2dxBridge.shareImageByWeChat("no-such.png", 0);
        assertNull(sentToWeChat());
    }

    @Test
    public void shareAnswerReachesTheGame() throws Exception {
        SendMessageToWX.Resp shared = new SendMessageToWX.Resp();
        shared.errCode = BaseResp.ErrCode.ERR_OK;
        answer(shared);
        // A successful share reports code 0 as a number.
        assertEquals(List.of("weChatShareCall({\"code\":0})"), Game.js());
    }
}
