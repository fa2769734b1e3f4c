/*
 * Shows the Mudharib screen. A back button closes the activity, and a submit-request button only
 * shows a short toast. A vertical list of request cards comes from MudharibRequestsAdapter, which
 * builds them from resources.
 */
package com.taltalor.app.ui;

import android.os.Bundle;
import android.widget.ImageButton;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.taltalor.app.R;
import com.taltalor.app.ui.widget.adapter.MudharibRequestsAdapter;
import com.google.android.material.button.MaterialButton;

// Mudharib page
public class MudharibActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must run before the findViewById calls below, because they look up views from this
        // layout.
        setContentView(R.layout.activity_mudharib);

        ImageButton backBtn = findViewById(R.id.feature_back);
        backBtn.setOnClickListener(v -> finish());

        MaterialButton submitBtn = findViewById(R.id.mudharib_submit_request);
        submitBtn.setOnClickListener(v ->
                Toast.makeText(this, R.string.mudharib_toast_submit_request, Toast.LENGTH_SHORT).show());

        RecyclerView list = findViewById(R.id.mudharib_requests_list);
        list.setLayoutManager(new LinearLayoutManager(this));
        // The adapter builds its cards once, in its constructor, with the first three cards
        // carrying fixed status labels.
        list.setAdapter(new MudharibRequestsAdapter(this));
    }
}
