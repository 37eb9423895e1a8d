/*
 * Shows a settings screen as an expandable list with an account group and an about group, and
 * passes each tap to a listener as the tapped item's display text. onViewCreated builds the data
 * through prepareListData, binds it to ConfigExpandableListAdapter and expands every group. The
 * listener is set by setmActivity and cleared in onDetach, so taps between those calls reach no
 * one. onResume puts the screen title in the shared action bar text and registers this fragment as
 * current in SingleTon. The two progress helpers share one field, so stopProgressBar needs a prior
 * startProgressBar.
 */
package com.brirarel.fragments;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import com.brirarel.R;
import com.brirarel.SingleTon;
import com.brirarel.adapters.ConfigExpandableListAdapter;
import com.brirarel.model.ActModel;
import com.brirarel.utils.SadderUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ConfigFragment extends Fragment {

    ExpandableListAdapter expandableAdapter;
    ExpandableListView expandableListView;

    /**
     * Group titles in display order; childItems maps each title to its children, so two titles
     * with the same text would share one map entry and the later put would win.
     */
    List<String> groupHeaders;
    HashMap<String, List<String>> childItems;

    List<String> accountItems;
    List<String> aboutItems;

    /**
     * Receives the display string of a tapped item; it is null until setmActivity runs and null
     * again after onDetach, and every call site checks for null first.
     */
    private OnConfigItemListener configItemListener;
    private Activity mActivity;
    private ProgressDialog progress;

    public static ConfigFragment newInstance() {
        return new ConfigFragment();
    }

    /**
     * Stores arg and lay in the arguments bundle under those same keys.
     */
    public static ConfigFragment newInstance(String arg, int lay) {
        Bundle args = new Bundle();
        args.putString("arg", arg);
        args.putInt("lay", lay);
        ConfigFragment fragment = new ConfigFragment();
        fragment.setArguments(args);
        return fragment;
    }

    // Populate data
    private void prepareListData() {

        groupHeaders = new ArrayList<>();
        childItems = new HashMap<>();

        aboutItems = getAbout();
        // The saved userLogin flag picks the account children: true, or no saved value since the
        // default is true, gives the edit profile and close session entries, while false gives
        // only the log in entry.
        accountItems = SingleTon.getSettings().getBoolean("userLogin", true)
                ? getItemsAccountSession() : getItemsAccount();

        // Adding header and child data
        groupHeaders.add(getString(R.string.mi_cuenta));
        groupHeaders.add(getString(R.string.sobre_app));

        // Keys are the header strings, so the adapter and the child click handler must look
        // children up by the same text.
        childItems.put(groupHeaders.get(0), accountItems);
        childItems.put(groupHeaders.get(1), aboutItems);
    }

    public List<String> getAbout() {
        String version = "v.";
        ActModel actModel = SadderUtils.getInstance(getActivity()).getUpdateValue();
        if (actModel != null) {
            version += actModel.getId();
        }

        // The order added here is the order of the about group's rows, and the child click handler
        // maps a row position back to its string through aboutItems.
        List<String> aboutItems = new ArrayList<>();
        aboutItems.add(getString(R.string.acerca_de_title));
        aboutItems.add(getString(R.string.register_patron));
        aboutItems.add(getString(R.string.guia_title));
        aboutItems.add(getString(R.string.calificar_app));
        aboutItems.add(getString(R.string.compartir_redes));
        aboutItems.add(getString(R.string.mas_apps));

        return aboutItems;
    }

    public List<String> getItemsAccount() {
        List<String> accountItems = new ArrayList<>();
        accountItems.add(getString(R.string.iniciar_sesion_title));

        return accountItems;
    }

    public List<String> getItemsAccountSession() {
        List<String> accountItems = new ArrayList<>();
        accountItems.add(getString(R.string.editar_perfil_title));
        accountItems.add(getString(R.string.close_session));

        return accountItems;
    }

    /**
     * Forwards a tag straight to the listener and does nothing if none is set.
     */
    public void initDetail(String tag) {
        if (configItemListener != null) {
            configItemListener.onItemPressed(tag);
        }
    }

    //________________________ Override methods from fragment lifecycle _____________________________

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_config, container, false);
    }

    @Override
    public void onDetach() {
        // Cleared before super.onDetach so no tap after detachment reaches the old host.
        configItemListener = null;
        super.onDetach();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so returning to this screen resets both the shared title text and
        // the current fragment record.
        SingleTon.getActionTxt().setText(getResources().getString(R.string.cofiguracion));
        SingleTon.setCurrentFragment(this);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        expandableListView = view.findViewById(R.id.lvExp);
        // prepareListData must run before the adapter is built, because the adapter receives the
        // header list and child map that it creates.
        prepareListData();
        expandableAdapter = new ConfigExpandableListAdapter(getContext(), groupHeaders, childItems);
        expandableListView.setAdapter(expandableAdapter);

        // Expand all Groups
        for (int i = 0; expandableListView.getExpandableListAdapter().getGroupCount() > i; i++) {
            // Every group is opened once here; the group click handler below always returns true,
            // which consumes the tap so the user cannot collapse a group.
            expandableListView.expandGroup(i);
        }

        // Expandable List View Group click listener
        expandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // A group tap reaches the listener only when its header text equals the log in
                // string or the close session string.
                if (groupHeaders.get(groupPosition).toString().equals(getString(R.string.iniciar_sesion_title))
                        || groupHeaders.get(groupPosition).toString().equals(getString(R.string.close_session))) {
                    if (configItemListener != null)
                        configItemListener.onItemPressed(groupHeaders.get(groupPosition));
                }

                return true;
            }
        });

        // Expandable List View Child click listener
        expandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

            @Override
            public boolean onChildClick(ExpandableListView expandablelistview, View view, int groupPosition, int childPosition, long id) {
                try {
                    // The group title chooses which list resolves childPosition: in the account
                    // group with a session, position 1 maps to the close session string; in the
                    // about group, position 2 maps to the guide entry.
                    String title = groupHeaders.get(groupPosition);
                    Log.d("TAG", "TITLE ITEM -->" + title);
                    if (!title.contentEquals(getString(R.string.mi_cuenta))
                            || !title.contentEquals(getString(R.string.sobre_app))) {
                        if (title.equals(getString(R.string.mi_cuenta))) {
                            if (configItemListener == null) return true;
                            configItemListener.onItemPressed(accountItems.get(childPosition));
                        } else if (title.equals(getString(R.string.sobre_app))) {
                            if (configItemListener == null) return true;
                            configItemListener.onItemPressed(aboutItems.get(childPosition));
                        }
                    }
                } catch (Exception e) {
                    // Any failure during the lookup, such as a position past the end of the list,
                    // is printed and the tap is still reported as handled.
                    e.printStackTrace();
                }
                return true;
            }
        });
    }

    /**
     * Implemented by the host activity; pos carries the item's display text, not a number.
     */
    public interface OnConfigItemListener {
        void onItemPressed(String pos);
    }

    public void setmActivity(Activity activity) {
        try {
            // Casting the host makes an activity that lacks the interface fail at once with a
            // message naming it; a null activity casts without error and leaves the listener null.
            configItemListener = (OnConfigItemListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement OnConfigItemListener");
        }
    }

    /**
     * Shows a dialog with an empty title and the database update message, and keeps it in progress
     * so stopProgressBar can close it.
     */
    public void startProgressBar(Activity activity) {
        Log.d("Progress", "startProgressBar: ");
        progress = new ProgressDialog(activity);
        progress = ProgressDialog.show(activity, "", getString(R.string.actualizar_bd));
    }

    public void stopProgressBar() {
        // Needs startProgressBar to have run first, since progress is only assigned there.
        progress.dismiss();
    }
}
