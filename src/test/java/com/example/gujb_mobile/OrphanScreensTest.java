package com.example.gujb_mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.example.gujb_mobile.dataCenter.roadshow.RoadShowActivity;
import com.example.gujb_mobile.dataCenter.roadshow.RoadShowCommentActivity;
import com.example.gujb_mobile.dataCenter.roadshow.RoadShowDetailActivity;
import com.example.gujb_mobile.market.AddPostActivity;
import com.example.gujb_mobile.market.MarketCommentActivity;
import com.example.gujb_mobile.market.MarketDteailActivity;
import com.example.stub.StubServer;
import com.example.view.ScrollGridView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Map;

/** Screens that nothing started in the first commit, joined where their callers imply. */
public class OrphanScreensTest extends AppTestBase {

    // ------------------------------------------------------------------ 发帖 (AddPostActivity)
    @Test
    public void addPost_fromAForumPostOfAStock() {
        loginAs("13800138000");
        AddPostActivity add = next(forumPost(), AddPostActivity.class);
        ((EditText) add.findViewById(R.id.et_add_post_title)).setText("创新层名单点评");
        ((EditText) add.findViewById(R.id.et_add_post_content)).setText("分层后流动性改善");
        add.findViewById(R.id.action).performClick();
        waitFor(() -> add.isFinishing());
        StubServer.Req req = StubServer.last("/post/addPost.html");
        assertEquals("8371", req.param("barId"));
        assertEquals("分层后流动性改善", req.param("content"));
        assertEquals("发表成功", toast());

        MarketDteailActivity back = next(add, MarketDteailActivity.class); // sanbToday: back to the stock
        back.findViewById(R.id.tb_9).performClick();                       // 股吧
        settle();
        waitFor(() -> rows(back.getWindow().getDecorView(), R.id.lv_fragment_listView).contains("创新层名单点评"));
    }

    @Test
    public void addPost_emptyTitleSendsNothing() {
        loginAs("13800138000");
        AddPostActivity add = next(forumPost(), AddPostActivity.class);
        ((EditText) add.findViewById(R.id.et_add_post_content)).setText("只有内容");
        add.findViewById(R.id.action).performClick();
        settle();
        assertTrue(!add.findViewById(R.id.action).isClickable());
        assertNull(StubServer.last("/post/addPost.html"));
    }

    /** Market tab → 三板 rise ranking → 中科软 → 股吧 → its first post. */
    private MarketCommentActivity forumPost() {
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        MainTabActivity.mTabHost.setCurrentTab(1);
        settle();
        ListView rise = main.findViewById(R.id.lv_market_sanb_zf);
        waitFor(() -> rise.getAdapter() != null && rise.getAdapter().getCount() == 6);
        rise.getAdapter().getView(2, null, rise).performClick();
        MarketDteailActivity d = next(main, MarketDteailActivity.class);
        settle();
        d.findViewById(R.id.tb_9).performClick();
        settle();
        ListView posts = d.findViewById(R.id.lv_fragment_listView);
        waitFor(() -> posts.getAdapter() != null && posts.getAdapter().getCount() > 2);
        posts.getAdapter().getView(1, null, posts).findViewById(R.id.ll_fragment_sb_list_item).performClick();
        MarketCommentActivity post = next(d, MarketCommentActivity.class);
        settle();
        post.findViewById(R.id.bt_sb_detail_ft).performClick();
        return post;
    }

    // ------------------------------------------------------------------ 路演活动评论 (RoadShowCommentActivity)
    @Test
    public void roadShowComment_fromAnEventDetail() {
        loginAs("13800138000");
        RoadShowCommentActivity c = comments();
        comment(c, "几点开始签到？");
        assertEquals("502", StubServer.last("/information/comment.html").param("id"));

        PullToRefreshListView list = c.findViewById(R.id.lv_information_comment);
        String port = System.getProperty("stub.port");
        System.setProperty("stub.port", "1");
        pull(list, PullToRefreshBase.Mode.PULL_FROM_END);                   // fails: page 2 is asked again
        waitFor(() -> "网络连接超时，请稍后重试".equals(toast()));
        System.setProperty("stub.port", port);
        pull(list, PullToRefreshBase.Mode.PULL_FROM_END);                   // past the last page
        waitFor(() -> "没有更多数据了".equals(toast()));
        assertEquals("2", StubServer.last("/information/loadComment.html").param("currentPage"));
        comment(c, "需要带身份证吗？");                                       // the list comes back from page 1
        assertTrue(rows(c.getWindow().getDecorView(), R.id.lv_information_comment).contains("几点开始签到？"));
        assertEquals(View.VISIBLE, list.getVisibility());
    }

    private static void comment(RoadShowCommentActivity c, String text) {
        c.findViewById(R.id.ll_information_detail_pl).performClick();
        waitFor(() -> c.findViewById(R.id.rl_item_popupwindow_information).getVisibility() == View.VISIBLE);
        ((EditText) c.findViewById(R.id.et_item_popupwindow_information)).setText(text);
        c.findViewById(R.id.bt_item_popupwindow_information).performClick();
        waitFor(() -> rows(c.getWindow().getDecorView(), R.id.lv_information_comment).contains(text));
    }

    @Test
    public void roadShowComment_notLoggedInOpensLogin() {
        RoadShowCommentActivity c = comments();
        c.findViewById(R.id.ll_information_detail_pl).performClick();
        waitFor(() -> StubServer.last("/userinfo/appIsLogin.html") != null);
        settle();
        next(c, LoginActivity.class);
    }

    @Test
    public void roadShowComment_aPullAfterAFailedLoadLoadsAgain() {
        String port = System.getProperty("stub.port");
        System.setProperty("stub.port", "1");
        RoadShowCommentActivity c = Robolectric.buildActivity(RoadShowCommentActivity.class,
                new Intent(app(), RoadShowCommentActivity.class).putExtra("SHOWID", "502")).setup().get();
        waitFor(() -> "网络连接超时，请稍后重试".equals(toast()));
        System.setProperty("stub.port", port);
        pull(c.findViewById(R.id.lv_information_comment), PullToRefreshBase.Mode.PULL_FROM_START);
        waitFor(() -> c.findViewById(R.id.tv_information_comment).getVisibility() == View.VISIBLE);   // none yet
    }

    /** Home menu 路演 → the newest event → its detail → 评论. */
    private RoadShowCommentActivity comments() {
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        ScrollGridView grid = main.findViewById(R.id.rv_index_menu);
        waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() > 0);
        settle();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if ("路演".equals(((Map<?, ?>) grid.getAdapter().getItem(i)).get("NAME"))) {
                grid.performItemClick(grid.getChildAt(i), i, i);
            }
        }
        RoadShowActivity events = next(main, RoadShowActivity.class);
        ListView list = events.findViewById(R.id.lv_datacenter_roadshow_new);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 1);
        list.performItemClick(null, 1, 1);
        RoadShowDetailActivity detail = next(events, RoadShowDetailActivity.class);
        assertEquals("评论", ((TextView) detail.findViewById(R.id.action)).getText().toString());
        detail.findViewById(R.id.action).performClick();
        RoadShowCommentActivity c = next(detail, RoadShowCommentActivity.class);
        settle();
        return c;
    }

    // ------------------------------------------------------------------ helpers
    /** The texts of every row of a list (built through its adapter). */
    private static String rows(View root, int id) {
        View v = root.findViewById(id);
        AdapterView<?> list = v instanceof PullToRefreshListView ? ((PullToRefreshListView) v).getRefreshableView() : (AdapterView<?>) v;
        StringBuilder sb = new StringBuilder();
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            texts(list.getAdapter().getView(i, null, list), sb);
        }
        return sb.toString();
    }

    private static void texts(View v, StringBuilder sb) {
        if (v instanceof TextView) {
            sb.append(((TextView) v).getText()).append('|');
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                texts(((ViewGroup) v).getChildAt(i), sb);
            }
        }
    }
}
