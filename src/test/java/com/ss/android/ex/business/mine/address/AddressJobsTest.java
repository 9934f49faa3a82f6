/*
 * Robolectric tests of the delivery-address screens against the replacement server. The list
 * screen is opened by route or directly and polled until the server's address renders. Its edit
 * link leads to the edit screen, which must load the server's districts before its region row
 * opens the province/city/district picker. Submitting finishes the edit screen, and the saved
 * fields are then read back from the server state. Other tests change the server data before a
 * screen loads, to reach the empty list and a province without cities. Each test starts a
 * returning app signed in as one user, and teardown resets screens, server and process state.
 */
package com.ss.android.ex.business.mine.address;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.ss.android.ex.base.moduleapis.PageRouter;
import com.ss.android.ex.business.course.CourseJobsTest;
import com.ss.android.ex.business.mine.R;
import com.ss.android.ex.business.mine.address.addresslist.AddressListActivity;
import com.ss.android.ex.component.widget.keepjava.WheelView;
import com.ss.android.ex.parent.ProcessState;
import com.ss.android.ex.server.ReplacementServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import com.ss.android.ex.business.mine.ShownToast;

import java.util.List;

/** Delivery addresses: the list from the server, edited with the province/city/district picker, saved and reloaded. */
@RunWith(RobolectricTestRunner.class)
public class AddressJobsTest {
    /**
     * Request key counted by ReplacementServer.hits; the reload check needs a second hit on it.
     */
    private static final String LIST = "GET /exkid/parent/v1/delivery_list_brow/";

    @Before
    public void startApp() {
        ProcessState.startReturningApp();
        ProcessState.signIn(6800001L);
    }

    @After
    public void resetProcessState() throws Exception {
        ProcessState.finishScreens();
        ReplacementServer.reset();
        ProcessState.reset();
    }

    private static TextView withText(View root, String text) {
        // Substring match, depth-first, with the first hit returned. Visibility is not checked, so
        // hidden views can match too.
        if (root instanceof TextView && ((TextView) root).getText().toString().contains(text)) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static <T extends Activity> T follow(Activity from, Class<T> type) {
        // Unlike start in other tests, only the activity's own record is read, and the intent must
        // resolve to exactly this class.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started from " + from, next);
        assertEquals(type.getName(), RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(next, 0).activityInfo.name);
        return Robolectric.buildActivity(type, next).setup().get();
    }

    private static JsonObject serverAddress() {
        // Every caller relies on the server holding exactly one address, and the assertion fails
        // otherwise.
        List<JsonObject> all = ReplacementServer.state().addresses();
        assertEquals(1, all.size());
        return all.get(0);
    }

    /** The page holds the server's provinces, cities and districts, which its region row offers. */
    private static void waitForDistricts(EditAddressActivity edit) throws InterruptedException {
        // The region row is only tapped after this returns, so the picker is opened with the
        // server's regions in hand.
        ProcessState.waitFor("districts", () -> !edit.getPresenter().getDistricts().isEmpty());
    }

    @Test
    public void addressIsEditedWithTheDistrictPickerAndTheListReloads() throws Exception {
        // The route starts the list through the application context, so its intent is read there.
        PageRouter.buildRoute(RuntimeEnvironment.getApplication(), "//mine/address").open();
        Intent route = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(route);
        assertEquals(AddressListActivity.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(route, 0).activityInfo.name);
        AddressListActivity list = Robolectric.buildActivity(AddressListActivity.class, route).setup().get();
        // Polls for the seeded detail line, then checks that the district name is shown with it.
        ProcessState.waitFor("address shown", () -> withText(list.getWindow().getDecorView(), "建国路 1 号 2 单元 301") != null);
        assertNotNull(withText(list.getWindow().getDecorView(), "朝阳区"));

        list.findViewById(R.id.tvEdit).performClick();
        EditAddressActivity edit = follow(list, EditAddressActivity.class);
        ExAddressRowView detail = edit.findViewById(R.id.v_address);
        // The edit screen opens with the listed address's detail already filled in.
        assertEquals("建国路 1 号 2 单元 301", detail.getEtMiddle().getText().toString());
        waitForDistricts(edit);

        ExAddressRowView district = edit.findViewById(R.id.v_district);
        // Tapping the row body opens the picker, which is taken as the latest dialog Robolectric
        // saw.
        district.getLlContentBody().performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        assertTrue(picker instanceof PickAddressDialog && picker.isShowing());
        WheelView<?> districts = picker.findViewById(R.id.vDistrict);
        // The district wheel for the seeded selection holds two entries. Choosing index 1 and
        // confirming writes province, city and district into the row, here 北京市 北京市 海淀区.
        assertEquals(2, districts.getData().size());
        districts.setSelectedItemPosition(1);
        picker.findViewById(R.id.tvConfirm).performClick();
        assertEquals("北京市 北京市 海淀区", district.getEtMiddle().getText().toString());

        detail.getEtMiddle().setText("中关村大街 27 号");
        edit.findViewById(R.id.tvSubmit).performClick();
        // A successful save finishes the edit screen, so the wait also covers the submit round
        // trip.
        ProcessState.waitFor("saved", edit::isFinishing);
        assertEquals("保存成功", ShownToast.latest());
        // The server now stores county id 110108 for the picked district, along with the new
        // detail.
        assertEquals(110108L, serverAddress().get("county_id").getAsLong());
        assertEquals("中关村大街 27 号", serverAddress().get("address_detail").getAsString());

        // the list hears of the update and asks the server again
        ProcessState.waitFor("list reloaded", () -> ReplacementServer.hits(LIST) >= 2
                && withText(list.getWindow().getDecorView(), "中关村大街 27 号") != null);
    }

    @Test
    public void anEmptyListOffersToAddAnAddress() throws Exception {
        // Reads ServerState's private data field by reflection and replaces its addresses with an
        // empty array before the list screen loads.
        java.lang.reflect.Field data = com.ss.android.ex.server.ServerState.class.getDeclaredField("data");
        data.setAccessible(true);
        ((JsonObject) data.get(ReplacementServer.state())).add("addresses", new com.google.gson.JsonArray());
        AddressListActivity list = Robolectric.buildActivity(AddressListActivity.class).setup().get();
        TextView[] add = new TextView[1];
        // The add link must be both present and shown, not just in the tree.
        ProcessState.waitFor("empty page", () -> (add[0] = withText(list.getWindow().getDecorView(), "立即添加")) != null
                && add[0].isShown());
        add[0].performClick();
        // The add link starts the edit page through the application context.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("edit page", next);
        assertEquals(EditAddressActivity.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(next, 0).activityInfo.name);
    }

    @Test
    public void aNewAddressNeedsAValidMobileAndARegionBeforeItIsSaved() throws Exception {
        // An explicit intent with no extras opens the edit page for a new address.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditAddressActivity.class);
        EditAddressActivity edit = Robolectric.buildActivity(EditAddressActivity.class, intent).setup().get();
        ((ExAddressRowView) edit.findViewById(R.id.v_name)).getEtMiddle().setText("李雷");
        ((ExAddressRowView) edit.findViewById(R.id.v_mobile)).getEtMiddle().setText("1380000");
        ((ExAddressRowView) edit.findViewById(R.id.v_address)).getEtMiddle().setText("漕溪北路 88 号");
        // A seven-digit mobile is refused with the mobile-number toast.
        edit.findViewById(R.id.tvSubmit).performClick();
        assertEquals("请输入正确的手机号码", ShownToast.latest());

        ((ExAddressRowView) edit.findViewById(R.id.v_mobile)).getEtMiddle().setText("13900000003");
        edit.findViewById(R.id.tvSubmit).performClick();
        // With a valid mobile, the missing region is refused next, and neither attempt reached the
        // submit endpoint.
        assertEquals("请选择您的省市区地址", ShownToast.latest());
        assertEquals(0, ReplacementServer.hits("POST /exkid/parent/v1/delivery_address_submit/"));

        waitForDistricts(edit);
        ((ExAddressRowView) edit.findViewById(R.id.v_district)).getLlContentBody().performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        assertTrue(picker instanceof PickAddressDialog && picker.isShowing());
        // Confirming without turning any wheel accepts the picker's starting selection, which
        // still has to give a positive county id.
        picker.findViewById(R.id.tvConfirm).performClick();
        edit.findViewById(R.id.tvSubmit).performClick();
        ProcessState.waitFor("saved", edit::isFinishing);
        // The field names are read exactly as the server state spells them.
        assertEquals("李雷", serverAddress().get("reciever_name").getAsString());
        assertEquals("13900000003", serverAddress().get("reciever_phone").getAsString());
        assertTrue(serverAddress().get("county_id").getAsLong() > 0);
    }

    @Test
    public void theDistrictPickerOpensForAnAddressInAProvinceWithoutCities() throws Exception {
        // a province without cities, first in the server's districts, and the saved address in it
        JsonObject state = CourseJobsTest.serverData();
        // Builds a new array with the city-less province first, followed by the existing
        // districts, and puts it in place of the server's districts. The address's province is
        // then moved to that province.
        com.google.gson.JsonArray districts = new com.google.gson.JsonArray();
        districts.add(com.google.gson.JsonParser.parseString("{\"id\": \"810000\", \"name\": \"香港特别行政区\", \"children\": []}"));
        districts.addAll(state.getAsJsonArray("districts"));
        state.add("districts", districts);
        serverAddress().addProperty("province_id", 810000L);

        AddressListActivity list = Robolectric.buildActivity(AddressListActivity.class).setup().get();
        // The list must show the province's name once the address moves there.
        ProcessState.waitFor("address shown", () -> withText(list.getWindow().getDecorView(), "香港特别行政区") != null);
        list.findViewById(R.id.tvEdit).performClick();
        EditAddressActivity edit = follow(list, EditAddressActivity.class);
        waitForDistricts(edit);
        ((ExAddressRowView) edit.findViewById(R.id.v_district)).getLlContentBody().performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        assertTrue(picker instanceof PickAddressDialog && picker.isShowing());
        // The picker opens for this address with an empty city wheel.
        assertEquals(0, ((WheelView<?>) picker.findViewById(R.id.vCity)).getData().size());
    }
}
