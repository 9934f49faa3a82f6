/*
 * Drives one WeChat payment end to end under Robolectric. A WeChat package is installed so the SDK
 * will send to it, then the paying screen loads an unpaid order and is tapped through to pay, and
 * the intent the app starts toward that package is captured for its prepay id. A cancel answer
 * carrying that id is delivered to the pay entry activity. The test then checks that the paying
 * screen, not the entry screen, starts the result page with an unsuccessful result, shows the
 * cancel toast and stays open. Each test starts from a signed-in returning app, and the after-hook
 * tears down screens, server and process state.
 */
package com.ss.android.ex.business.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Bundle;
import android.os.Looper;
import android.widget.TextView;

import com.ss.android.ex.business.order.bean.OrderResultBean;
import com.ss.android.ex.business.order.payresult.OrderResultActivity;
import com.ss.android.ex.parent.ProcessState;
import com.ss.android.ex.parent.wxapi.WXPayEntryActivity;
import com.ss.android.ex.server.ReplacementServer;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * WeChat pay: the order's pay request goes to WeChat, and WeChat's answer (here: cancelled) comes back
 * through the pay entry screen to the paying screen, which opens the result page as unpaid.
 */
@RunWith(RobolectricTestRunner.class)
public class WechatPayTest {
    /**
     * Order id handed to the paying screen under KEY_PAY_ORDER_ID; the test relies on the server
     * returning it as unpaid so that paying is offered.
     */
    private static final long UNPAID_ORDER = 8100002L;
    /** The WeChat app's signing certificate, as the WeChat SDK checks it before sending anything. */
    private static final String WECHAT_CERT = "308202eb30820254a00302010202044d36f7a4300d06092a864886f70d01010505003081b9310b300906035504061302383631123010060355040813094775616e67646f6e673111300f060355040713085368656e7a68656e31353033060355040a132c54656e63656e7420546563686e6f6c6f6779285368656e7a68656e2920436f6d70616e79204c696d69746564313a3038060355040b133154656e63656e74204775616e677a686f7520526573656172636820616e6420446576656c6f706d656e742043656e7465723110300e0603550403130754656e63656e74301e170d3131303131393134333933325a170d3431303131313134333933325a3081b9310b300906035504061302383631123010060355040813094775616e67646f6e673111300f060355040713085368656e7a68656e31353033060355040a132c54656e63656e7420546563686e6f6c6f6779285368656e7a68656e2920436f6d70616e79204c696d69746564313a3038060355040b133154656e63656e74204775616e677a686f7520526573656172636820616e6420446576656c6f706d656e742043656e7465723110300e0603550403130754656e63656e7430819f300d06092a864886f70d010101050003818d0030818902818100c05f34b231b083fb1323670bfbe7bdab40c0c0a6efc87ef2072a1ff0d60cc67c8edb0d0847f210bea6cbfaa241be70c86daf56be08b723c859e52428a064555d80db448cdcacc1aea2501eba06f8bad12a4fa49d85cacd7abeb68945a5cb5e061629b52e3254c373550ee4e40cb7c8ae6f7a8151ccd8df582d446f39ae0c5e930203010001300d06092a864886f70d0101050500038181009c8d9d7f2f908c42081b4c764c377109a8b2c70582422125ce545842d5f520aea69550b6bd8bfd94e987b75a3077eb04ad341f481aac266e89d3864456e69fba13df018acdc168b9a19dfd7ad9d9cc6f6ace57c746515f71234df3a053e33ba93ece5cd0fc15f3e389a3f365588a9fcb439e069d3629cd7732a13fff7b891499";

    /**
     * Runs before each test: the app comes up as a returning user and account 6800001 is signed
     * in, so the paying screen can load the order under that account.
     */
    @Before
    public void startApp() {
        ProcessState.startReturningApp();
        ProcessState.signIn(6800001L);
    }

    /**
     * Open screens are finished first, then the replacement server and the process state are
     * cleared, so the next test starts from the seed again.
     */
    @After
    public void resetProcessState() throws Exception {
        ProcessState.finishScreens();
        ReplacementServer.reset();
        ProcessState.reset();
    }

    /** WeChat is on the device. */
    private static void installWechat() {
        // The package info the shadow package manager will report for the WeChat package; the SDK
        // looks the package up, with its signature and meta data, before it sends a pay request.
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        wechat.signatures = new Signature[]{new Signature(WECHAT_CERT)};
        wechat.applicationInfo = new ApplicationInfo();
        wechat.applicationInfo.packageName = "com.tencent.mm";
        // the screen of WeChat that takes pay requests, as WeChat names it to the SDK
        wechat.applicationInfo.metaData = new Bundle();
        wechat.applicationInfo.metaData.putString("com.tencent.mm.BuildInfo.OPEN_SDK_PAY_ENTRY_CLASSNAME",
                "com.tencent.mm.plugin.wallet_index.ui.OrderHandlerUI");
        // Registers the package with Robolectric's package manager; the test later waits for an
        // activity started in this package, which needs the package to be known.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wechat);
    }

    /** What WeChat sends back to the app's pay entry screen after the payer cancels. */
    private static Intent wechatAnswersCancelled(String prepayId) {
        // Code -2 is the cancel code of WeChat's pay response, and the prepay id is echoed from
        // the captured request so the answer refers to the pending payment.
        PayResp resp = new PayResp();
        resp.errCode = -2;
        resp.prepayId = prepayId;
        Bundle answer = new Bundle();
        // toBundle writes the response fields into the bundle, which then becomes the intent's
        // extras.
        resp.toBundle(answer);
        String content = "weixin://sendresp?appid=YOUR_WX_APP_ID";
        // The content, SDK version and package name each go into their own extra and also feed the
        // checksum extra, so all of them must stay in step.
        int sdkVersion = 0x27000D00;
        // Addressed explicitly to the app's WXPayEntryActivity, as if WeChat were calling the app
        // back.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WXPayEntryActivity.class).putExtras(answer)
                .putExtra("wx_token_key", "com.tencent.mm.openapi.token")
                .putExtra("_mmessage_content", content)
                .putExtra("_mmessage_sdkVersion", sdkVersion)
                .putExtra("_mmessage_appPackage", "com.tencent.mm")
                .putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.a.a(content, sdkVersion, "com.tencent.mm"));
        return intent;
    }

    /**
     * Steps in order: choose WeChat, accept the agreement, wait out the pay button's tap guard,
     * pay, catch the outgoing request, answer cancelled, then expect the result page.
     */
    @Test
    public void cancelledWechatPayReachesThePayingScreenAndShowsUnpaid() throws Exception {
        installWechat();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PayPlatformOrderActivity.class)
                .putExtra("KEY_PAY_ORDER_ID", UNPAID_ORDER);
        PayPlatformOrderActivity activity = Robolectric.buildActivity(PayPlatformOrderActivity.class, intent).setup().get();
        TextView money = activity.findViewById(R.id.pay_money);
        // A non-empty amount is the sign that the order has come back from the server and the
        // screen is ready to pay.
        ProcessState.waitFor("order loaded", () -> money.getText().length() > 0);

        // The payment way and the agreement are both chosen before the pay tap.
        activity.findViewById(R.id.layout_wechat).performClick();
        activity.findViewById(R.id.agreement_layout).performClick();
        // the pay button drops clicks within 1.5 s of the last one (and of the clock's start)
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        activity.findViewById(R.id.pay).performClick();

        // A one-element array lets the polling lambda hand the caught intent out.
        Intent[] toWechat = new Intent[1];
        ProcessState.waitFor("request to WeChat", () -> {
            // The request may be started through the application context or through the activity,
            // so both queues are read; an intent not aimed at the WeChat package is dropped and
            // polling goes on.
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next == null) {
                next = shadowOf(activity).getNextStartedActivity();
            }
            if (next != null && next.getComponent() != null && "com.tencent.mm".equals(next.getComponent().getPackageName())) {
                toWechat[0] = next;
            }
            return toWechat[0] != null;
        });
        // The prepay id the app put into its request; the cancel answer must carry this same id
        // back.
        String prepayId = toWechat[0].getStringExtra("_wxapi_payreq_prepayid");
        assertNotNull(prepayId);

        // Building the entry activity with the answer intent delivers the response; only the
        // paying screen's reaction to it is checked afterwards.
        Robolectric.buildActivity(WXPayEntryActivity.class, wechatAnswersCancelled(prepayId)).setup();
        Intent[] result = new Intent[1];
        // The result page is read from the paying activity's own start queue, which shows that the
        // answer reached that screen.
        ProcessState.waitFor("result screen", () -> (result[0] = shadowOf(activity).getNextStartedActivity()) != null);
        assertEquals(OrderResultActivity.class.getName(), result[0].getComponent().getClassName());
        // KEY_ALL_IN_ALL holds the OrderResultBean of the result page; success false is the unpaid
        // outcome.
        OrderResultBean bean = (OrderResultBean) result[0].getSerializableExtra("KEY_ALL_IN_ALL");
        assertFalse(bean.getSuccess());
        assertEquals(activity.getString(R.string.wx_pay_fail_by_cancel), ProcessState.latestToastText());
        // The paying screen stays open under the result page.
        assertFalse(activity.isFinishing());
    }
}
