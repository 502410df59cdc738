/*
 * Shows a test page that lists fifteen HTML snippets in a RecyclerView through HtmlItemAdapter.
 * onPre builds the strings. initView sets up the list, adds all the strings at once and stops the
 * refresh indicator, so it needs htmlItems to be filled first. The back arrow in the action bar
 * closes the page.
 */
package com.minobex.organ.profilemodule.view;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.minobex.aicenter.xframe.utils.statusbar.StatusBarUtils;
import com.minobex.organ.commonlib.base.BaseActivity;
import com.minobex.organ.commonlib.widget.XActionBar;
import com.minobex.organ.commonlib.widget.recyclerviewtool.RefreshView;
import com.minobex.organ.profilemodule.HtmlItemAdapter;
import com.minobex.organ.profilemodule.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Opened by tapping the title on the /profile/test screen.
 */
@Route(path = "/profile/test1")
public class TestH5Activity extends BaseActivity {

    private RecyclerView recyclerView;
    private RefreshView refreshView;
    private HtmlItemAdapter listAdapter;

    @Override
    protected void onPre() {
        //修改状态栏颜色
        StatusBarUtils.setLightMode(this, true);
        // Fifteen items in all: indices 0 to 10, eleven items, get the audio-with-controls
        // variant, and indices 11 to 14, four items, get the variant with a div and a script tag,
        // so the adapter sees two kinds of markup.
        htmlItems = new ArrayList<>();
        for (int i = 0; i < 15; i++) {
            // i > 10 picks out only the last four indices, 11 through 14.
            if (i > 10) {
                htmlItems.add("<div class=\"btn-audio\">\n" +
                        "        <audio id=\"mp3Btn\">\n" +
                        "            <source src=\"http://www.ytmp3.cn/down/73587.mp3\" type=\"audio/mpeg\" />\n" +
                        "        </audio>\n" +
                        "</div>\n" +
                        "<script type=\"text/javascript\" src=\"http://apps.bdimg.com/libs/jquery/1.10.0/jquery.min.js\"></script></audio><font color='#09ce65'><br />Come <img src=\"https://himg.bdimg.com/sys/portraitn/item/62e6c0edb9a4b4f3bda3bfcd0215\">alive.</font>"
                        + "<font color='#09ce65'><br /><em>Walk </font><font color='#F96d5f'>and</font><font color='#09ce65'> </font><font color='#F96d5f'>talk,</font><font color='#09ce65'></em><br />"
                        + "On </font><font color='#F96d5f'>the</font><font color='#09ce65'> </font><font color='#F96d5f'>count</font><font color='#09ce65'> </font><font color='#F96d5f'>of</font><font color='#09ce65'> </font><font color='#F96d5f'>five.</font><font color='#09ce65'><br />"
                        + "<u>One, </font><font color='#F96d5f'>two,</font><font color='#09ce65'> </font><font color='#F96d5f'>three,</font><font color='#09ce65'> </font><font color='#F96d5f'>four,</font><font color='#09ce65'> </font><font color='#F96d5f'>five.</font><font color='#09ce65'></u><br />"
                        + "<strong><em>Maskman: </font><font color='#F96d5f'>Hello,</font><font color='#09ce65'> </font><font color='#F96d5f'>Marie.</font><font color='#09ce65'></em></strong><br />"
                        + "<div style=\\\"text-align:right;\\\">Marie: </font><font color='#F96d5f'>Hello,</font><font color='#09ce65'> </font><font color='#F96d5f'>Maskman.</font><font color='#09ce65'> Close </font><font color='#F96d5f'>the</font><font color='#09ce65'> </font><font color='#F96d5f'>door,</font><font color='#09ce65'> </font><font color='#F96d5f'>please.</font><font color='#09ce65'> Sit </font><font color='#F96d5f'>down</font><font color='#09ce65'> </font><font color='#F96d5f'>here.</font>\";\n");
            } else {
                // Variant for indices 0 to 10: a visible audio element with controls, followed by
                // the same colored dialogue text and a different image.
                htmlItems.add("<audio src=\"http://www.ytmp3.cn/down/73587.mp3\" controls=\"controls\"></audio><font color='#09ce65'><br />Come <img src=\"https://img-operation.csdnimg.cn/csdn/silkroad/img/1600746597189.jpg\">alive.</font>"
                        + "<font color='#09ce65'><br /><em>Walk </font><font color='#F96d5f'>and</font><font color='#09ce65'> </font><font color='#F96d5f'>talk,</font><font color='#09ce65'></em><br />"
                        + "On </font><font color='#F96d5f'>the</font><font color='#09ce65'> </font><font color='#F96d5f'>count</font><font color='#09ce65'> </font><font color='#F96d5f'>of</font><font color='#09ce65'> </font><font color='#F96d5f'>five.</font><font color='#09ce65'><br />"
                        + "<u>One, </font><font color='#F96d5f'>two,</font><font color='#09ce65'> </font><font color='#F96d5f'>three,</font><font color='#09ce65'> </font><font color='#F96d5f'>four,</font><font color='#09ce65'> </font><font color='#F96d5f'>five.</font><font color='#09ce65'></u><br />"
                        + "<strong><em>Maskman: </font><font color='#F96d5f'>Hello,</font><font color='#09ce65'> </font><font color='#F96d5f'>Marie.</font><font color='#09ce65'></em></strong><br />"
                        + "<div style=\\\"text-align:right;\\\">Marie: </font><font color='#F96d5f'>Hello,</font><font color='#09ce65'> </font><font color='#F96d5f'>Maskman.</font><font color='#09ce65'> Close </font><font color='#F96d5f'>the</font><font color='#09ce65'> </font><font color='#F96d5f'>door,</font><font color='#09ce65'> </font><font color='#F96d5f'>please.</font><font color='#09ce65'> Sit </font><font color='#F96d5f'>down</font><font color='#09ce65'> </font><font color='#F96d5f'>here.</font>\";\n");
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_testh5;
    }

    private XActionBar actionBar;
    @Override
    public void initView() {
        recyclerView = findViewById(R.id.rv);
        refreshView = findViewById(R.id.refreshView);
        actionBar = findViewById(R.id.xab);
        // The left image only finishes the activity; no result is set.
        actionBar.setLeftImageClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        actionBar.setTitle("h5");
        // A LinearLayoutManager built from just a context lays the items out vertically.
        LinearLayoutManager linearLayoutManagerClass = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(linearLayoutManagerClass);
        // The adapter is built with the RecyclerView itself, not with the list data.
        listAdapter = new HtmlItemAdapter(recyclerView);
        recyclerView.setAdapter(listAdapter);
        // Auto refresh is turned on and then stopped right after addAll, because the data is built
        // in onPre and is already complete.
        refreshView.setAutoRefresh(true);
        listAdapter.addAll(htmlItems);
        refreshView.stopRefresh(true);
    }


    /**
     * Filled once in onPre and handed whole to the adapter in initView; nothing here changes it
     * afterwards.
     */
    private List<String> htmlItems;
}
