/*
 * Helpers that ask the system for apps to view PDFs, dial, or email, and that format, parse and
 * compare login timestamps. Day and getDateLogin share one text format, so a stored Day value can
 * be read back and passed to blockMin.
 */
package com.brirarel.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Vibrator;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class IntentsUtils {

    private static final String FORMATO_FECHA = "yyyy-MM-dd HH:mm:ss";

    public static boolean canReadPdf(Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // The file path is only used to ask whether any app handles the PDF type. Nothing is
        // opened.
        intent.setDataAndType(Uri.parse("file:///documento.pdf"), "application/pdf");
        return !context.getPackageManager().queryIntentActivities(intent, 0).isEmpty();
    }

    public static void dialPhoneNumber(Context context, String number) {
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number));
        // Checking resolveActivity first means that with no dialer installed nothing happens,
        // instead of an ActivityNotFoundException.
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(intent);
        }
    }

    public static void email(Context context, String to, String subject, String body) {
        // ACTION_SENDTO with a bare "mailto:" limits the choice to email apps. The recipient goes
        // in EXTRA_EMAIL.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{to});
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, body);
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(intent);
        }
    }

    /** The current date and time, in the format getDateLogin reads. */
    public static String Day() {
        // Locale.US keeps the digits ASCII whatever the device locale. A new formatter is built on
        // each call because SimpleDateFormat is not thread-safe.
        return new SimpleDateFormat(FORMATO_FECHA, Locale.US).format(new Date());
    }

    public static Date getDateLogin(String date) {
        try {
            return new SimpleDateFormat(FORMATO_FECHA, Locale.US).parse(date);
        } catch (ParseException | NullPointerException e) {
            return new Date();
        }
    }

    /** Whole minutes from blockedAt to now. */
    public static int blockMin(Date now, Date blockedAt) {
        // Integer division truncates, so 90,000 ms gives 1. A blockedAt later than now gives a
        // negative result.
        return (int) ((now.getTime() - blockedAt.getTime()) / 60000);
    }

    public static void addVibration(Context context) {
        try {
            Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
            if (vibrator != null) {
                // This is an 80 ms pulse. Without the VIBRATE permission, the SecurityException is
                // caught and logged.
                vibrator.vibrate(80);
            }
        } catch (SecurityException e) {
            e.printStackTrace();
        }
    }
}
