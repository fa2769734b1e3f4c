/*
 * Inflates each generated view binding of the app's layouts inside a bare AppCompatActivity. It
 * checks that each binding's fields are the views of its layout: a named view is found, the root
 * matches the field bound to it, a nested include is reachable, and attach-to-parent inflation
 * puts the root in the given parent.
 */
package com.taltalor.app;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.taltalor.app.databinding.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ViewBindingsTest {

    @Test
    public void everyBindingInflatesItsLayoutAndHandsBackItsViews() {
        // A plain AppCompatActivity supplies a themed LayoutInflater, so the test needs none of
        // the app's own activities.
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        LayoutInflater inflater = activity.getLayoutInflater();
        // Only needed as the parent for inflation that attaches the inflated root.
        FrameLayout parent = new FrameLayout(activity);

        ActivityAssetWebBinding assetWeb = ActivityAssetWebBinding.inflate(inflater);
        // The field and findViewById on the root must give the very same view object.
        assertSame(assetWeb.assetWebview, assetWeb.getRoot().findViewById(R.id.asset_webview));
        assertNotNull(ActivityBaitulMalBinding.inflate(inflater).baitulMalActivityList);
        assertNotNull(ActivityMudharibBinding.inflate(inflater).mudharibShareSpinner);
        assertNotNull(ActivityQiradhBinding.inflate(inflater).qiradhAmountInput);
        assertNotNull(ActivitySwapBinding.inflate(inflater).tivProviderWebsite);
        // With attachToParent true, the root is added to parent at once, which the next line
        // checks.
        FragmentTopUpBinding topUp = FragmentTopUpBinding.inflate(inflater, parent, true);
        assertSame(parent, topUp.getRoot().getParent());
        FragmentWalletBinding wallet = FragmentWalletBinding.inflate(inflater);
        // The root element of this layout is the view bound as coordinator.
        assertSame(wallet.getRoot(), wallet.coordinator);
        // gold_indicator sits inside the included large-title layout, so it is looked up from that
        // included view.
        assertNotNull(wallet.largeTitleView.findViewById(R.id.gold_indicator));
        assertNotNull(ItemBaitulMalActivityBinding.inflate(inflater).baitulMalActivityDate);
        ItemMainMenuTileBinding tile = ItemMainMenuTileBinding.inflate(inflater);
        assertSame(tile.getRoot(), tile.menuTileRoot);
        assertNotNull(ItemMudharibRequestBinding.inflate(inflater).mudharibRequestStatus);
        assertNotNull(ItemQiradhOfferBinding.inflate(inflater).qiradhOfferStatus);
        ItemTopUpTileBinding topUpTile = ItemTopUpTileBinding.inflate(inflater);
        assertSame(topUpTile.getRoot(), topUpTile.topUpCard);
        assertNotNull(LayoutFunctionButtonsBinding.inflate(inflater).primarySpinner);
        assertNotNull(LayoutLargeTitleViewBinding.inflate(inflater).headerContent);
    }
}
