/*
 * Shows the Qiradh screen. A back button closes the activity, and a create-offer button only shows
 * a short toast. A vertical list of offers comes from QiradhOffersAdapter, which builds them from
 * string array resources.
 */
package com.taltalor.app.ui;

import android.os.Bundle;
import android.widget.ImageButton;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.taltalor.app.R;
import com.taltalor.app.ui.widget.adapter.QiradhOffersAdapter;
import com.google.android.material.button.MaterialButton;

// Qiradh page
public class QiradhActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must run before the findViewById calls below, because they look up views from this
        // layout.
        setContentView(R.layout.activity_qiradh);

        ImageButton backBtn = findViewById(R.id.feature_back);
        backBtn.setOnClickListener(v -> finish());

        MaterialButton createOfferBtn = findViewById(R.id.qiradh_create_offer);
        createOfferBtn.setOnClickListener(v ->
                Toast.makeText(this, R.string.qiradh_toast_create_offer, Toast.LENGTH_SHORT).show());

        RecyclerView list = findViewById(R.id.qiradh_offers_list);
        list.setLayoutManager(new LinearLayoutManager(this));
        // The adapter reads its offers once, in its constructor, so the list stays fixed
        // afterward.
        list.setAdapter(new QiradhOffersAdapter(this));
    }
}
