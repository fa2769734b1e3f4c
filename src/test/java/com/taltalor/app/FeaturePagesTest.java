package com.taltalor.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.taltalor.app.ui.BaitulMalActivity;
import com.taltalor.app.ui.MudharibActivity;
import com.taltalor.app.ui.QiradhActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FeaturePagesTest {

    private static RecyclerView list(android.app.Activity activity, int id) {
        RecyclerView list = activity.findViewById(id);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 4000);
        return list;
    }

    private static String text(RecyclerView list, int row, int id) {
        return ((TextView) list.findViewHolderForAdapterPosition(row).itemView.findViewById(id)).getText().toString();
    }

    @Test
    public void baitulMalShowsRowsToastsAndCloses() {
        ActivityController<BaitulMalActivity> controller = Robolectric.buildActivity(BaitulMalActivity.class).setup();
        BaitulMalActivity activity = controller.get();
        RecyclerView list = list(activity, R.id.baitul_mal_activity_list);
        String[] types = activity.getResources().getStringArray(R.array.baitul_mal_activity_types);
        assertEquals(types.length, list.getAdapter().getItemCount());
        assertEquals(types[1], text(list, 1, R.id.baitul_mal_activity_type));
        assertEquals(activity.getResources().getStringArray(R.array.baitul_mal_activity_amounts)[1], text(list, 1, R.id.baitul_mal_activity_amount));
        assertEquals(activity.getResources().getStringArray(R.array.baitul_mal_activity_dates)[1], text(list, 1, R.id.baitul_mal_activity_date));

        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals(activity.getString(R.string.baitul_mal_toast_activity), ShadowToast.getTextOfLatestToast());
        activity.findViewById(R.id.baitul_mal_contribute).performClick();
        assertEquals(activity.getString(R.string.baitul_mal_toast_contribute), ShadowToast.getTextOfLatestToast());

        activity.findViewById(R.id.feature_back).performClick();
        assertTrue(activity.isFinishing());
    }
}
