/*
 * Shows the Baitul Mal screen. A back button closes the activity, and a contribute button only
 * shows a short toast. A vertical list of rows comes from BaitulMalActivityAdapter, which builds
 * them from string array resources.
 */
package com.taltalor.app.ui;

import android.os.Bundle;
import android.widget.ImageButton;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.taltalor.app.R;
import com.taltalor.app.ui.widget.adapter.BaitulMalActivityAdapter;
import com.google.android.material.button.MaterialButton;

// Baitul Mal detail page
public class BaitulMalActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must run before the findViewById calls below, because they look up views from this
        // layout and would otherwise find nothing.
        setContentView(R.layout.activity_baitul_mal);

        ImageButton backBtn = findViewById(R.id.feature_back);
        backBtn.setOnClickListener(v -> finish());

        MaterialButton contributeBtn = findViewById(R.id.baitul_mal_contribute);
        contributeBtn.setOnClickListener(v ->
                Toast.makeText(this, R.string.baitul_mal_toast_contribute, Toast.LENGTH_SHORT).show());

        RecyclerView list = findViewById(R.id.baitul_mal_activity_list);
        list.setLayoutManager(new LinearLayoutManager(this));
        // The adapter reads all its rows once, in its constructor. The list does not change after
        // this point.
        list.setAdapter(new BaitulMalActivityAdapter(this));
    }
}
