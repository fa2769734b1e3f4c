/*
 * Robolectric tests for three feature screens that fill RecyclerViews from string-array resources,
 * show toasts when rows or buttons are tapped, and close through feature_back. Rows are compared
 * with the arrays themselves, so the assertions follow whatever the resources hold.
 */
package com.taltalor.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.taltalor.app.ui.BaitulMalActivity;
import com.taltalor.app.ui.MudharibActivity;
import com.taltalor.app.ui.QiradhActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FeaturePagesTest {

    private static RecyclerView list(android.app.Activity activity, int id) {
        RecyclerView list = activity.findViewById(id);
        // A RecyclerView binds rows only after measure and layout; the 1080x4000 box must be tall
        // enough that the checked rows are bound, or their holders are null.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 4000);
        return list;
    }

    private static String text(RecyclerView list, int row, int id) {
        // The row must already be laid out; for an unbound row the holder lookup gives null.
        return ((TextView) list.findViewHolderForAdapterPosition(row).itemView.findViewById(id)).getText().toString();
    }

    @Test
    public void baitulMalShowsRowsToastsAndCloses() {
        BaitulMalActivity activity = Robolectric.buildActivity(BaitulMalActivity.class).setup().get();
        RecyclerView list = list(activity, R.id.baitul_mal_activity_list);
        String[] types = activity.getResources().getStringArray(R.array.baitul_mal_activity_types);
        // One row for each entry of the types array, with row 1 checked against index 1 of the
        // parallel type, amount and date arrays.
        assertEquals(types.length, list.getAdapter().getItemCount());
        assertEquals(types[1], text(list, 1, R.id.baitul_mal_activity_type));
        assertEquals(activity.getResources().getStringArray(R.array.baitul_mal_activity_amounts)[1], text(list, 1, R.id.baitul_mal_activity_amount));
        assertEquals(activity.getResources().getStringArray(R.array.baitul_mal_activity_dates)[1], text(list, 1, R.id.baitul_mal_activity_date));

        // Tapping a row and tapping contribute show two different toasts.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals(activity.getString(R.string.baitul_mal_toast_activity), ShadowToast.getTextOfLatestToast());
        activity.findViewById(R.id.baitul_mal_contribute).performClick();
        assertEquals(activity.getString(R.string.baitul_mal_toast_contribute), ShadowToast.getTextOfLatestToast());

        activity.findViewById(R.id.feature_back).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void mudharibShowsTintedRequestsToastsAndCloses() {
        MudharibActivity activity = Robolectric.buildActivity(MudharibActivity.class).setup().get();
        RecyclerView list = list(activity, R.id.mudharib_requests_list);
        String[] amounts = activity.getResources().getStringArray(R.array.mudharib_request_amounts);
        String[] terms = activity.getResources().getStringArray(R.array.mudharib_request_terms);
        String[] shares = activity.getResources().getStringArray(R.array.mudharib_request_shares);
        // At least four rows are needed so the fourth-row case, with no status or action text, is
        // exercised.
        assertTrue("a row past the third", amounts.length > 3);
        assertEquals(amounts.length, list.getAdapter().getItemCount());

        int[] statuses = {R.string.mudharib_status_pending, R.string.mudharib_status_approved, R.string.mudharib_status_rejected};
        int[] actions = {R.string.mudharib_action_view, R.string.mudharib_action_edit, R.string.mudharib_action_view};
        // Status and action strings cover rows 0 to 2; the tint array has a fourth entry, gray,
        // for row 3.
        int[] tints = {R.color.translucent_gray, R.color.translucent_green, R.color.translucent_red, R.color.translucent_gray};
        for (int row = 0; row < 4; row++) {
            assertEquals(amounts[row], text(list, row, R.id.mudharib_request_amount));
            // The meta line formats the same row's term and share into one string.
            assertEquals(activity.getString(R.string.mudharib_request_meta_format, terms[row], shares[row]),
                    text(list, row, R.id.mudharib_request_meta));
            // From row 3 on, the status and action texts are empty.
            assertEquals(row < 3 ? activity.getString(statuses[row]) : "", text(list, row, R.id.mudharib_request_status));
            assertEquals(row < 3 ? activity.getString(actions[row]) : "", text(list, row, R.id.mudharib_request_action));
            TextView status = list.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.mudharib_request_status);
            // The status chip's background tint list has the row's tint color as its default.
            assertEquals(activity.getColor(tints[row]), status.getBackgroundTintList().getDefaultColor());
        }

        // The action button on row 1 shows the shared action toast.
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.mudharib_request_action).performClick();
        assertEquals(activity.getString(R.string.mudharib_toast_action), ShadowToast.getTextOfLatestToast());
        activity.findViewById(R.id.mudharib_submit_request).performClick();
        assertEquals(activity.getString(R.string.mudharib_toast_submit_request), ShadowToast.getTextOfLatestToast());
        activity.findViewById(R.id.feature_back).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void qiradhShowsOffersToastsAndCloses() {
        QiradhActivity activity = Robolectric.buildActivity(QiradhActivity.class).setup().get();
        RecyclerView list = list(activity, R.id.qiradh_offers_list);
        String[] amounts = activity.getResources().getStringArray(R.array.qiradh_offer_amounts);
        assertEquals(amounts.length, list.getAdapter().getItemCount());
        assertEquals(amounts[2], text(list, 2, R.id.qiradh_offer_amount));
        // Row 2's meta line is built from index 2 of the terms and shares arrays.
        assertEquals(activity.getString(R.string.qiradh_offer_meta_format,
                        activity.getResources().getStringArray(R.array.qiradh_offer_terms)[2],
                        activity.getResources().getStringArray(R.array.qiradh_offer_shares)[2]),
                text(list, 2, R.id.qiradh_offer_meta));

        // Row 0's action button gives the details toast; create-offer gives its own toast.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.qiradh_offer_action).performClick();
        assertEquals(activity.getString(R.string.qiradh_toast_details), ShadowToast.getTextOfLatestToast());
        activity.findViewById(R.id.qiradh_create_offer).performClick();
        assertEquals(activity.getString(R.string.qiradh_toast_create_offer), ShadowToast.getTextOfLatestToast());
        activity.findViewById(R.id.feature_back).performClick();
        assertTrue(activity.isFinishing());
    }
}
