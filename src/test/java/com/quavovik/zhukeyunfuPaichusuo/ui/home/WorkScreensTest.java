/*
 * Drives the work screens of the home section in Robolectric. It opens each activity through the
 * static helpers shared with HomeTilesTest and checks what the screen shows or starts. Screens
 * that need an account log in first. The help request also reads the test server's debug record
 * list to confirm that the submission arrived. Navigation is checked by taking the next intent the
 * source activity started and, where the target matters, opening the target with that same intent.
 * The list helper lays an activity out before finding a list, and clicked clicks a view and names
 * the activity it started.
 */
package com.quavovik.zhukeyunfuPaichusuo.ui.home;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.quavovik.zhukeyunfuPaichusuo.AppTestSupport;
import com.quavovik.zhukeyunfuPaichusuo.R;
import com.quavovik.zhukeyunfuPaichusuo.ui.widget.view.MyGridView;
import com.quavovik.zhukeyunfuPaichusuo.ui.widget.view.VerticalViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import static com.quavovik.zhukeyunfuPaichusuo.ui.home.HomeTilesTest.get;
import static com.quavovik.zhukeyunfuPaichusuo.ui.home.HomeTilesTest.layout;
import static com.quavovik.zhukeyunfuPaichusuo.ui.home.HomeTilesTest.open;
import static com.quavovik.zhukeyunfuPaichusuo.ui.home.HomeTilesTest.texts;
import static com.quavovik.zhukeyunfuPaichusuo.ui.home.HomeTilesTest.waitForText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The screens started by intent: salary, career, help request, IC card, finance, standards, emergency, jobs, manuals, training. */
@RunWith(RobolectricTestRunner.class)
public class WorkScreensTest extends AppTestSupport {

    /**
     * The activity is laid out before the lookup because the tests then call getChildAt and
     * performItemClick on rows, and a ListView only holds child views for rows it has already laid
     * out.
     */
    private static ListView list(Activity a, int id) {
        layout(a);
        return (ListView) a.findViewById(id);
    }

    @Test
    public void salaryShowsTotalAndSlipsAndHidesTheTotal() throws Exception {
        // Salary figures belong to the logged-in account, so login must succeed before the screen
        // opens; the three awaited strings are the total and two slip amounts.
        assertNotNull(login("13800000001", "123456"));
        SalaryCheckActivity activity = open(SalaryCheckActivity.class, null);
        waitForText(activity, "22860", "7800.00", "7500.00");
        TextView total = (TextView) activity.findViewById(R.id.tv_salay_number);
        // The eye icon toggles the total: the first click masks it with spaced asterisks, and the
        // second click brings the figure back.
        activity.findViewById(R.id.iv_salary).performClick();
        assertEquals(" * * * ", total.getText().toString());
        activity.findViewById(R.id.iv_salary).performClick();
        assertTrue(total.getText().toString().startsWith("22860"));
    }

    @Test
    public void careerHistoryShowsPersonAndProjects() throws Exception {
        assertNotNull(login("13800000001", "123456"));
        waitForText(open(ProfessionalHistoryActivity.class, null), "张伟", "宝安中心区商务楼项目", "木工一班");
    }

    @Test
    public void helpRequestIsSentAndEmptyTitleRefused() throws Exception {
        assertNotNull(login("13800000001", "123456"));
        final SOSActivity activity = open(SOSActivity.class, null);
        ((EditText) activity.findViewById(R.id.et_sos_content)).setText("3号楼脚手架松动，请派人检查");
        // The counter shows what is left of the limit: the content is 14 characters long, so 986
        // remaining means a 1000-character cap.
        assertEquals("剩余可以输入986个字符", ((TextView) activity.findViewById(R.id.tv_sos_hint)).getText().toString());
        // Confirming with content but no title must be refused with a toast before anything is
        // sent.
        activity.findViewById(R.id.btn_feedback_confirm).performClick();
        assertEquals("标题不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) activity.findViewById(R.id.et_sos_title)).setText("脚手架隐患i5");
        activity.findViewById(R.id.btn_feedback_confirm).performClick();
        // Submitting is asynchronous; the activity finishing is the sign that the reply came back,
        // and only then is the success toast checked.
        waitUntil("submit reply", new Callable<Boolean>() {
            public Boolean call() {
                return activity.isFinishing();
            }
        });
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        // Both the title and the content must be in the server's debug list of feedback records,
        // which proves the request reached the server and did more than raise a toast.
        String records = get("http://127.0.0.1:" + PORT + "/debug/records?kind=feedback");
        assertTrue(records, records.contains("脚手架隐患i5") && records.contains("3号楼脚手架松动，请派人检查"));
    }

    @Test
    public void icCardAndConsumptionScreensOpenWithNoRecords() {
        // Neither screen needs a login here, and with no records both adapters exist but are
        // empty.
        assertEquals(0, list(open(IcCardActivity.class, null), R.id.lv_iccard).getAdapter().getCount());
        assertEquals(0, list(open(ConsumeRecodeActivity.class, null), R.id.lv_consume_recode).getAdapter().getCount());
    }

    /**
     * Clicks the view and returns the class name of the activity that the click started.
     */
    private static String clicked(Activity from, int id) {
        from.findViewById(id).performClick();
        return nextStarted(from).getComponent().getClassName();
    }

    @Test
    public void financeTilesOpenTheirAccounts() {
        FinancialActivity finance = open(FinancialActivity.class, null);
        // Each of the three account tiles must start its own account screen.
        assertEquals(AccountBalanceActivity.class.getName(), clicked(finance, R.id.yuesave));
        assertEquals(AccountSalaryActivity.class.getName(), clicked(finance, R.id.gongzisave));
        assertEquals(AccountRegularActivity.class.getName(), clicked(finance, R.id.dingqisave));
        // The balance and salary screens only have to open without error; the regular-deposit
        // screen must list five products.
        open(AccountBalanceActivity.class, null);
        open(AccountSalaryActivity.class, null);
        AccountRegularActivity regular = open(AccountRegularActivity.class, null);
        ListView products = list(regular, R.id.list_accountregular);
        assertEquals(5, products.getAdapter().getCount());
        // Tapping the second product starts the detail screen, which is then opened with that same
        // intent so its extras reach it.
        products.performItemClick(products.getChildAt(1), 1, 1);
        open(AccountRegularDetailActivity.class, nextStarted(regular));
        // services not offered yet say so
        layout(finance);
        // The layout pass just before gives the grid child views for getChildAt; more than one
        // tile must be present.
        MyGridView grid = (MyGridView) finance.findViewById(R.id.grid_list);
        assertTrue(grid.getAdapter().getCount() > 1);
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        assertEquals("暂时未开发，请等待官方公告", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void buildingStandardOpensItsText() {
        CommonListActivity standards = open(CommonListActivity.class, null);
        ListView rows = list(standards, R.id.lv_listcomon);
        assertEquals(6, rows.getAdapter().getCount());
        // Row index 4 must open a detail screen whose text includes that standard's title string
        // and leaves out another standard's name.
        rows.performItemClick(rows.getChildAt(4), 4, 4);
        CommonListDetailActivity detail = open(CommonListDetailActivity.class, nextStarted(standards));
        String shown = texts(detail);
        assertTrue(shown, shown.contains(detail.getString(R.string.cailiaozhuantitle)) && !shown.contains("水泥基灌浆材料应用技术规范"));
    }

    @Test
    public void emergencyNumbersAskForCallPermissionThenCallAndJobSitesOpen() {
        EmergencyCallListActivity calls = open(EmergencyCallListActivity.class, null);
        ListView numbers = list(calls, R.id.lv_iccard);
        assertTrue(numbers.getAdapter().getCount() > 1);
        // Without the CALL_PHONE grant, the first tap asks for the permission instead of dialing.
        numbers.performItemClick(numbers.getChildAt(0), 0, 0);
        assertEquals(Manifest.permission.CALL_PHONE, Shadows.shadowOf(calls).getLastRequestedPermission().requestedPermissions[0]);
        // The permission request is recorded as a started intent, so it is taken off the queue
        // here and the next read sees the call itself.
        nextStarted(calls);
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        // After the grant, the same tap must start a direct call to the first listed number.
        numbers.performItemClick(numbers.getChildAt(0), 0, 0);
        Intent call = nextStarted(calls);
        assertEquals(Intent.ACTION_CALL + " tel:110", call.getAction() + " " + call.getDataString());

        RecruitActivity jobs = open(RecruitActivity.class, null);
        // The recruitment tile opens a web page through ACTION_VIEW.
        jobs.findViewById(R.id.iv_recruit_58).performClick();
        Intent site = nextStarted(jobs);
        assertEquals(Intent.ACTION_VIEW + " http://sz.58.com/job.shtml", site.getAction() + " " + site.getDataString());
    }

    @Test
    public void manualsAndTrainingPagesShowTheirContent() {
        // The heatstroke manual picks its content from the integer title extra; a value of 0 must
        // show the first content string.
        HeatstrokeActivity heat = open(HeatstrokeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), HeatstrokeActivity.class).putExtra("title", 0));
        assertTrue(texts(heat).contains(heat.getString(R.string.heatstroke_content1)));
        WhenPoliceActivity police = open(WhenPoliceActivity.class, null);
        VerticalViewPager pages = (VerticalViewPager) police.findViewById(R.id.vertical_viewpager);
        assertEquals(2, pages.getAdapter().getCount());
        LinearLayout dots = (LinearLayout) police.findViewById(R.id.points2);
        // Moving to the second page must leave the two page dots in different enabled states.
        pages.setCurrentItem(1);
        assertTrue(dots.getChildAt(0).isEnabled() != dots.getChildAt(1).isEnabled());
        assertEquals(2, ((VerticalViewPager) open(UnconsciousnessPoliceActivity.class, null).findViewById(R.id.vertical_viewpager)).getAdapter().getCount());
        // The communication and training pages only need to render more than 20 characters of
        // text.
        for (Class<? extends Activity> page : new Class[]{CommunicateActivity.class, InductionTrainingActivity.class, SafetyTrainingActivity.class}) {
            assertTrue(page.getSimpleName(), texts(open(page, null)).length() > 20);
        }
    }
}
