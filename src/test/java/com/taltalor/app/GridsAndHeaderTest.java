/*
 * Robolectric tests for three UI pieces. TopUpFragment shows a two-column grid of four tiles.
 * MainMenuAdapter tracks the active tile and forwards taps. ChainNameHeaderHolder sets the chain
 * name and text size. Lists are measured and laid out by hand so view holders exist before the
 * assertions.
 */
package com.taltalor.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.taltalor.app.ui.TopUpFragment;
import com.taltalor.app.ui.widget.adapter.MainMenuAdapter;
import com.taltalor.app.ui.widget.holder.ChainNameHeaderHolder;
import com.taltalor.app.widget.StandardHeader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GridsAndHeaderTest {

    private static void layout(RecyclerView list) {
        list.measure(0, 0);
        // The fixed 1080x2000 box lets every row of these short lists be bound.
        list.layout(0, 0, 1080, 2000);
    }

    @Test
    public void topUpGridShowsFourTilesInTwoColumnsAndReusesItsDecoration() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        TopUpFragment fragment = new TopUpFragment();
        // commitNow creates the fragment view synchronously, so requireView works on the next
        // line.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        RecyclerView list = fragment.requireView().findViewById(R.id.top_up_list);
        layout(list);

        assertEquals(2, ((GridLayoutManager) list.getLayoutManager()).getSpanCount());
        int[] labels = {R.string.top_up_pln_prabayar, R.string.top_up_e_wallet, R.string.top_up_pulsa, R.string.top_up_paket_data};
        assertEquals(labels.length, list.getAdapter().getItemCount());
        for (int i = 0; i < labels.length; i++) {
            TextView label = list.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.top_up_label);
            assertEquals(activity.getString(labels[i]), label.getText().toString());
            // Every tile tap shows the same coming-soon toast.
            list.findViewHolderForAdapterPosition(i).itemView.performClick();
            assertEquals(activity.getString(R.string.top_up_coming_soon), ShadowToast.getTextOfLatestToast());
        }

        // Detach and attach re-create the view. Exactly one decoration, the same instance, is on
        // the new list, so re-creation does not stack extra spacing.
        RecyclerView.ItemDecoration decoration = list.getItemDecorationAt(0);
        activity.getSupportFragmentManager().beginTransaction().detach(fragment).commitNow();
        activity.getSupportFragmentManager().beginTransaction().attach(fragment).commitNow();
        RecyclerView recreated = fragment.requireView().findViewById(R.id.top_up_list);
        assertEquals(1, recreated.getItemDecorationCount());
        assertSame(decoration, recreated.getItemDecorationAt(0));
    }

    @Test
    public void menuGridStartsOnTileZeroForwardsTapsAndMovesTheActiveTile() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        List<Integer> taps = new ArrayList<>();
        // taps::add records each tapped position.
        MainMenuAdapter adapter = new MainMenuAdapter(new int[]{R.drawable.pln, R.drawable.ewallet, R.drawable.pulsa}, taps::add);
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(adapter);
        activity.setContentView(list);
        layout(list);
        // Tile 0 starts active and the others inactive.
        assertBackgrounds(list, R.drawable.main_menu_tile_active, R.drawable.main_menu_tile_inactive, R.drawable.main_menu_tile_inactive);

        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        // A tap only forwards the position; here the selection is moved separately through
        // setSelectedIndex.
        assertEquals(List.of(2), taps);

        List<Integer> rebound = new ArrayList<>();
        // Records the start of each change notification that comes with a payload.
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
                rebound.add(positionStart);
            }
        });
        adapter.setSelectedIndex(2);
        // Moving from 0 to 2 notifies the old position, then the new one.
        assertEquals(List.of(0, 2), rebound);
        // Laying out again rebinds the changed rows so their new backgrounds can be read.
        layout(list);
        assertBackgrounds(list, R.drawable.main_menu_tile_inactive, R.drawable.main_menu_tile_inactive, R.drawable.main_menu_tile_active);
    }

    private static void assertBackgrounds(RecyclerView list, int... drawables) {
        for (int i = 0; i < drawables.length; i++) {
            Drawable background = list.findViewHolderForAdapterPosition(i).itemView.getBackground();
            // getCreatedFromResId gives the drawable resource the background was inflated from.
            assertEquals("tile " + i, drawables[i], shadowOf(background).getCreatedFromResId());
        }
    }

    @Test
    public void chainHeaderNamesTheChainAndFallsBackToChainOne() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ChainNameHeaderHolder holder = new ChainNameHeaderHolder(R.layout.item_chain_name_header, new FrameLayout(activity));
        StandardHeader header = holder.itemView.findViewById(R.id.header_chain_name);
        // The header text size matches the dimension resource within 0.01 px.
        assertEquals(activity.getResources().getDimension(R.dimen.wallet_chain_header_text_size), header.getTextSize(), 0.01f);

        // Chain 137 is named Polygon; a null chain id shows Ethereum.
        holder.bind(137L, new Bundle());
        assertEquals("Polygon", header.getText().toString());
        holder.bind(null, new Bundle());
        assertEquals("Ethereum", header.getText().toString());
    }
}
