/*
 * Runs the login and account jobs from the launcher through SplashActivity, against the server's
 * accounts table and the SMS codes it records. start seeds or leaves unset the privacy consent
 * flag before the splash runs, then launches the login screen it starts. The SMS flow is split
 * between sendCode and enterCode because the SMS screen's result has to be handed back to login by
 * hand. smsIntent, stored by sendCode, is what enterCode replays, so the two must be called in
 * that order. type and click set text and tap views directly, without going through a keyboard.
 */
package com.minobex.organ.loginregmodule;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.minobex.organ.AppTestBase;
import com.minobex.organ.commonlib.common.UserManager;
import com.minobex.organ.commonlib.utils.SPUtils;
import com.minobex.organ.loginregmodule.ui.ChangeMobileActivity;
import com.minobex.organ.loginregmodule.ui.LoginActivity;
import com.minobex.organ.loginregmodule.ui.SendSmsActivity;
import com.minobex.organ.loginregmodule.ui.SettingPwdActivity;
import com.minobex.organ.mainmodule.SplashActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The login jobs from the app's start (launcher, nobody logged in) against the backend replacement. */
public class LoginJobsTest extends AppTestBase {
    /**
     * Compared by class name, as the class of the screen started after a successful login.
     */
    private static final String MAIN = "com.minobex.organ.student.MainActivity";
    /**
     * Written by sendCode and read by enterCode as the request that the SMS result answers.
     */
    private Intent smsIntent;


    @Test
    public void privacyAgreeIsStoredAndNotAskedAgain() {
        // Without stored consent, the login screen opens the privacy dialog at once.
        start(false);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(com.minobex.organ.commonlib.R.id.dialog_ok).performClick();
        assertFalse(dialog.isShowing());
        // Agreeing stores 1 under hasShowPrivacy, the same flag start(true) seeds.
        assertEquals(1, SPUtils.get("hasShowPrivacy", 0));
        // Clears the remembered dialog, so that the null check below only sees a dialog opened by
        // the new login screen.
        ShadowDialog.reset();
        open("/user/FLLoginVerVC");
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void privacyDisagreeLeavesTheApp() {
        LoginActivity login = start(false);
        ShadowDialog.getLatestDialog().findViewById(com.minobex.organ.commonlib.R.id.dialog_cancel).performClick();
        assertTrue(login.isFinishing());
        // Declining finishes login and leaves the flag at its default of 0.
        assertEquals(0, SPUtils.get("hasShowPrivacy", 0));
    }

    @Test
    public void smsCodeLogsInAndOpensMain() {
        LoginActivity login = start(true);
        SendSmsActivity sms = sendCode(login, "13800000001");
        TextView resend = sms.findViewById(R.id.bt_go);
        assertFalse(resend.isEnabled());
        // The resend button stays disabled while its countdown runs. One second in, it reads 59 s.
        await(() -> resend.getText().toString().contains("59 s"));
        assertEquals(MAIN, enterCode(login, sms, "13800000001"));
        assertTrue(UserManager.getInstance().isLogin());
    }

    @Test
    public void wrongSmsCodeIsRefused() {
        LoginActivity login = start(true);
        SendSmsActivity sms = sendCode(login, "13800000001");
        String code = server.smsCodes().get("13800000001");
        // Picks a code that cannot match the one sent: if the sent code starts with 1 then 222222
        // differs from it, otherwise 111111 does.
        type(sms, R.id.vcv, code.startsWith("1") ? "222222" : "111111");
        awaitToast("验证码错误");
        assertFalse(sms.isFinishing());
        assertFalse(UserManager.getInstance().isLogin());
    }

    @Test
    public void newNumberRegistersAndGoesToCompleteInformation() {
        LoginActivity login = start(true);
        // An unknown number is registered with a default student name and sent on to complete its
        // information, not to main.
        String next = enterCode(login, sendCode(login, "13900000003"), "13900000003");
        assertEquals("com.minobex.organ.profilemodule.view.CompleteInfomationActivity", next);
        assertEquals("神秘同学", server.find("accounts", "mobile", "13900000003").getString("studentName"));
    }

    @Test
    public void passwordLoginRefusesEmptyAndWrongPassword() {
        LoginActivity login = start(true);
        // Switches the screen from the SMS code mode to the password mode.
        click(login, R.id.tv_change_type);
        type(login, R.id.et_phone, "13800000001");
        // The first attempt has no password, so it is refused before the wrong one is tried.
        click(login, R.id.bt_go);
        awaitToast("密码不能为空");
        type(login, R.id.et_pwd, "abc99999");
        click(login, R.id.bt_go);
        awaitToast("账号或密码错误");
        assertFalse(login.isFinishing());
        type(login, R.id.et_pwd, "abc12345");
        click(login, R.id.bt_go);
        assertEquals(MAIN, nextStarted().getComponent().getClassName());
    }

    @Test
    public void expiredTrialAccountCannotLogIn() {
        LoginActivity login = start(true);
        click(login, R.id.tv_change_type);
        // In the seeded data this is the trial account, whose trial has already ended.
        type(login, R.id.et_phone, "13800000002");
        type(login, R.id.et_pwd, "trial123");
        click(login, R.id.bt_go);
        awaitToast("体验账号已到期");
        assertFalse(login.isFinishing());
        assertFalse(UserManager.getInstance().isLogin());
    }

    @Test
    public void forgotPasswordResetsItAndTheNewOneLogsIn() {
        LoginActivity login = start(true);
        click(login, R.id.tv_change_type);
        click(login, R.id.tv_forget);
        SettingPwdActivity reset = launch(nextStarted());
        assertEquals("找回密码", text(reset, R.id.tv_title));
        type(reset, R.id.et_phone, "13800000001");
        setPassword(reset, "13800000001", "NewPass123");
        // The reset screen finishes and leaves the login screen underneath, so the new password is
        // typed there.
        type(login, R.id.et_phone, "13800000001");
        type(login, R.id.et_pwd, "NewPass123");
        click(login, R.id.bt_go);
        assertEquals(MAIN, nextStarted().getComponent().getClassName());
    }

    @Test
    public void changePasswordFromMine() {
        loginAs("13800000001");
        ARouter.getInstance().build("/user/FLMineSetPWVC").withString("mobile", "13800000001").navigation();
        SettingPwdActivity screen = launch(nextStarted());
        assertEquals("修改密码", text(screen, R.id.tv_title));
        setPassword(screen, "13800000001", "Changed456");
    }

    @Test
    public void changeMobileBindsTheNewNumber() {
        loginAs("13800000001");
        ChangeMobileActivity screen = open("/user/FLMineChangePhoneVC");
        type(screen, R.id.et_mobile, "13900000009");
        click(screen, R.id.tv_send);
        awaitToast("验证码发送成功");
        type(screen, R.id.et_code, server.smsCodes().get("13900000009"));
        type(screen, R.id.et_pwd, "abc12345");
        click(screen, R.id.bt);
        // The screen finishing is the sign that the server accepted the change. The old number
        // must then be gone and the new one bound.
        await(screen::isFinishing);
        assertNotNull(server.find("accounts", "mobile", "13900000009"));
        assertNull(server.find("accounts", "mobile", "13800000001"));
    }

    @Test
    public void backTwiceWithinTwoSecondsLeaves() {
        LoginActivity login = start(true);
        // The first back press only warns. The second, within two seconds, finishes the screen.
        login.onBackPressed();
        awaitToast("再次点击退出程序");
        assertFalse(login.isFinishing());
        login.onBackPressed();
        assertTrue(login.isFinishing());
    }

    /** The app from its launcher screen to the login screen; consented: the privacy dialog was agreed to before. */
    private static LoginActivity start(boolean consented) {
        // Pre-seeding the consent flag keeps the privacy dialog away from the test.
        if (consented) SPUtils.save("hasShowPrivacy", 1);
        // A launcher intent makes this a real app start. setup runs create, start and resume, so
        // the splash routes on to login because nobody is logged in.
        Robolectric.buildActivity(SplashActivity.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup();
        return launch(nextStarted());
    }

    private SendSmsActivity sendCode(LoginActivity login, String phone) {
        type(login, R.id.et_phone, phone);
        click(login, R.id.bt_go);
        smsIntent = nextStarted();
        // The server must have produced a code for this number before the SMS screen opens,
        // because enterCode types that code.
        assertTrue(server.smsCodes().containsKey(phone));
        return launch(smsIntent);
    }

    /** Types the code the server sent, hands the screen's result back to login and names the screen opened next. */
    private String enterCode(LoginActivity login, SendSmsActivity sms, String phone) {
        // No button is tapped after this: typing the full code alone submits it, which the screen
        // finishing confirms.
        type(sms, R.id.vcv, server.smsCodes().get(phone));
        await(sms::isFinishing);
        // A finished started activity does not report back on its own here, so the SMS screen's
        // result code and data are handed to login. Login then routes on.
        shadowOf(login).receiveResult(smsIntent, shadowOf(sms).getResultCode(), shadowOf(sms).getResultIntent());
        return nextStarted().getComponent().getClassName();
    }

    private void setPassword(SettingPwdActivity screen, String phone, String password) {
        click(screen, R.id.tv_get_code);
        awaitToast("验证码已发送");
        type(screen, R.id.et_code, server.smsCodes().get(phone));
        type(screen, R.id.et_pwd, password);
        type(screen, R.id.et_pwd_again, password);
        click(screen, R.id.bt_go);
        awaitToast("修改成功");
        assertTrue(screen.isFinishing());
        // Checks that the server really stored the new password, not only that the success toast
        // appeared.
        assertEquals(password, server.find("accounts", "mobile", phone).getString("password"));
    }

    private static void awaitToast(String text) {
        // Only the latest toast counts, so an older toast with the same text already on screen
        // also satisfies the wait.
        await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    private static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}
