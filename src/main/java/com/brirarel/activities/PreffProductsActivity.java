/*
 * Shows one sector's products in a RecyclerView and hands the same sector name and list back to
 * the caller when accept is tapped. Both come in through the intent extras "sector" and "array"
 * and leave under the same keys, so the caller reads the result the same way it wrote the request.
 * The list object given to the adapter is the one put into the result.
 */
package com.brirarel.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.brirarel.R;
import com.brirarel.adapters.PreffProductAdapter;
import com.brirarel.objs.PreffSectorObj;

import java.util.ArrayList;

/**
 * Checkable list of one sector's products. Accept returns the edited list to PreffSectorFragment
 * with result code 2; back returns nothing and leaves the lists unchanged.
 */
public class PreffProductsActivity extends AppCompatActivity implements View.OnClickListener {

    private String sector;
    private ArrayList<PreffSectorObj> products;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preff_products);

        sector = getIntent().getStringExtra("sector");
        // A missing "array" extra gives an empty list, so neither the adapter nor the result ever
        // gets null.
        products = (ArrayList<PreffSectorObj>) getIntent().getSerializableExtra("array");
        if (products == null)
            products = new ArrayList<>();

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.preff_products_rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(new PreffProductAdapter(products));

        findViewById(R.id.preff_products_accept_btn).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Intent data = new Intent();
        // The sector is sent back unchanged so the caller can tell which sector's list this result
        // holds.
        data.putExtra("sector", sector);
        data.putExtra("array", products);
        setResult(2, data);
        finish();
    }
}
