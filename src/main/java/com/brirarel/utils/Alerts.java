/*
 * Builds and shows confirmation dialogs, a help-options list dialog and long toasts for a given
 * Activity, all through static methods that share no state. Each confirmation method inflates a
 * layout, creates an AlertDialog from a builder, may turn cancellation off, and fills its texts
 * from resource ids. It then wires two choices to a CallBackAlertConfirm, reporting true for
 * accept and false for the other choice, and shows the dialog. The list dialog sends each of its
 * three rows to a screen, an email or the dialer through IntentsUtils. The toast methods go
 * through the UI thread, so callers on other threads can use them.
 */
package com.brirarel.utils;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.brirarel.R;
import com.brirarel.activities.SplashInfoSlideFragment;
import com.brirarel.interfaces.CallBackAlertConfirm;

public class Alerts {


    /**
     * Muestra un AlertDialog de confirmacion con titulo, cuerpo y botones positivo y negativo.
     *
     * @param activity       the activity
     * @param titleRes       texto del titulo
     * @param bodyRes        texto del cuerpo
     * @param positiveBtnRes texto del boton positivo
     * @param negativeBtnRes texto del boton negativo
     * @param cancelable     si es true, el dialogo no se puede cancelar
     * @param i              callback con la opcion elegida
     */
    public static void showConfirmAlert(final Activity activity, int titleRes, int bodyRes,
                                        int positiveBtnRes, int negativeBtnRes, boolean cancelable,
                                        final CallBackAlertConfirm i) {

        // The builder takes the activity as its context, so the dialog uses that activity's theme
        // and window.
        AlertDialog.Builder dialogSalir = new AlertDialog.Builder(activity);

        LayoutInflater inflater = LayoutInflater.from(activity);
        // The view is inflated with a null parent and is attached only through setView, so layout
        // params on its root element have no parent to apply to.
        final View view = inflater.inflate(R.layout.dialog_confirmar_salida, null);
        dialogSalir.setView(view);

        // The dialog is created before its texts and buttons are set, so every change below must
        // happen before show() at the end of the method.
        final AlertDialog alert = dialogSalir.create();

        // Passing true turns cancellation off, so back presses and outside touches do nothing.
        // With false the dialog keeps its default and can be cancelled, which closes it without
        // calling i at all.
        if (cancelable)
            alert.setCancelable(false);

        // The views are looked up on the inflated view itself, which works before the dialog is
        // shown. The layout must contain these ids, or setText throws a NullPointerException.
        TextView titleTv = (TextView) view.findViewById(R.id.gen_dialog_title);
        titleTv.setText(activity.getResources().getString(titleRes));

        TextView bodyTv = (TextView) view.findViewById(R.id.gen_dialog_salida_body);
        bodyTv.setText(activity.getResources().getString(bodyRes));


        // The negative button reports false and the positive button reports true. Neither listener
        // checks i, so it must be non-null. The callback runs before dismiss, while the dialog is
        // still on screen.
        alert.setButton(alert.BUTTON_NEGATIVE, activity.getResources().getString(negativeBtnRes),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        i.onConfirmClicked(false);
                        dialog.dismiss();

                    }
                });

        alert.setButton(alert.BUTTON_POSITIVE, activity.getResources().getString(positiveBtnRes),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        i.onConfirmClicked(true);
                        dialog.dismiss();
                    }
                });

        alert.show();
    }

    /**
     * Metodo que muestra un AlertDialog de confirmacion con un titulo personalizado
     *
     * @param activity     the activity
     * @param textBody     the text body
     * @param positiveText the positive text
     * @param negativeText the negative text
     * @param cancelable   si es true, el dialogo no se puede cancelar
     * @param i            callback con la opcion elegida
     */
    public static void showConfirmAlert(final Activity activity, String textBody,
                                        int positiveText, int negativeText, boolean cancelable, final CallBackAlertConfirm i) {

        // In this overload the inflated view becomes the custom title rather than the content, so
        // no view lookups are needed.
        AlertDialog.Builder dialogSalir = new AlertDialog.Builder(activity);
        View titleDialog;

        LayoutInflater inflater = LayoutInflater.from(activity);
        titleDialog = inflater.inflate(R.layout.dialog_confirm_exit, null);
        final AlertDialog alert = dialogSalir.create();

        if (cancelable)
            alert.setCancelable(false);

        // The body is passed as a literal string and shown as the plain dialog message. The button
        // labels, by contrast, are still resource ids.
        alert.setMessage(textBody);
        alert.setCustomTitle(titleDialog);

        // The buttons follow the same contract as the first overload: the negative button reports
        // false, the positive button reports true, and each then dismisses.
        alert.setButton(alert.BUTTON_NEGATIVE, activity.getResources().getString(negativeText),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        i.onConfirmClicked(false);
                        dialog.dismiss();
                    }
                });
        alert.setButton(alert.BUTTON_POSITIVE, activity.getResources().getString(positiveText),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        i.onConfirmClicked(true);
                        dialog.dismiss();
                    }
                });

        alert.show();

    }
    /**
     * Follows exactly the flow of the string-body showConfirmAlert and differs only in the title
     * layout it inflates. It shares the same cancelable meaning and callback contract.
     */
    public static void showConfirmUpdate(final Activity activity, String textBody,
                                               int positiveText, int negativeText, boolean cancelable, final CallBackAlertConfirm i) {

        AlertDialog.Builder dialogSalir = new AlertDialog.Builder(activity);
        View titleDialog;

        LayoutInflater inflater = LayoutInflater.from(activity);
        titleDialog = inflater.inflate(R.layout.dialog_confirm_update, null);
        final AlertDialog alert = dialogSalir.create();

        if (cancelable)
            alert.setCancelable(false);

        alert.setMessage(textBody);
        alert.setCustomTitle(titleDialog);

        alert.setButton(alert.BUTTON_NEGATIVE, activity.getResources().getString(negativeText),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        i.onConfirmClicked(false);
                        dialog.dismiss();
                    }
                });
        alert.setButton(alert.BUTTON_POSITIVE, activity.getResources().getString(positiveText),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        i.onConfirmClicked(true);
                        dialog.dismiss();
                    }
                });

        alert.show();

    }

    /**
     * This variant uses clickable views inside its own layout instead of dialog buttons.
     * positiveBtnRes labels the dialog_cancel view, which reports false, and titleRes labels the
     * dialog_accept view, which reports true. No title text is set, and bodyRes fills
     * dialog_confirmar_salida_body.
     */
    public static void showConfirmAlert(final Activity activity, int bodyRes, int titleRes,
                                        int positiveBtnRes, boolean cancelable,
                                        final CallBackAlertConfirm i) {

        AlertDialog.Builder dialogSalir = new AlertDialog.Builder(activity);

        LayoutInflater inflater = LayoutInflater.from(activity);
        final View view = inflater.inflate(R.layout.dialog_confirmar_salida, null);
        dialogSalir.setView(view);

        final AlertDialog alert = dialogSalir.create();

        if (cancelable)
            alert.setCancelable(false);

        TextView bodyTxt = (TextView) view.findViewById(R.id.dialog_confirmar_salida_body);
        bodyTxt.setText(activity.getResources().getString(bodyRes));

        TextView cancelBtnTxt = (TextView) view.findViewById(R.id.dialog_cancel);
        cancelBtnTxt.setText("");
        cancelBtnTxt.setText(activity.getResources().getString(positiveBtnRes));
        // A null transformation shows the label exactly as stored in the resource, dropping any
        // all-caps transformation from the layout or theme.
        cancelBtnTxt.setTransformationMethod(null);
        cancelBtnTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                i.onConfirmClicked(false);
                // A view click listener receives no DialogInterface, so the captured alert
                // reference is what closes the dialog.
                alert.dismiss();
            }
        });

        TextView acceptBtnTxt = (TextView) view.findViewById(R.id.dialog_accept);
        acceptBtnTxt.setText("");
        acceptBtnTxt.setText(activity.getResources().getString(titleRes));
        acceptBtnTxt.setTransformationMethod(null);
        acceptBtnTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                i.onConfirmClicked(true);
                alert.dismiss();
            }
        });

        alert.show();
    }


    /**
     * Muestra y maneja un alerta con un layout personalizado y una lista de opciones.
     *
     * @param activity  the activity
     * @param layoutRes texto de la primera opcion de la lista
     * @param cancelabe si es true, el dialogo no se puede cancelar
     */
    public static void showCustomListAlert(final Activity activity, int layoutRes, boolean cancelabe) {
        // The dialog is built the same way as the confirmations. Here the layout carries a list
        // and a close view, and layoutRes supplies only the first row's text.
        AlertDialog.Builder alertDialogCustom = new AlertDialog.Builder(activity);
        final LayoutInflater inflater = LayoutInflater.from(activity);
        final View layout = inflater.inflate(R.layout.alert_custom, null);
        final ListView list = (ListView) layout.findViewById(R.id.alert_custom_list);

        alertDialogCustom.setView(layout);

        final AlertDialog alert = alertDialogCustom.create();

        if (cancelabe)
            alert.setCancelable(false);

        // The order of the adds fixes what each position means in the click switch below. Position
        // 0 is the layoutRes text, 1 is the email contact and 2 is the help-desk call. Adding or
        // reordering rows requires changing both places.
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(activity, android.R.layout.simple_selectable_list_item);
        adapter.add(activity.getResources().getString(layoutRes));
        adapter.add(activity.getString(R.string.alertt_email_contact));
        adapter.add(activity.getString(R.string.alertt_call_help_desk));
        list.setAdapter(adapter);

        TextView btnCerrar = (TextView) layout.findViewById(R.id.alert_custom_cerrar);
        // Like the confirmation buttons, the close label gets no transformation, so it shows the
        // resource text as written.
        btnCerrar.setText(R.string.alertt_close);
        btnCerrar.setTransformationMethod(null);
        btnCerrar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alert.dismiss();
            }
        });


        // Selecting a row starts the matching action but never dismisses the dialog, so it is
        // still open when the user comes back. With three rows, no position outside 0 to 2 can
        // arrive, so the switch has no default.
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                switch (i) {
                    case 0:
                        // The screen is started as an activity through an explicit Intent and
                        // opens on top of the current activity.
                        activity.startActivity(new Intent(activity, SplashInfoSlideFragment.class));
                        break;

                    case 1:
                        // The address, subject and body all come from string resources and are
                        // passed to IntentsUtils to build the email.
                        IntentsUtils.email(activity, activity.getString(R.string.intent_email_resource),
                                activity.getString(R.string.email_subject_padron),
                                activity.getString(R.string.email_body));
                        break;

                    case 2:
                        IntentsUtils.dialPhoneNumber(activity, activity.getString(R.string.intent_phone_number));
                        break;


                }
            }
        });

        alert.show();
    }

    /**
     * runOnUiThread runs the toast at once when the caller is already on the UI thread; otherwise
     * it posts it there. message is a string resource id. The catch only covers failures while
     * posting, because the Runnable runs later outside this try block.
     */
    public static void showToastMessage(final Activity activity,final int message){
       try {
           activity.runOnUiThread(new Runnable() {
               @Override
               public void run() {
                   Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
               }
           });

       }catch (Exception ex){
           ex.printStackTrace();
       }
    }
    /**
     * Same as the overload above, but it shows a literal string instead of a resource id.
     */
    public static void showToastMessage(final Activity activity,final String message){
       try {
           activity.runOnUiThread(new Runnable() {
               @Override
               public void run() {
                   Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
               }
           });

       }catch (Exception ex){
           ex.printStackTrace();
       }
    }


}
