package com.quavovik.zhukeyunfuPaichusuo.ui.home;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.ListView;

import com.quavovik.zhukeyunfuPaichusuo.AppTestSupport;
import com.quavovik.zhukeyunfuPaichusuo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;
import java.util.concurrent.Callable;

import static com.quavovik.zhukeyunfuPaichusuo.ui.home.KaoqinActivityTest.layout;
import static com.quavovik.zhukeyunfuPaichusuo.ui.home.KaoqinActivityTest.openHomeTile;
import static com.quavovik.zhukeyunfuPaichusuo.ui.home.KaoqinActivityTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class HelpCenterActivityTest extends AppTestSupport {

    @Test
    public void helpListOpensTheArticlePage() throws Exception {
        Intent intent = openHomeTile(3);
        assertEquals(HelpCenterActivity.class.getName(), intent.getComponent().getClassName());
        final HelpCenterActivity activity = Robolectric.buildActivity(HelpCenterActivity.class, intent).setup().get();
        final ListView list = (ListView) activity.findViewById(R.id.list_help);
        waitUntil("help list", new Callable<Boolean>() {
            public Boolean call() {
                return list.getAdapter().getCount() > 1;
            }
        });
        assertTrue(texts(activity).contains("在登录页点击“忘记密码”，通过短信验证码重置。"));

        layout(activity);
        list.performItemClick(list.getChildAt(2), 2, 2);
        Intent detail = nextStarted(activity);
        assertEquals("忘记密码怎么办", detail.getStringExtra("title"));
        HelpCenterDetailActivity page = Robolectric.buildActivity(HelpCenterDetailActivity.class, detail).setup().get();
        String url = Shadows.shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl();
        assertEquals(detail.getStringExtra("loadurl"), url);
        // the page the WebView loads is served, with the article in it
        InputStream in = new URL(url).openStream();
        String html = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        in.close();
        assertTrue(html, html.contains("忘记密码怎么办"));
    }
}
