/*
 * Lists Producto entries as cards showing each product name, for a HomeFragment. onBindViewHolder
 * sets the name and makes a tap on the main card open that product's detail through the fragment's
 * initDetail. A tap elsewhere on the row goes to the static listener set through
 * SetOnItemClickListener, along with the row's position. updateAdapter replaces the list and
 * redraws all rows.
 */
package com.brirarel.adapters;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brirarel.R;
import com.brirarel.db.models.Producto;
import com.brirarel.fragments.HomeFragment;
import com.brirarel.interfaces.OnItemClick;

import java.util.ArrayList;

public class ProductosRecyclerAdapter extends RecyclerView.Adapter<ProductosRecyclerAdapter.ViewHolder> {

    public static final String LOG_TAG = "ProductosRecyclerAdapter";

    private ArrayList<Producto> productosAdapter = new ArrayList<>();

    private Context mContext;

    private HomeFragment fragment;

    /**
     * This nested class is static, so it cannot reach the adapter's instance fields and reads only
     * the static onItemClick.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {


        CardView mainCard;
        TextView nameText;

        ViewHolder(final View itemView) {
            super(itemView);
            nameText = (TextView) itemView.findViewById(R.id.mis_productos_name);
            TextView idText = (TextView) itemView.findViewById(R.id.mis_productos_id);
            TextView textLabel = (TextView) itemView.findViewById(R.id.mi_programa);
            mainCard = (CardView) itemView.findViewById(R.id.main_card);
            LinearLayout linearLay = (LinearLayout) itemView.findViewById(R.id.main_row_lay);

            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (onItemClick != null) {
                onItemClick.onItemClick(v, getPosition());
            }
        }
    }

    /**
     * This field is static, so all instances share one listener, and setting it on one adapter
     * replaces it for every other.
     */
    private static OnItemClick onItemClick;

    public void SetOnItemClickListener(final OnItemClick onItemClick) {
        this.onItemClick = onItemClick;
    }

    public Object getItem(int position) {
        return this.productosAdapter.get(position);
    }

    /**
     * Keeps the list by reference. The fragment must be non-null, since card taps call it
     * directly.
     */
    public ProductosRecyclerAdapter(HomeFragment _fragment, ArrayList<Producto> productosAdapter, Context mContext) {
        this.productosAdapter = productosAdapter;
        this.mContext = mContext;
        this.fragment = _fragment;
    }

    @Override
    public int getItemCount() {
        return this.productosAdapter.size();
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final int i) {
        // The name is set on every bind, so recycled rows never show a previous product's name.
        viewHolder.nameText.setText(this.productosAdapter.get(i).getProductname());
        // The listener captures i from this bind. RecyclerView rebinds rows after updateAdapter,
        // so the captured index follows the new list.
        viewHolder.mainCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                fragment.initDetail(productosAdapter.get(i));
            }
        });
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View itemLayoutView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_producto, viewGroup, false);

        ViewHolder vh = new ViewHolder(itemLayoutView);
        return vh;
    }

    /**
     * Replaces the list by reference and redraws every row, which also renews each card listener.
     */
    public void updateAdapter(ArrayList<Producto> arrayList) {
        this.productosAdapter = arrayList;
        notifyDataSetChanged();
    }
}
