/*
 * Tests the delivery-address screens for a signed-in user, using the shop test helpers to open
 * screens, click views and read rows. The area picker runs as its own activity, so its result is
 * handed back to the edit screen by hand with receiveResult. After each save the address list is
 * opened again, so the counts and default markers come from a fresh load. Both tests start from
 * the same two stored addresses, and the first of them is the default.
 */
package com.belsaren.activity.ui.activity;

import static com.belsaren.activity.ui.activity.ShopTest.click;
import static com.belsaren.activity.ui.activity.ShopTest.idle;
import static com.belsaren.activity.ui.activity.ShopTest.open;
import static com.belsaren.activity.ui.activity.ShopTest.page;
import static com.belsaren.activity.ui.activity.ShopTest.row;
import static com.belsaren.activity.ui.activity.ShopTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.belsaren.activity.R;
import com.belsaren.activity.ServerRule;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** My delivery addresses: list, add with the area picker, edit, default, delete. */
@RunWith(RobolectricTestRunner.class)
public class ShopAddressTest {

    @Rule
    public ServerRule rule = new ServerRule();

    /**
     * Runs before each test, so every screen opens as the same signed-in user.
     */
    @Before
    public void signIn() {
        ServerRule.signIn("13800000001", "123456");
    }

    private static AddressManagementActivity addresses() {
        return open(AddressManagementActivity.class, new Intent(RuntimeEnvironment.getApplication(), AddressManagementActivity.class));
    }

    /**
     * Clicks one row per level of the area list in turn, idling after each click so the next
     * level's rows are loaded first. For example, 0, 0, 0, 1 takes the first row on three levels
     * and then the second row, and the picker finishes after the last level.
     */
    private static void pickArea(Activity activity, int... rows) {
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        for (int row : rows) {
            row(list, row).performClick();
            idle();
        }
    }

    @Test
    public void addAnAddressPickingTheAreaAsTheNewDefault() {
        AddressManagementActivity addresses = addresses();
        RecyclerView list = addresses.findViewById(R.id.recycler_view);
        assertEquals(2, list.getAdapter().getItemCount());
        // Before the add, the first stored address carries the default marker.
        assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.address_default).getVisibility());
        click(page(addresses), R.id.add_address);
        Intent add = shadowOf(addresses).getNextStartedActivity();
        // An id of 0 tells the edit screen to add a new address. The -1 fallback proves the extra
        // was really sent.
        assertEquals(0L, add.getLongExtra("userAddressId", -1));
        AddressEditActivity edit = open(AddressEditActivity.class, add);
        ((EditText) edit.findViewById(R.id.et_name)).setText("Grandpa");
        ((EditText) edit.findViewById(R.id.et_telephone)).setText("13900000003");
        ((EditText) edit.findViewById(R.id.et_address)).setText("Park Road 3");
        click(page(edit), R.id.tv_finish);
        // Finishing before an area is picked is refused with a toast. The later count of 3 shows
        // that nothing was saved by this click.
        assertEquals("请选择省市县街道", ShadowToast.getTextOfLatestToast());

        click(page(edit), R.id.tv_address_choice);
        Intent choose = shadowOf(edit).getNextStartedActivityForResult().intent;
        AreaSelectActivity area = open(AreaSelectActivity.class, choose);
        // Reading row 1 of the first level confirms that the area list loaded before rows are
        // picked.
        assertEquals("Hebei", text(row(area.findViewById(R.id.recycler_view), 1), android.R.id.text1));
        pickArea(area, 0, 0, 0, 1);
        assertTrue(area.isFinishing());
        // Gives the edit screen the picker's result intent as if it had returned, and the chosen
        // levels fill the area text.
        shadowOf(edit).receiveResult(choose, Activity.RESULT_OK, shadowOf(area).getResultIntent());
        assertEquals("Beijing Beijing City Dongcheng Jingshan", text(page(edit), R.id.tv_address_choice));
        // Ticking the box asks for the new address to become the default. The reopened list
        // confirms it.
        click(page(edit), R.id.cb_check);
        click(page(edit), R.id.tv_finish);
        assertEquals("地址添加成功", ShadowToast.getTextOfLatestToast());
        assertTrue(edit.isFinishing());

        // The list is opened again, so the saved address comes from a new load.
        addresses = addresses();
        list = addresses.findViewById(R.id.recycler_view);
        assertEquals(3, list.getAdapter().getItemCount());
        // The new address is added at the end, position 2, with name and phone joined by two
        // spaces.
        assertEquals("Grandpa  13900000003", text(row(list, 2), R.id.address_name));
        assertEquals(View.VISIBLE, row(list, 2).findViewById(R.id.address_default).getVisibility());
        // Making the new address the default clears the marker on the old default in row 0.
        assertEquals(View.GONE, row(list, 0).findViewById(R.id.address_default).getVisibility());
    }

    @Test
    public void editAnAddressThenDeleteIt() {
        AddressManagementActivity addresses = addresses();
        RecyclerView list = addresses.findViewById(R.id.recycler_view);
        click(row(list, 1), R.id.address_edit);
        Intent intent = shadowOf(addresses).getNextStartedActivity();
        // Row 1 is the stored address 12, and its id goes to the edit screen.
        assertEquals(12L, intent.getLongExtra("userAddressId", 0));
        AddressEditActivity edit = open(AddressEditActivity.class, intent);
        assertEquals("Wang Ba", ((EditText) edit.findViewById(R.id.et_name)).getText().toString());
        ((EditText) edit.findViewById(R.id.et_address)).setText("Back Gate");
        click(page(edit), R.id.tv_address_choice);
        Intent choose = shadowOf(edit).getNextStartedActivityForResult().intent;
        AreaSelectActivity area = open(AreaSelectActivity.class, choose);
        // Only two levels are picked here, so the area part of the detail text has two names
        // before the street.
        pickArea(area, 1, 0);
        shadowOf(edit).receiveResult(choose, Activity.RESULT_OK, shadowOf(area).getResultIntent());
        click(page(edit), R.id.tv_finish);
        assertEquals("地址修改成功", ShadowToast.getTextOfLatestToast());

        addresses = addresses();
        list = addresses.findViewById(R.id.recycler_view);
        assertEquals("Hebei Shijiazhuang   Back Gate", text(row(list, 1), R.id.address_detail));
        click(row(list, 1), R.id.address_delete);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // The list drops to one row in place, without being reopened.
        assertEquals(1, list.getAdapter().getItemCount());
    }
}
