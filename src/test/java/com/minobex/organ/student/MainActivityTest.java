/*
 * Checks the main screen after login: the pager starts on the home fragment, the bottom bar's
 * second touchable switches it to the mine fragment, and the expected account text appears. The
 * version check is tested both ways: once with the server's latest version raised, so an update
 * dialog appears and HasNewVersion is stored as true, and once with the seeded data, where the
 * flag becomes false and no dialog shows.
 */
package com.minobex.organ.student;

import android.app.Dialog;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.minobex.organ.AppTestBase;
import com.minobex.organ.commonlib.utils.SPUtils;
import com.minobex.organ.mainmodule.HomeFragment;
import com.minobex.organ.profilemodule.view.MineFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class MainActivityTest extends AppTestBase {
    private static final int VERSION = com.minobex.organ.commonlib.R.id.tv_version_update_hint_dialog;

    /**
     * Returns the first recorded dialog that holds the version text view and is still showing. A
     * dismissed update dialog, or any other dialog, gives null.
     */
    private static Dialog updateDialog() {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.findViewById(VERSION) != null && d.isShowing()) return d;
        }
        return null;
    }

    @Test
    public void showsHomeAndMineTabsAndOffersTheServersNewVersion() {
        loginAs("13800000001");
        // find returns the live row of the server's data, so this put changes what the server
        // holds before the main screen is opened.
        server.find("versions", "clientTag", 3).put("latestVersion", "1.2.0");
        FragmentActivity main = open("/app/FLlearningHomeVC");
        ViewPager pager = main.findViewById(R.id.viewpager);
        assertTrue(main.getSupportFragmentManager().getFragments().get(0) instanceof HomeFragment);
        main.findViewById(R.id.bottomBar).getTouchables().get(1).performClick();
        assertEquals(1, pager.getCurrentItem());
        assertTrue(main.getSupportFragmentManager().getFragments().get(1) instanceof MineFragment);
        await(() -> texts(main).contains("李明"));

        await(() -> updateDialog() != null);
        Dialog update = updateDialog();
        assertEquals("1.2.0", ((TextView) update.findViewById(VERSION)).getText().toString());
        assertEquals("修复已知问题", ((TextView) update.findViewById(com.minobex.organ.commonlib.R.id.tv_content_update_hint_dialog)).getText().toString());
        assertTrue(SPUtils.get("HasNewVersion", false));
    }

    @Test
    public void theSameVersionAsksNothing() {
        loginAs("13800000001");
        open("/app/FLlearningHomeVC");
        // The default of true means the wait ends only once the flag has actually been stored as
        // false, not while it is still unset.
        await(() -> !SPUtils.get("HasNewVersion", true));
        assertNull(updateDialog());
    }
}
