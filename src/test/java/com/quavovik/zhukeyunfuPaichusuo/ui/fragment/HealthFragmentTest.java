package com.quavovik.zhukeyunfuPaichusuo.ui.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.quavovik.zhukeyunfuPaichusuo.AppApplication;
import com.quavovik.zhukeyunfuPaichusuo.AppTestSupport;
import com.quavovik.zhukeyunfuPaichusuo.R;
import com.quavovik.zhukeyunfuPaichusuo.model.DBModel;
import com.quavovik.zhukeyunfuPaichusuo.model.SleepModel;
import com.quavovik.zhukeyunfuPaichusuo.model.StepAndSleepModel;
import com.quavovik.zhukeyunfuPaichusuo.ui.MainActivity;
import com.quavovik.zhukeyunfuPaichusuo.utils.SPUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.util.Calendar;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HealthFragmentTest extends AppTestSupport {

    static long today(int h, int m) {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, h); c.set(Calendar.MINUTE, m); c.set(Calendar.SECOND, 0); c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    @Test
    public void explore() throws Exception {
        Intent main = login("13800000001", "123456");
        SPUtils.putString(RuntimeEnvironment.getApplication(), AppApplication.baseInfo.ID, "AA:BB:CC:DD:EE:FF");
        StepAndSleepModel s = new StepAndSleepModel();
        s.setStepCount(4000); s.setCalory(120); s.setShallow_sleep_time(300); s.setDeep_sleep_time(120); s.setSleep_time(420); s.setTimeInMillis(System.currentTimeMillis());
        s.save();
        DBModel hr = new DBModel(); hr.setHeartRate(72); hr.setTimeInMillis(today(0, 5)); hr.setType(1); hr.save();
        DBModel bp = new DBModel(); bp.setBloodPressure_high(118); bp.setBloodPressure_low(76); bp.setTimeInMillis(today(0, 6)); bp.setType(1); bp.save();
        DBModel bo = new DBModel(); bo.setBloodOxygen(97); bo.setTimeInMillis(today(0, 7)); bo.setType(1); bo.save();
        android.app.Application app = RuntimeEnvironment.getApplication();
        org.robolectric.Shadows.shadowOf(app).setComponentNameAndServiceForBindService(
                new android.content.ComponentName(app, com.quavovik.zhukeyunfuPaichusuo.service.BluetoothLeService.class),
                Robolectric.buildService(com.quavovik.zhukeyunfuPaichusuo.service.BluetoothLeService.class).create().get().onBind(null));
        final MainActivity activity = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        ((android.widget.TabHost) activity.findViewById(android.R.id.tabhost)).setCurrentTab(1);
        waitUntil("health", new Callable<Boolean>() { public Boolean call() { return activity.findViewById(R.id.home_step_count_view) != null; } });
        for (int i = 0; i < 30; i++) waitUntil("x", new Callable<Boolean>() { public Boolean call() { return true; } });
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 3000);
        StringBuilder t = new StringBuilder(); collectTexts(root, t); System.out.println("=== HEALTH ===\n" + t);
        Bitmap b = Bitmap.createBitmap(1080, 3000, Bitmap.Config.ARGB_8888); root.draw(new Canvas(b));
        try (FileOutputStream o = new FileOutputStream("/tmp/build-i6/health.png")) { b.compress(Bitmap.CompressFormat.PNG, 100, o); }
    }
}
