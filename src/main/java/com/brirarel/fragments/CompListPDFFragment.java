/*
 * Lists PDF entries read from a local database and, on tap, downloads the matching PDF and opens
 * it in a viewer. The download address is the base URL plus the row's componenteid. onViewCreated
 * starts AsyncQueryTask, which fills listaObj off the UI thread and passes it to the adapter. The
 * click handler records mPosition and checks connectivity, a PDF viewer and storage permission
 * (request code 12). The download then starts either directly or from onRequestPermissionsResult.
 * DownloadFileFromURL saves the file as ProgramasSagarpa/Manual.pdf in external storage and
 * launches a view intent.
 */
package com.brirarel.fragments;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.brirarel.R;
import com.brirarel.SingleTon;
import com.brirarel.adapters.CompListPDFAdapter;
import com.brirarel.db.DataBaseAccess;
import com.brirarel.interfaces.OnItemClick;
import com.brirarel.objs.WizConcepObj;
import com.brirarel.utils.Alerts;
import com.brirarel.utils.Connectivity;
import com.brirarel.utils.IntentsUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;

public class CompListPDFFragment extends Fragment {

    RecyclerView recyclerView;
    /**
     * Index of the last tapped row. It is shared with downloadfile and onRequestPermissionsResult,
     * which may run later after a permission prompt.
     */
    private int mPosition;
    private LinearLayoutManager mLayoutManager;
    private Bundle bundle;
    private ProgressDialog progress;
    private CompListPDFAdapter adapter;
    /**
     * Replaced by the query result. Every download URL is built from the entry at mPosition, so
     * the query must have finished before a tap.
     */
    private ArrayList<WizConcepObj> listaObj = new ArrayList<>();
    private int lay;

    // Asyntasks
    private class AsyncQueryTask extends AsyncTask<String, Void, ArrayList<WizConcepObj>> {
        @Override
        protected ArrayList<WizConcepObj> doInBackground(String... params) {
            listaObj.clear();
            DataBaseAccess dataBaseAccess = DataBaseAccess.getInstance(getActivity());
            // The field is pointed at the newly returned list, the same object that onPostExecute
            // gives to the adapter.
            listaObj = dataBaseAccess.getDataPDFNew();
            return listaObj;
        }

        @Override
        protected void onPostExecute(ArrayList<WizConcepObj> list) {
            // Runs on the UI thread, so updating the adapter and dismissing the spinner are
            // allowed here.
            adapter.updateAdapter(list);
            progress.dismiss();
        }

        @Override
        protected void onPreExecute() {
            progress = new ProgressDialog(getActivity());
            // show() creates and displays a spinner with an empty title, and onPostExecute
            // dismisses it.
            progress = ProgressDialog.show(getActivity(), "", "Cargando");
        }
    }

    public void downloadfile() {
        // The URL is the base URL plus the tapped row's componenteid. For example, a tap on row 2
        // uses listaObj.get(2).componenteid.
        Log.d("pdf <Url-- consult>", SingleTon.getBaseUrlPDF() + listaObj.get(mPosition).componenteid);
        new DownloadFileFromURL(getActivity()).execute(
                SingleTon.getBaseUrlPDF() + listaObj.get(mPosition).componenteid);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_comp_list_pdf, container, false);
        return view;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {

        // 12 matches the request code used in the click handler. Only the first result is checked
        // because only one permission is asked for, and on denial nothing happens.
        if (requestCode == 12 && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            new DownloadFileFromURL(getActivity()).execute(
                    SingleTon.getBaseUrlPDF() + listaObj.get(mPosition).componenteid);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registers this fragment as current and hides the shared action button and text that
        // SingleTon holds for the host screen.
        SingleTon.setCurrentFragment(this);
        SingleTon.getActionBtnTxt().setVisibility(View.GONE);
        SingleTon.getActionTxt().setText("");
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // The query starts before the adapter exists. This works because onPostExecute is posted
        // to the UI thread and cannot run until this method returns and the adapter is assigned.
        new AsyncQueryTask().execute("");
        adapter = new CompListPDFAdapter(getActivity());
        mLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView = (RecyclerView) view.findViewById(R.id.pdf_recycler_view);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
        adapter.SetOnItemClickListener(new OnItemClick() {
            @Override
            public void onItemClick(View v, int position) {
                // Saved before any async step, since the permission callback has no other way to
                // know which row was tapped.
                mPosition = position;
                // The checks run in order: connection, PDF viewer, then permission. The first two
                // show a toast on failure, while a missing permission triggers a request and
                // resumes in onRequestPermissionsResult.
                if (Connectivity.isConnected(getActivity())) {
                    // Check if there is a pdfviewer install
                    if (IntentsUtils.canReadPdf(getActivity())) {
                        if (ContextCompat.checkSelfPermission(getActivity(),
                                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                != PackageManager.PERMISSION_GRANTED) {
                            ActivityCompat.requestPermissions(getActivity(),
                                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                    12);
                        } else {
                            downloadfile();
                        }
                    } else {
                        Alerts.showToastMessage(getActivity(), getString(R.string.msg_suggest_install_pdf));
                    }
                } else {
                    Alerts.showToastMessage(getActivity(), getResources().getString(R.string.wifi_alert));
                }
            }
        });
        super.onViewCreated(view, savedInstanceState);
    }


    // Download PDF

    class DownloadFileFromURL extends AsyncTask<String, String, String> {
        /**
         * Used for the progress dialog, the toast and the FileProvider authority.
         */
        Activity activity;
        /**
         * Written in doInBackground and read in onPostExecute. It carries the outcome because the
         * String result is always null.
         */
        boolean downloadSucceeded;
        ProgressDialog progressDialog;

        public DownloadFileFromURL(Activity activity) {
            this.activity = activity;
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                //create path if not exists
                String filePath, fileName, fileUrl = params[0];
                // Reset to true at the start, so any exception in either try block below is what
                // marks a failure.
                downloadSucceeded = true;
                filePath = Environment.getExternalStorageDirectory().toString();
                File futureStudioIconFile = new File(filePath + "/ProgramasSagarpa/");
                // If the folder cannot be created, opening the output stream below throws and the
                // outer catch marks the download as failed.
                futureStudioIconFile.mkdirs();
                new File(filePath + "/ProgramasSagarpa/").listFiles();
                int count;
                URL url = new URL(fileUrl);
                URLConnection conection = url.openConnection();
                conection.connect();
                conection.getContentLength();
                InputStream input = new BufferedInputStream(url.openStream(), 8192);
                OutputStream output = null;
                try {
                    // Fixed file name, overwritten on each download
                    fileName = "Manual.pdf";
                    // Write the file
                    output = new FileOutputStream(filePath + "/ProgramasSagarpa/" + fileName);
                    // Copies in 1024-byte chunks until read returns -1. For example, with full
                    // reads a 2500-byte file is written as 1024, 1024 and 452 bytes.
                    byte data[] = new byte[1024];
                    while ((count = input.read(data)) != -1) {
                        output.write(data, 0, count);
                    }

                    // Flush the file; finally closes both streams
                    output.flush();
                } finally {
                    // The nested finally closes the input stream even if closing the output
                    // throws.
                    try {
                        if (output != null) {
                            output.close();
                        }
                    } finally {
                        input.close();
                    }
                }
                // Open the pdf
                try {
                    String targetPdf = filePath + "/ProgramasSagarpa/" + fileName;
                    File file = new File(targetPdf);
                    Uri uri;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".provider", file);
                    } else {
                        uri = Uri.fromFile(file);
                    }
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    // NO_HISTORY keeps the viewer out of the back stack, and the read grant lets
                    // the viewer open the content URI.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    intent.setDataAndType(uri, "application/pdf");
                    // Fragment.startActivity throws if the fragment is no longer attached. The
                    // inner catch then reports the same failure toast.
                    startActivity(intent);

                } catch (Exception e) {
                    downloadSucceeded = false;
                    Log.e("Error File: ", e.getMessage());
                }
            } catch (Exception e) {
                downloadSucceeded = false;
                Log.e("Error: ", e.getMessage());
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            // The toast uses the application context, and the progress dialog below is dismissed
            // whether or not the download worked.
            if (!downloadSucceeded) {
                Toast.makeText(
                        activity.getApplicationContext(),
                        "El archivo no se encuentra disponible, intente de nuevo",
                        Toast.LENGTH_LONG
                ).show();
            }
            progressDialog.dismiss();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(activity);
            progressDialog.setMessage("Descargando, espera un momento por favor.");
            progressDialog.setIndeterminate(false);
            // The dialog cannot be cancelled, so it stays up until onPostExecute dismisses it.
            progressDialog.setCancelable(false);
            progressDialog.show();
        }
    }
}
