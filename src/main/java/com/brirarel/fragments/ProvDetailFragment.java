/*
 * Shows the contact details of one provider and turns each contact row into an action: dialing a
 * number, composing an email, opening a map location or opening a web page. The provider is taken
 * from SingleTon.getProvObjs() using the "index" argument. A contact field counts as present only
 * when its text is longer than two characters; otherwise a placeholder is shown and its button is
 * hidden. onClick repeats the same check, so taps on empty rows do nothing. initConnection shows a
 * load dialog and hands the request to ConnectToServer, and getResponse dismisses that dialog.
 */
package com.brirarel.fragments;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brirarel.R;
import com.brirarel.SingleTon;
import com.brirarel.dialgos.LoadDialog;
import com.brirarel.objs.ProvObj;
import com.brirarel.utils.ConnectToServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

public class ProvDetailFragment extends Fragment implements View.OnClickListener{

    /**
     * The provider is looked up once in onCreate and read by every method below.
     */
    private ProvObj obj;
    private int lay;
    private Bundle bundle;
    /**
     * Sent as the "tipoproveedor" value in initConnection.
     */
    private String arg;
    private LoadDialog load;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bundle = getArguments();
        // The "index" argument must lie within the provider list; nothing here checks its bounds.
        obj = SingleTon.getProvObjs().get(bundle.getInt("index"));
        lay = bundle.getInt("lay");
        arg = "E";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view =  inflater.inflate(R.layout.fragment_prov_detail, container, false);
        TextView dirText = (TextView)view.findViewById(R.id.dirText);
        ImageView dirBtn = (ImageView)view.findViewById(R.id.dirBtn);
        // The five contact fields must not be null, because length() is called on each one. Text
        // of two characters or fewer, such as "-" or "NA", counts as missing.
        if(obj.proveedordomicilio.length() > 2){
            dirText.setText(obj.proveedordomicilio);
        } else {
            dirText.setText("No se encuentra información");
            dirBtn.setVisibility(View.INVISIBLE);
        }

        TextView telText = (TextView)view.findViewById(R.id.telText);
        ImageView telBtn = (ImageView)view.findViewById(R.id.telBtn);
        if(obj.proveedortelfijo.length() > 2){
            telText.setText(obj.proveedortelfijo);
        } else {
            telText.setText("No se encuentra información");
            telBtn.setVisibility(View.INVISIBLE);
        }

        TextView celText = (TextView)view.findViewById(R.id.celText);
        ImageView celBtn = (ImageView)view.findViewById(R.id.celBtn);
        if(obj.proveedorcelular.length() > 2){
            celText.setText(obj.proveedorcelular);
        } else {
            celText.setText("No se encuentra información");
            celBtn.setVisibility(View.INVISIBLE);
        }

        TextView emailText = (TextView)view.findViewById(R.id.emailText);
        ImageView mailBtn = (ImageView)view.findViewById(R.id.mailBtn);
        if(obj.proveedorcorreo.length() > 2){
            emailText.setText(obj.proveedorcorreo);
        } else {
            emailText.setText("No se encuentra información");
            mailBtn.setVisibility(View.INVISIBLE);
        }

        TextView webText = (TextView)view.findViewById(R.id.webText);
        ImageView webBtn = (ImageView)view.findViewById(R.id.webBtn);
        if(obj.proveedorsitiointernet.length() > 2){
            webText.setText(obj.proveedorsitiointernet);
        } else {
            webText.setText("No se encuentra información");
            webBtn.setVisibility(View.INVISIBLE);
        }

        // All five rows share this fragment as their click listener, and onClick tells them apart
        // by view id.
        LinearLayout telLay = (LinearLayout)view.findViewById(R.id.telLay);
        telLay.setOnClickListener(this);
        LinearLayout celLay = (LinearLayout)view.findViewById(R.id.celLay);
        celLay.setOnClickListener(this);
        LinearLayout mailLay = (LinearLayout)view.findViewById(R.id.mailLay);
        mailLay.setOnClickListener(this);
        LinearLayout dirLay = (LinearLayout)view.findViewById(R.id.dirLay);
        dirLay.setOnClickListener(this);
        LinearLayout webLay = (LinearLayout)view.findViewById(R.id.webLay);
        webLay.setOnClickListener(this);

        /***** custom labels *******/
        TextView proyLabel = (TextView)view.findViewById(R.id.proyLabel);
        LinearLayout proyLay = (LinearLayout)view.findViewById(R.id.proyLay);
        TextView proyText = (TextView)view.findViewById(R.id.proyText);
        // The project label, row and text are always made visible. The project name is set only
        // when it is non-empty; otherwise the text keeps its layout default.
        proyLabel.setVisibility(View.VISIBLE);
        proyLay.setVisibility(View.VISIBLE);
        proyText.setVisibility(View.VISIBLE);

        if (obj.proveeornombreproyecto != null && obj.proveeornombreproyecto.length() > 0){
            proyText.setText(obj.proveeornombreproyecto);
        }

        TextView edoLabel = (TextView)view.findViewById(R.id.edoLabel);
        LinearLayout edoLay = (LinearLayout)view.findViewById(R.id.edoLay);
        TextView edoText = (TextView)view.findViewById(R.id.edoText);

        TextView munLabel = (TextView)view.findViewById(R.id.munLabel);
        LinearLayout munLay = (LinearLayout)view.findViewById(R.id.munLay);
        TextView munText = (TextView)view.findViewById(R.id.munText);

        TextView prodLabel = (TextView)view.findViewById(R.id.prodLabel);
        LinearLayout prodLay = (LinearLayout)view.findViewById(R.id.prodLay);
        TextView prodText = (TextView)view.findViewById(R.id.prodText);

        TextView actLabel = (TextView)view.findViewById(R.id.actLabel);
        LinearLayout actLay = (LinearLayout)view.findViewById(R.id.actLay);
        TextView actText = (TextView)view.findViewById(R.id.actText);

        TextView webLabel = (TextView)view.findViewById(R.id.webLabel);
        // Hiding the web label and row means the web action cannot be tapped, even though webLay
        // has a listener.
        webLabel.setVisibility(View.GONE);
        webLay.setVisibility(View.GONE);

        return view;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.telLay:
                // These are the same length checks as in onCreateView, so rows showing the
                // placeholder start no action.
                if(obj.proveedortelfijo.length() > 2){
                    String tel = obj.proveedortelfijo;
                    callIntent(tel);
                }
                break;
            case R.id.celLay:
                if(obj.proveedorcelular.length() > 2){
                    String cel = obj.proveedorcelular;
                    callIntent(cel);
                }
                break;
            case R.id.mailLay:
                if(obj.proveedorcorreo.length() > 2){
                    sendEmail();
                }
                break;
            case R.id.dirLay:
                if(obj.proveedordomicilio.length() > 2){
                    goToDirIntent();
                }
                break;
            case R.id.webLay:
                if(obj.proveedorsitiointernet.length() > 2){
                    String site = obj.proveedorsitiointernet;
                    webIntent(site);
                }
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onSaveInstanceState(Bundle save){
        super.onSaveInstanceState(save);
    }

    /**
     * ACTION_DIAL opens the dialer with the number filled in; it does not place the call.
     */
    private void callIntent(String phone){
        Intent iDial = new Intent(Intent.ACTION_DIAL);
        iDial.setData(Uri.parse("tel:"+ phone));
        startActivity(iDial);
    }

    /**
     * The email has a fixed subject and an empty body, and is addressed only to the provider's
     * address.
     */
    private void sendEmail(){
        String to = obj.proveedorcorreo;
        String subject = "Agendar Cita";
        String body = "";
        shareToGMail(new String[] {to},subject, body);
    }

    private void goToDirIntent(){
        String uriBegin = "http://maps.google.com/maps?q=";
        String latitude = obj.proveedorlatitud+",";
        String longitude = obj.proveedoraltitud+"";
        String note = " ("+ Uri.encode(obj.proveedorestablecim) +")";
        String encodedUrl = uriBegin + "loc:"+ latitude + longitude + note;
        Intent mapCall = new Intent(Intent.ACTION_VIEW, Uri.parse(encodedUrl));
        // Setting the class name sends the intent explicitly to the Google Maps activity, so
        // startActivity needs that activity to be present on the device.
        mapCall.setClassName("com.google.android.apps.maps","com.google.android.maps.MapsActivity");
        startActivity(mapCall);
    }

    private void webIntent(String site){
        Intent i = new Intent(Intent.ACTION_VIEW);
        // The stored site text is parsed as the URI exactly as it is, with no scheme added.
        i.setData(Uri.parse(site));
        startActivity(i);
    }

    private void shareToGMail(String[] emailAddresses, String subject,
                              String text) {
        final Intent emailIntent = new Intent(
                android.content.Intent.ACTION_SEND);
        emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL,
                emailAddresses);
        emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, subject);
        emailIntent.setType("text/plain");
        emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, text);

        final PackageManager pm = getActivity().getPackageManager();
        // Lists every activity that can handle the send intent. If one of them looks like Gmail,
        // it is set as the explicit target; if none does, the intent stays implicit and the system
        // picks the handler.
        final List<ResolveInfo> matches = pm.queryIntentActivities(emailIntent, 0);
        ResolveInfo best = null;
        // The loop does not stop at the first match, so the last matching entry in the list wins.
        for (final ResolveInfo info : matches)
            if (info.activityInfo.packageName.endsWith(".gm") || info.activityInfo.name.toLowerCase().contains("gmail"))
                best = info;
        if (best != null)
            emailIntent.setClassName(best.activityInfo.packageName, best.activityInfo.name);
        getActivity().startActivity(emailIntent);
    }

    /**
     * Sends the provider's estadoid and the type in arg as parameters. The load dialog is shown
     * first so that getResponse can dismiss it.
     */
    private void initConnection(){
        showLoadDialog();
        JSONObject params = new JSONObject();
        try {
            params.put("estadoid",obj.estadoid);
            params.put("tipoproveedor", arg);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Object[] objs = {"proveedorinsumosdetalle",6,this,params,1};
        new ConnectToServer(objs);
    }

    private void showLoadDialog(){
        load = LoadDialog.newInstance();
        load.setCancelable(false);
        // The dialog cannot be cancelled, so it stays on screen until getResponse dismisses it.
        load.show(getFragmentManager(),"load dialog");
    }

    /**
     * The toast is posted to the UI thread, so this method can be called from a background thread.
     * "" + msg turns a null message into the text "null".
     */
    private void genToast(final String msg) {
        getActivity().runOnUiThread(new Runnable() {
            public void run() {
                Toast.makeText(getActivity(),"" + msg,
                        Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * The response text is ignored; only the load dialog is dismissed. load must have been set by
     * showLoadDialog before this method is called.
     */
    public void getResponse(String response){
        load.dismiss();
    }
}
