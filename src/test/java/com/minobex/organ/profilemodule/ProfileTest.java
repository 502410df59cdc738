/*
 * Checks the profile screens: the Mine tab, the name, password and class screens, settings, cache,
 * about, logout, account deletion, and the test screens, all against the server's accounts.
 * mineTab opens main, switches the pager to the Mine page and returns that fragment's view. It
 * grants storage permission first because the tab needs it, and the interrupted-request test later
 * revokes it. click idles the main looper after each tap so posted work has run before the
 * assertions. account reads the stored account again each time, so it reflects every change the
 * screens send.
 */
package com.minobex.organ.profilemodule;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSONObject;
import com.minobex.organ.AppTestBase;
import com.minobex.organ.commonlib.GlobalConfig;
import com.minobex.organ.commonlib.common.UserManager;
import com.minobex.organ.commonlib.share.CopyMipmapToSdUtil;
import com.minobex.organ.profilemodule.view.MineFragment;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ProfileTest extends AppTestBase {
    private static final String MOBILE = "13800000001";

    /** The Mine tab of the main screen, storage permission granted; its view. */
    private View mineTab() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        FragmentActivity main = open("/app/FLlearningHomeVC");
        ((ViewPager) main.findViewById(com.minobex.organ.student.R.id.viewpager)).setCurrentItem(1);
        // Idling creates the Mine fragment for page 1, so it can be found in the loop below.
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MineFragment) return f.getView();
        }
        throw new AssertionError("no Mine tab");
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    private static String startedClass() {
        return nextStarted().getComponent().getClassName();
    }

    private static void click(View root, int id) {
        root.findViewById(id).performClick();
        // Runs the work the tap posts to the main looper before the caller asserts anything.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void click(Activity a, int id) {
        click(a.getWindow().getDecorView(), id);
    }

    private static void clickDialog(int id) {
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
    }

    private JSONObject account() {
        return server.find("accounts", "mobile", MOBILE);
    }

    @Test
    public void mineTabGreetsByNameAndShowsStatisticsFromAnswers() {
        loginAs(MOBILE);
        // Four answers of 90 s each. The study time of 6 matches 4 × 90 = 360 s counted in
        // minutes.
        for (String q : new String[]{"hw5002/q4001", "hw5001/q2001", "hw5001/q3001", "hw5001/q5001-1"}) {
            server.table("answers").add(JSONObject.parseObject("{stuId:2001,useTime:90,homeworkId:'" + q.split("/")[0] + "',questionId:'" + q.split("/")[1] + "'}"));
        }
        View main = mineTab();
        await(() -> text(main, R.id.tv_mission_num).equals("1") && text(main, R.id.tv_name).equals("Hello,李明"));
        assertEquals("3", text(main, R.id.tv_question_num));
        assertEquals("6", text(main, R.id.tv_study_time));
    }

    @Test
    public void expiredTrialAccountIsLoggedOutToLogin() {
        loginAs("13800000002");
        mineTab();
        // An expired trial is logged out and sent to login as soon as the tab loads.
        assertEquals("com.minobex.organ.loginregmodule.ui.LoginActivity", startedClass());
        assertFalse(UserManager.getInstance().isLogin());
    }

    @Test
    public void entryRowsOpenTheirScreensAndRecommendShares() {
        loginAs(MOBILE);
        View main = mineTab();
        await(() -> text(main, R.id.tv_pwd).equals("修改密码"));
        click(main, R.id.rl_name);
        assertEquals("com.minobex.organ.profilemodule.view.ChangeNameActivity", startedClass());
        click(main, R.id.rl_password);
        Intent setPwd = nextStarted();
        // The password row passes the account's mobile number to the password screen.
        assertEquals(MOBILE, setPwd.getStringExtra("mobile"));
        assertEquals("com.minobex.organ.loginregmodule.ui.SettingPwdActivity", setPwd.getComponent().getClassName());
        click(main, R.id.rl_mobile);
        assertEquals("com.minobex.organ.loginregmodule.ui.ChangeMobileActivity", startedClass());
        click(main, R.id.rl_join_class);
        assertEquals("com.minobex.organ.classmodule.EnterClassActivity", startedClass());
        click(main, R.id.iv_set_my);
        assertEquals("com.minobex.organ.profilemodule.view.SettingActivity", startedClass());
        click(main, R.id.rl_recommend);
        Dialog share = ShadowDialog.getLatestDialog();
        assertTrue(share.isShowing() && share.findViewById(com.minobex.organ.commonlib.R.id.ll_share_wechat) != null);
    }

    @Test
    public void interruptedPermissionRequestOpensAppSettingsNotSettings() {
        loginAs(MOBILE);
        View main = mineTab();
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        click(main, R.id.iv_set_my);
        ((Activity) main.getContext()).onRequestPermissionsResult(0x0155, new String[0], new int[0]);
        assertEquals(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, nextStarted().getAction());
    }

    @Test
    public void testButtonsOpenTheirRoutes() {
        loginAs(MOBILE);
        View main = mineTab();
        int[] buttons = {R.id.btn_read_result, R.id.btn_word_result, R.id.btn_task_detail, R.id.btn_class_preview,
                R.id.btn_recite, R.id.btn_listen_word, R.id.btn_read, R.id.btn_good_dub, R.id.btn_fun_dub, R.id.btn_class_detail};
        // This array is parallel to buttons: entry i is the screen that button i must start,
        // relative to the package prefix added below.
        String[] screens = {"dubmodule.ui.FFmpegTest", "lessonmodule.ui.ResultActivity", "classmodule.TaskDetailActivity",
                "lessonmodule.ui.LessonReadPreviewActivity", "lessonmodule.ui.LessonRecitePreviewActivity", "wordsmodule.view.WordsActivity",
                "wordsmodule.view.ReadWordsActivity", "dubmodule.ui.DubGoodActivity", "dubmodule.ui.DubPreviewActivity", "classmodule.ClassDetailActivity"};
        for (int i = 0; i < buttons.length; i++) {
            click(main, buttons[i]);
            assertEquals("com.minobex.organ." + screens[i], startedClass());
        }
    }

    @Test
    public void changeNameNeedsTwoCharactersAndShowsOnMineTab() {
        loginAs(MOBILE);
        Activity a = open("/profile/FLMineEditNameVC");
        EditText name = a.findViewById(R.id.et);
        name.setText("王");
        // One character keeps the confirm button disabled. Three characters enable it.
        assertFalse(a.findViewById(R.id.tv_confirm).isEnabled());
        name.setText("王小明");
        click(a, R.id.tv_confirm);
        await(a::isFinishing);
        assertEquals("王小明", account().getString("studentName"));
        View main = mineTab();
        await(() -> text(main, R.id.tv_name).equals("Hello,王小明"));
    }

    @Test
    public void completeInformationSavesPasswordNameAndClassThenOpensMain() {
        loginAs(MOBILE);
        Activity a = open("/profile/completeInformation");
        ((EditText) a.findViewById(R.id.et_pwd)).setText("newpass1");
        ((EditText) a.findViewById(R.id.et_pwd_again)).setText("newpass2");
        click(a, R.id.tv_next);
        // Mismatched passwords are refused with a toast before the class or name fields are
        // checked.
        assertEquals("两次输入的密码不一致", ShadowToast.getTextOfLatestToast());
        click(a, R.id.rl_class);
        Intent join = nextStarted();
        assertEquals("com.minobex.organ.classmodule.EnterClassActivity", join.getComponent().getClassName());
        // Stands in for the join-class screen's answer: a result carrying a class name fills the
        // class field.
        shadowOf(a).receiveResult(join, Activity.RESULT_OK, new Intent().putExtra("className", "三年级一班"));
        assertEquals("三年级一班", text(a, R.id.et_class));
        ((EditText) a.findViewById(R.id.et_pwd_again)).setText("newpass1");
        ((EditText) a.findViewById(R.id.et_name)).setText("张三");
        click(a, R.id.tv_next);
        assertEquals("com.minobex.organ.student.MainActivity", startedClass());
        assertTrue(a.isFinishing());
        assertEquals("newpass1", account().getString("password"));
        assertEquals("张三", account().getString("studentName"));
    }

    @Test
    public void skippingCompleteInformationOpensMainAndKeepsTheName() {
        loginAs(MOBILE);
        Activity a = open("/profile/completeInformation");
        ((com.minobex.organ.commonlib.widget.XActionBar) a.findViewById(R.id.xab)).getRightTextView().performClick();
        assertEquals("com.minobex.organ.student.MainActivity", startedClass());
        assertEquals("李明", account().getString("studentName"));
        assertEquals("李明", UserManager.getInstance().getUser().getStudentName());
    }

    @Test
    public void settingsShowsAndClearsCacheOpensAboutAndLogsOut() throws IOException {
        loginAs(MOBILE);
        File cache = new File(RuntimeEnvironment.getApplication().getExternalCacheDir(), "c.bin");
        try (FileOutputStream out = new FileOutputStream(cache)) {
            // Writes 1 MiB of zeros, so the cache size shown must start with 1.
            out.write(new byte[1024 * 1024]);
        }
        Activity a = open("/profile/setting");
        assertTrue(text(a, R.id.tv_cache_size).startsWith("1"));
        click(a, R.id.ll_clean_cache);
        clickDialog(com.minobex.organ.commonlib.R.id.dialog_ok);
        // After the confirmed clearing, the size text is empty and the file is gone.
        assertEquals("", text(a, R.id.tv_cache_size));
        assertFalse(cache.exists());
        click(a, R.id.ll_about);
        assertEquals("com.minobex.organ.profilemodule.view.AboutActivity", startedClass());
        click(a, R.id.bt_exit);
        // Logging out also asks for confirmation in a dialog before it goes back to login.
        clickDialog(com.minobex.organ.commonlib.R.id.positiveButton);
        assertEquals("com.minobex.organ.loginregmodule.ui.LoginActivity", startedClass());
        assertFalse(UserManager.getInstance().isLogin());
    }

    @Test
    public void aboutShowsVersionUpdateAnswerAndOpensLinks() {
        Activity a = open("/profile/about");
        assertEquals("v1.0.0", text(a, R.id.tv_version_about));
        click(a, R.id.rl_version);
        await(() -> "已是最新版本".equals(ShadowToast.getTextOfLatestToast()));
        for (int id : new int[]{R.id.rl_product_info, R.id.tv_auth_about, R.id.tv_private_about}) {
            click(a, id);
            // Every one of the three links must open a web page under the same portal base URL.
            assertTrue(nextStarted().getStringExtra("urlStr").startsWith("http://h5.portal.example/student/#/"));
        }
    }

    @Test
    public void accountDeletionChecksTheCodeThenDeletesAndReturnsToLogin() {
        loginAs(MOBILE);
        // The image file copied at login must be removed again once the account is deleted.
        assertTrue(new File(CopyMipmapToSdUtil.getPath()).exists());
        Activity setting = open("/profile/setting");
        click(setting, R.id.ll_logout);
        Activity warning = launch(nextStarted());
        // The warning shows the mobile number with its middle four digits masked.
        assertTrue(text(warning, R.id.tv_hint_logout).contains("138****0001"));
        click(warning, R.id.tv_ensure_logout);
        Activity verify = launch(nextStarted());
        assertEquals(MOBILE, text(verify, R.id.tv_mobile_logout_verify));
        click(verify, R.id.tv_send_num_logout_verify);
        await(() -> server.smsCodes().get(MOBILE) != null);
        EditText code = verify.findViewById(R.id.vcv_logout_verify);
        // Picks a code that cannot match the one sent: 111111 if the sent code is 000000,
        // otherwise 000000.
        code.setText("000000".equals(server.smsCodes().get(MOBILE)) ? "111111" : "000000");
        click(verify, R.id.tv_ensure_logout_verify);
        await(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertNotNull(account());
        code.setText(server.smsCodes().get(MOBILE));
        click(verify, R.id.tv_ensure_logout_verify);
        await(verify::isFinishing);
        assertNull(account());
        assertFalse(new File(CopyMipmapToSdUtil.PATH).exists());
        assertEquals("com.minobex.organ.loginregmodule.ui.LoginActivity", startedClass());
        assertTrue(warning.isFinishing());
    }

    @Test
    public void trialAccountCannotStartDeletion() {
        // Moves the trial's expiry 86,400,000 ms (24 h) ahead, so the trial account stays logged
        // in and reaches settings.
        server.find("accounts", "mobile", "13800000002").getJSONObject("trialUser").put("expireTime", System.currentTimeMillis() + 86_400_000L);
        loginAs("13800000002");
        View main = mineTab();
        await(() -> main.findViewById(R.id.tv_expire_time).isShown());
        click(main, R.id.iv_set_my);
        Activity setting = launch(nextStarted());
        click(setting, R.id.ll_logout);
        assertEquals("体验账号无法注销账号", ShadowToast.getTextOfLatestToast());
        // The refusal only shows a toast, and no further screen is started.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void testScreensSwitchStageAndOpenTheHybridPage() {
        loginAs(MOBILE);
        Activity test = open("/profile/test");
        ((Switch) test.findViewById(R.id.user_sw_pre)).setChecked(true);
        // Switching on the PRE stage switches the release switch off and logs the user out.
        assertEquals("PRE", GlobalConfig.getHostStage());
        assertFalse(((Switch) test.findViewById(R.id.user_sw_release)).isChecked());
        assertEquals("com.minobex.organ.loginregmodule.ui.LoginActivity", startedClass());
        assertFalse(UserManager.getInstance().isLogin());
        ((EditText) test.findViewById(R.id.et_h5)).setText(server.baseUrl() + "/page/answer.html");
        click(test, R.id.tv_open_video);
        Intent hybrid = nextStarted();
        assertEquals("com.minobex.organ.browsermodule.HybridActivity", hybrid.getComponent().getClassName());
        assertEquals(server.baseUrl() + "/page/answer.html", hybrid.getStringExtra("urlStr"));
        ((com.minobex.organ.commonlib.widget.XActionBar) test.findViewById(R.id.xab)).getTitleView().performClick();
        Activity h5 = launch(nextStarted());
        // The hybrid test page's list must end up with 15 rows.
        await(() -> ((androidx.recyclerview.widget.RecyclerView) h5.findViewById(R.id.rv)).getAdapter().getItemCount() == 15);
        ARouter.getInstance().build("/test/test").navigation();
        Activity radar = launch(nextStarted());
        // Only checks that tapping the radar screen's button runs without an error.
        click(radar, R.id.bt123);
    }
}
