/*
 * Lists RequestSupportObj elements as rows with a title and a subtitle. A tap on any row is
 * reported, with the row's layout position, to the OnItemClick set through
 * SetOnItemRSolClickListener. Rows are bound from the list reference given to the constructor.
 */
package com.brirarel.adapters;

import android.annotation.SuppressLint;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brirarel.R;
import com.brirarel.interfaces.OnItemClick;
import com.brirarel.objs.RequestSupportObj;

import java.util.ArrayList;

public class RegSolListRecycleViewAdapter extends RecyclerView.Adapter<RegSolListRecycleViewAdapter.RegSolListViewHolder> {

    /**
     * Per instance, so each adapter routes its row clicks to its own listener.
     */
    private OnItemClick mOnItemClick;
    private ArrayList<RequestSupportObj> objArrayList = new ArrayList<>();

    public RegSolListRecycleViewAdapter(ArrayList<RequestSupportObj> objArrayList) {
        this.objArrayList = objArrayList;
    }

    class RegSolListViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        private TextView mTitleTextView;
        private TextView mSubTitleTextView;

        RegSolListViewHolder(View itemView) {
            super(itemView);

            mTitleTextView = (TextView) itemView.findViewById(R.id.item_request_support_title);
            mSubTitleTextView = (TextView) itemView.findViewById(R.id.item_request_support_sub_title);

            // The whole row view is the click target and is set once when the holder is created,
            // so rebinding needs no new listener.
            itemView.setOnClickListener(this);

        }

        @Override
        public void onClick(View view) {
            // Taps before a listener is set are ignored. getLayoutPosition gives the position from
            // the last layout pass, which can lag behind pending adapter changes.
            if (mOnItemClick != null) {
                mOnItemClick.onItemClick(view, getLayoutPosition());
            }

        }

    }

    public void SetOnItemRSolClickListener(final OnItemClick mOnItemClick) {
        this.mOnItemClick = mOnItemClick;
    }

    @SuppressLint("InflateParams")
    @Override
    public RegSolListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false lets the row take layout params from the
        // parent while RecyclerView attaches the view itself.
        return new RegSolListViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_request_support, parent, false));
    }

    @SuppressLint("RecyclerView")
    @Override
    public void onBindViewHolder(RegSolListViewHolder holder, final int position) {

        RequestSupportObj element = objArrayList.get(position);

        holder.mTitleTextView.setText(element.getItemTitle());
        holder.mSubTitleTextView.setText(element.getItemSubtitle());

    }

    @Override
    public int getItemCount() {
        return objArrayList.size();
    }

}
