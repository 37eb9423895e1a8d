/*
 * Feeds a double sticky-header list with Folio entries, where header entries and plain entries are
 * appended in display order. addSectionHeaderItem also records the new entry's index in
 * sectionHeader, which getItemViewType reads. getView instead chooses the layout from each Folio's
 * level: 0 inflates the header with folio, program and component, and 1 inflates the item with
 * concept, status, amount and its label. Each getView call inflates a new view.
 */
package com.brirarel.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brirarel.R;
import com.brirarel.objs.Folio;
import com.kenber.view.DoubleStickHeadersListAdapter;

import java.util.ArrayList;
import java.util.TreeSet;

public class SolicitudesAdapter extends BaseAdapter implements DoubleStickHeadersListAdapter {

	public static class ViewHolder {

		public TextView mFolio;
		public TextView mPrograma;
		public TextView mComponente;
		public TextView mConcepto;
		public TextView mStatus;
		public TextView mMonto;
		public TextView mMontoLabel;

	}

	private ArrayList<Folio> foliosList = new ArrayList<Folio>();

	/**
	 * Holds indices, not Folio objects, of entries added as section headers; the indices only
	 * match while entries are appended.
	 */
	private TreeSet<Integer> sectionHeader = new TreeSet<Integer>();
	private LayoutInflater mInflater;
	private final static int TYPE_SEPARATOR = 0;
	private final static int TYPE_ITEM = 1;

	public SolicitudesAdapter(Context context) {
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

	}

	public void addItem(final Folio item) {
		foliosList.add(item);
		notifyDataSetChanged();
	}

	public void addSectionHeaderItem(final Folio section) {
		foliosList.add(section);
		// The index of the entry just added is size minus one, e.g. the third entry added gets
		// index 2.
		sectionHeader.add(foliosList.size() - 1);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return foliosList.size();
	}

	@Override
	public int getHeaderLevel(int position) {
		// getView also switches on this value to choose the layout.
		return ((Folio) getItem(position)).level;
	}

	@Override
	public Object getItem(int position) {
		 return foliosList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so the id of an entry is tied to where it sits in the list.
		return position;
	}

	@Override
	public int getItemViewType(int position) {
		return sectionHeader.contains(position) ? TYPE_SEPARATOR : TYPE_ITEM;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewHolder holder = new ViewHolder();
		// Switches on the Folio level, not on getItemViewType. A level other than 0 or 1 matches
		// no case, and the passed convertView is returned as it came.
		int type = getHeaderLevel(position);
		switch (type) {
		case TYPE_ITEM:
			// convertView is not reused: each call inflates a new view, and the holder is not
			// stored on it.
			convertView = mInflater.inflate(R.layout.fragment_solicitudes_item,
					null);
			holder.mConcepto = (TextView) convertView
					.findViewById(R.id.fr_solicitudes_nombre_concepto);
			holder.mConcepto.setText(((Folio) getItem(position)).conceptos.concepto);
			holder.mStatus = (TextView) convertView
					.findViewById(R.id.fr_solicitudes_status);
			holder.mStatus.setText(((Folio) getItem(position)).conceptos.status);

			holder.mMonto = (TextView) convertView
					.findViewById(R.id.fr_solicitudes_monto);
			holder.mMonto.setText(((Folio) getItem(position)).conceptos.monto);
			holder.mMontoLabel = (TextView) convertView
					.findViewById(R.id.fr_solicitudes_monto_lbl);
			holder.mMontoLabel.setText(((Folio) getItem(position)).conceptos.montoLabel);
			break;
		case TYPE_SEPARATOR:
			convertView = mInflater.inflate(
					R.layout.fragment_solicitudes_header_item, null);
			holder.mFolio = (TextView) convertView
					.findViewById(R.id.fr_solicitudes_folio);
			holder.mFolio.setText(((Folio) getItem(position)).folio);
			holder.mPrograma = (TextView) convertView
					.findViewById(R.id.fr_solicitudes_programa);
			holder.mPrograma.setText(((Folio) getItem(position)).programa);
			holder.mComponente = (TextView) convertView
					.findViewById(R.id.fr_solicitudes_programa_componente);
			holder.mComponente.setText(((Folio) getItem(position)).componente);
			break;
		}
		return convertView;
	}

	@Override
	public int getViewTypeCount() {
		// Matches the two type constants; getItemViewType must return values below this count.
		return 2;
	}

}
