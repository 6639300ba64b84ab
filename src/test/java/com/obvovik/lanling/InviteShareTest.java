package com.obvovik.lanling;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.invite.list.ui.InviteListFragment;
import backend.Store;
import com.obvovik.lanling.feature.inviteback.InviteBackActivity;
import com.obvovik.lanling.feature.main.activity.MainActivity;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import invite.share.ShareDialogFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Sharing an invite from the invite page's list: the share dialog takes its text from the backend;
 * sharing to WeChat hands that text to the WeChat app (here an installed stand-in, whose entry
 * activity receives the request: nothing goes out) and the backend counts the share.
 */
@RunWith(RobolectricTestRunner.class)
public class InviteShareTest extends SocialCase {

    /** WeChat's public signing certificate, which the OpenSDK checks the installed WeChat app against. */
    private static final String WECHAT_CERTIFICATE = "308202eb30820254a00302010202044d36f7a4300d06092a864886f70d01010505003081b9310b300906035504061302383631123010060355040813094775616e67646f6e673111300f060355040713085368656e7a68656e31353033060355040a132c54656e63656e7420546563686e6f6c6f6779285368656e7a68656e2920436f6d70616e79204c696d69746564313a3038060355040b133154656e63656e74204775616e677a686f7520526573656172636820616e6420446576656c6f706d656e742043656e7465723110300e0603550403130754656e63656e74301e170d3131303131393134333933325a170d3431303131313134333933325a3081b9310b300906035504061302383631123010060355040813094775616e67646f6e673111300f060355040713085368656e7a68656e31353033060355040a132c54656e63656e7420546563686e6f6c6f6779285368656e7a68656e2920436f6d70616e79204c696d69746564313a3038060355040b133154656e63656e74204775616e677a686f7520526573656172636820616e6420446576656c6f706d656e742043656e7465723110300e0603550403130754656e63656e7430819f300d06092a864886f70d010101050003818d0030818902818100c05f34b231b083fb1323670bfbe7bdab40c0c0a6efc87ef2072a1ff0d60cc67c8edb0d0847f210bea6cbfaa241be70c86daf56be08b723c859e52428a064555d80db448cdcacc1aea2501eba06f8bad12a4fa49d85cacd7abeb68945a5cb5e061629b52e3254c373550ee4e40cb7c8ae6f7a8151ccd8df582d446f39ae0c5e930203010001300d06092a864886f70d0101050500038181009c8d9d7f2f908c42081b4c764c377109a8b2c70582422125ce545842d5f520aea69550b6bd8bfd94e987b75a3077eb04ad341f481aac266e89d3864456e69fba13df018acdc168b9a19dfd7ad9d9cc6f6ace57c746515f71234df3a053e33ba93ece5cd0fc15f3e389a3f365588a9fcb439e069d3629cd7732a13fff7b891499";

    @Test
    public void sharingAnInviteToWeChatSendsTheBackendsTextAndIsCounted() {
        String phone = "13900000340";
        Store.User me = backend.addUser(phone, "Lan");
        installWeChat();
        MainActivity main = mainAs(phone, "Lan");

        InviteBackActivity invite = Robolectric.buildActivity(InviteBackActivity.class,
                new Intent(main, InviteBackActivity.class)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        StartTest.aMomentLater();
        InviteListFragment list = page(invite, InviteListFragment.class);
        ScreenText.tapView(invite.findViewById(R.id.invite_list_tab)); // 邀请列表
        ScreenText.tapView(list.requireView().findViewById(R.id.invite_encourage_button));
        shadowOf(Looper.getMainLooper()).idle();
        ShareDialogFragment[] dialog = new ShareDialogFragment[1];
        waitFor(() -> (dialog[0] = shareDialog(list)) != null && dialog[0].getView() != null, list.requireView());
        TextView wechat = dialog[0].requireView().findViewById(R.id.share_wechat_friend);
        String text = "Lan邀请你来凑对，注册时填写邀请码 " + me.id;
        waitFor(() -> text.equals(app.support.common.util.AppContext.getTag(wechat)), wechat);

        StartTest.aMomentLater();
        ScreenText.tapView(wechat);
        shadowOf(Looper.getMainLooper()).idle();
        Intent sent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(sent);
        assertEquals("com.tencent.mm", sent.getComponent().getPackageName());
        SendMessageToWX.Req req = new SendMessageToWX.Req(sent.getExtras());
        assertEquals(text, ((WXTextObject) req.message.mediaObject).text);
        assertEquals(SendMessageToWX.Req.WXSceneSession, req.scene);
        waitFor(() -> "1".equals(me.extra.get("inviteShares")), wechat);
    }

    /** The WeChat app on the device: its package, signed as WeChat is. */
    static void installWeChat() {
        PackageInfo info = new PackageInfo();
        info.packageName = "com.tencent.mm";
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = "com.tencent.mm";
        info.signatures = new Signature[] {new Signature(WECHAT_CERTIFICATE)};
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    private static ShareDialogFragment shareDialog(Fragment host) {
        for (Fragment f : host.getChildFragmentManager().getFragments()) {
            if (f instanceof ShareDialogFragment) {
                return (ShareDialogFragment) f;
            }
        }
        return null;
    }
}
