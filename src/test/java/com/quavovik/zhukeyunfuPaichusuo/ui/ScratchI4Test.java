package com.quavovik.zhukeyunfuPaichusuo.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import com.quavovik.zhukeyunfuPaichusuo.AppTestSupport;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@org.robolectric.annotation.Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class ScratchI4Test extends AppTestSupport {
    static void shot(Activity a, String name) throws Exception {
        View root = a.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        System.out.println("TABW " + a.findViewById(android.R.id.tabs));
        android.widget.TabWidget tw = ((MainActivity) a).mTabhost.getTabWidget(); System.out.println("TW2 " + tw + " host=" + ((MainActivity) a).mTabhost + " cc=" + tw.getChildCount() + " tabc=" + tw.getTabCount());
        for (int i = 0; i < tw.getChildCount(); i++) { View c = tw.getChildAt(i); System.out.println("TAB " + tw.getChildCount() + " " + i + " " + c.getLeft() + "," + c.getTop() + " " + c.getWidth() + "x" + c.getHeight() + " lp=" + c.getLayoutParams().width + " tw=" + tw.getWidth() + " parent=" + tw.getParent().getClass() + " host=" + ((View) tw.getParent().getParent()).getWidth()); }
        StringBuilder texts = new StringBuilder();
        collectTexts(root, texts);
        System.out.println("=== " + name + " ===\n" + texts);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(new File("/tmp/build-i4", name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
    @org.junit.BeforeClass
    public static void own() throws Exception {
        System.setProperty("server.base", "http://127.0.0.1:18194/");
        try { standin.server.StandInServer.start(18194); } catch (java.net.BindException e) { }
    }
    @Test
    public void run() throws Exception {
        ShadowLog.stream = System.out;
        Intent main = login("13800000001", "123456");
        System.out.println("MAIN=" + main + " toast=" + ShadowToast.getTextOfLatestToast());
        android.app.Application app = org.robolectric.RuntimeEnvironment.getApplication();
        com.quavovik.zhukeyunfuPaichusuo.service.BluetoothLeService svc = Robolectric.buildService(com.quavovik.zhukeyunfuPaichusuo.service.BluetoothLeService.class).create().get();
        Intent bi = new Intent(app, com.quavovik.zhukeyunfuPaichusuo.service.BluetoothLeService.class);
        org.robolectric.Shadows.shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bi, bi.getComponent(), svc.onBind(bi));
        MainActivity m = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        waitUntil("x", new java.util.concurrent.Callable<Boolean>() { public Boolean call() { return true; } });
        shot(m, "main-home");
        for (int i = 1; i < 4; i++) {
            m.mTabhost.setCurrentTab(i);
            org.robolectric.shadows.ShadowLooper.idleMainLooper();
            shot(m, "main-tab" + i);
        }
    }
}
