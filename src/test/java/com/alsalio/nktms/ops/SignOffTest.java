package com.alsalio.nktms.ops;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.widget.EditText;

import com.alsalio.nktms.AppHost;
import com.alsalio.nktms.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** Sign off (home 签收运单): a delivered waybill, and a waybill picked up by the consignee. */
@RunWith(RobolectricTestRunner.class)
public class SignOffTest {

    /** On the sign-off list: picks the waybill on the tab, signs it off with a signer's name. */
    static void sign(Activity list, int tab, String number) throws Exception {
        ((ViewPager) list.findViewById(R.id.pager)).setCurrentItem(tab);
        Ops.rowWith(list, R.id.orderlist_recyclerview, number).performClick();
        list.findViewById(R.id.sign_btn).performClick();
        Activity sign = AppHost.next();
        Ops.tick();
        Ops.shows((android.widget.TextView) sign.findViewById(R.id.arrvial_pay), "50元"); // 到付: the waybill's freight
        assertFalse("no signer, no sign-off", sign.findViewById(R.id.sign_btn).isEnabled());
        ((EditText) sign.findViewById(R.id.signer)).setText("吴女士");
        // no printer here: sign without printing
        ((android.widget.CompoundButton) sign.findViewById(R.id.print_selected_switch)).setChecked(false);
        ((android.widget.CompoundButton) sign.findViewById(R.id.receipt_label_print_switch)).setChecked(false);
        sign.findViewById(R.id.sign_btn).performClick();
        Ops.toast("签收成功！");
        assertEquals("已签收", Ops.order(number).get("statusName").getAsString());
    }

    @Test
    public void signOffADeliveredWaybill() throws Exception {
        String number = Ops.arrivedAt3();
        Ops.deliver(number);
        Activity list = Ops.open("shanghai", "shanghai123", "签收运单");
        sign(list, 1, number);
    }

    @Test
    public void aPickFollowsItsWaybillWhenARefreshMovesIt() throws Exception {
        String first = Ops.arrivedAt3(), picked = Ops.arrivedAt3();
        Ops.deliver(picked);
        Activity list = Ops.open("shanghai", "shanghai123", "签收运单");
        ((ViewPager) list.findViewById(R.id.pager)).setCurrentItem(1);
        android.view.View row = Ops.rowWith(list, R.id.orderlist_recyclerview, picked);
        final android.support.v7.widget.RecyclerView rows = (android.support.v7.widget.RecyclerView) row.getParent();
        row.performClick();
        android.widget.TextView count = list.findViewById(R.id.choose_no_tv);
        Ops.shows(count, "已选择：1单");
        Ops.deliver(first); // it lists before the picked one from now on
        java.lang.reflect.Field pulled = android.support.v4.widget.SwipeRefreshLayout.class.getDeclaredField("mListener");
        pulled.setAccessible(true);
        ((android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener) pulled.get(rows.getParent())).onRefresh(); // pull to refresh
        AppHost.await(() -> {
            Ops.tick();
            return rows.getAdapter().getItemCount() == 3; // two waybills and the footer
        });
        Ops.shows(count, "已选择：1单");
        Ops.rowWith(list, R.id.orderlist_recyclerview, picked).performClick(); // unpicks it where it shows now
        Ops.shows(count, "请选择运单");
    }

    @Test
    public void signOffASelfPickup() throws Exception {
        String number = Ops.arrivedAt3();
        Activity list = Ops.open("shanghai", "shanghai123", "签收运单");
        // shanghai may not edit pickups (no orderPickup.edit): the search of the self pickup tab shows no check, as the tab does
        ((com.alsalio.normandie.activity.HeaderActivity) list).getRightButton().performClick();
        Activity search = AppHost.next();
        ((EditText) search.findViewById(R.id.action_bar_et_search)).setText(number);
        search.findViewById(R.id.search_order_number).performClick();
        assertEquals(android.view.View.GONE, Ops.rowWith(search, R.id.orderlist_recyclerview, number).findViewById(R.id.selected_view).getVisibility());
        sign(list, 0, number);
    }
}
