/*
 * Shows an animated instruction screen with a button that starts a QR scan through the ZXing
 * IntentIntegrator, plus a checkbox that saves the "isHiddenAnimation" preference.
 * onActivityResult takes the scanned text. If it contains the fixed consultation address prefix,
 * it keeps the fifth slash-separated segment, but only when that segment is exactly 28 characters
 * long. Any other text is kept after all spaces are removed. An accepted value is committed under
 * "qrreadresult" through the SingleTon editor, and the fragment then pops the back stack. A
 * rejected or failed scan leaves the screen in place.
 */
package com.brirarel.fragments.consultadesolicitudes;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.brirarel.R;
import com.brirarel.SingleTon;
import com.brirarel.utils.Alerts;
import com.brirarel.utils.Keys;
import com.brirarel.utils.SceneAnimation;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;

public class ABQRInfoFragment extends Fragment implements View.OnClickListener {

    private Button mReadQRButton;
    private CheckBox mNoShowCheckBox;
    private ImageView mImageView;
    private int lay;

    public static final int ANIMATION_INTERVAL = 50;
    private final int mTapScreenTextAnimDuration = 24;
    private final int mTapScreenTextAnimBreak = 100;
    /**
     * The animation frames run in order from 00000 to 00112, which is 113 drawables. They are
     * passed to SceneAnimation together with the two timing values above.
     */
    public final int[] IMAGE_RESOURCES = {R.drawable.compqrscan00000, R.drawable.compqrscan00001,
            R.drawable.compqrscan00002, R.drawable.compqrscan00003, R.drawable.compqrscan00004,
            R.drawable.compqrscan00005, R.drawable.compqrscan00006, R.drawable.compqrscan00007,
            R.drawable.compqrscan00008, R.drawable.compqrscan00009, R.drawable.compqrscan00010,
            R.drawable.compqrscan00011, R.drawable.compqrscan00012, R.drawable.compqrscan00013,
            R.drawable.compqrscan00014, R.drawable.compqrscan00015, R.drawable.compqrscan00016,
            R.drawable.compqrscan00017, R.drawable.compqrscan00018, R.drawable.compqrscan00019,
            R.drawable.compqrscan00020, R.drawable.compqrscan00021, R.drawable.compqrscan00022,
            R.drawable.compqrscan00023, R.drawable.compqrscan00024, R.drawable.compqrscan00025,
            R.drawable.compqrscan00026, R.drawable.compqrscan00027, R.drawable.compqrscan00028,
            R.drawable.compqrscan00029, R.drawable.compqrscan00030, R.drawable.compqrscan00031,
            R.drawable.compqrscan00032, R.drawable.compqrscan00033, R.drawable.compqrscan00034,
            R.drawable.compqrscan00035, R.drawable.compqrscan00036, R.drawable.compqrscan00037,
            R.drawable.compqrscan00038, R.drawable.compqrscan00039, R.drawable.compqrscan00040,
            R.drawable.compqrscan00041, R.drawable.compqrscan00042, R.drawable.compqrscan00043,
            R.drawable.compqrscan00044, R.drawable.compqrscan00045, R.drawable.compqrscan00046,
            R.drawable.compqrscan00047, R.drawable.compqrscan00048, R.drawable.compqrscan00049,
            R.drawable.compqrscan00050, R.drawable.compqrscan00051, R.drawable.compqrscan00052,
            R.drawable.compqrscan00053, R.drawable.compqrscan00054, R.drawable.compqrscan00055,
            R.drawable.compqrscan00056, R.drawable.compqrscan00057, R.drawable.compqrscan00058,
            R.drawable.compqrscan00059, R.drawable.compqrscan00060, R.drawable.compqrscan00061,
            R.drawable.compqrscan00062, R.drawable.compqrscan00063, R.drawable.compqrscan00064,
            R.drawable.compqrscan00065, R.drawable.compqrscan00066, R.drawable.compqrscan00067,
            R.drawable.compqrscan00068, R.drawable.compqrscan00069, R.drawable.compqrscan00070,
            R.drawable.compqrscan00071, R.drawable.compqrscan00072, R.drawable.compqrscan00073,
            R.drawable.compqrscan00074, R.drawable.compqrscan00075, R.drawable.compqrscan00076,
            R.drawable.compqrscan00077, R.drawable.compqrscan00078, R.drawable.compqrscan00079,
            R.drawable.compqrscan00080, R.drawable.compqrscan00081, R.drawable.compqrscan00082,
            R.drawable.compqrscan00083, R.drawable.compqrscan00084, R.drawable.compqrscan00085,
            R.drawable.compqrscan00086, R.drawable.compqrscan00087, R.drawable.compqrscan00088,
            R.drawable.compqrscan00089, R.drawable.compqrscan00090, R.drawable.compqrscan00091,
            R.drawable.compqrscan00092, R.drawable.compqrscan00093, R.drawable.compqrscan00094,
            R.drawable.compqrscan00095, R.drawable.compqrscan00096, R.drawable.compqrscan00097,
            R.drawable.compqrscan00098, R.drawable.compqrscan00099, R.drawable.compqrscan00100,
            R.drawable.compqrscan00101, R.drawable.compqrscan00102, R.drawable.compqrscan00103,
            R.drawable.compqrscan00104, R.drawable.compqrscan00105, R.drawable.compqrscan00106,
            R.drawable.compqrscan00107, R.drawable.compqrscan00108, R.drawable.compqrscan00109,
            R.drawable.compqrscan00110, R.drawable.compqrscan00111, R.drawable.compqrscan00112};


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = this.getArguments();
        // Without arguments, lay keeps its default of 0.
        if (bundle != null) {
            lay = bundle.getInt(Keys.GENERIC_LAYOUT);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_abqrinfo, container, false);

        mReadQRButton = view.findViewById(R.id.fr_abqrinfo_btn);
        mReadQRButton.setOnClickListener(this);

        mImageView = view.findViewById(R.id.fr_abqrinfo_main_image);
        // The SceneAnimation instance is not stored. This fragment only hands it the image view,
        // the frames and the two timing values.
        new SceneAnimation(
                mImageView,
                IMAGE_RESOURCES,
                mTapScreenTextAnimDuration,
                mTapScreenTextAnimBreak);

        mNoShowCheckBox = view.findViewById(R.id.fr_abqrinfo_chk_no_show);
        mNoShowCheckBox.setOnClickListener(this);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, which includes coming back from the scanner activity.
        SingleTon.setCurrentFragment(this);
    }

    private void readQRCode() {
        // Creating the integrator for the support fragment routes the scan result back to this
        // fragment's onActivityResult.
        IntentIntegrator intentIntegrator = IntentIntegrator.forSupportFragment(ABQRInfoFragment.this);
        intentIntegrator.setDesiredBarcodeFormats(IntentIntegrator.QR_CODE);
        intentIntegrator.setPrompt("Leer Código");
        // Camera index 0 is requested, QR is the only accepted format, and the scan beep is turned
        // off.
        intentIntegrator.setCameraId(0);
        intentIntegrator.setBeepEnabled(false);
        intentIntegrator.initiateScan();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        try {
            // parseActivityResult returns null when the request code does not belong to the
            // integrator, so results from other requests are ignored here.
            IntentResult result = IntentIntegrator.parseActivityResult(requestCode,resultCode,data);
            if (result == null){
                return;
            }
            String resultNum = result.getContents();
            // getContents is null when the scan was cancelled or produced no data. That case shows
            // the read-failure toast.
            if (resultNum != null) {
                if (resultNum.contains("https://www.solicitudes.example:8003/consulta/")) {
                    if (!resultNum.contains("/")) {
                        return;
                    }

                    String partes[] = resultNum.split("/");
                    if(partes.length < 5){
                        return;
                    }

                    resultNum  = partes[4];

                    // Only a code of exactly 28 characters is accepted. Any other length returns
                    // silently and the screen stays open.
                    if (resultNum.length() != 28) {
                        return;
                    }

                    // commit writes synchronously, so the value is saved before the back stack is
                    // popped.
                    SingleTon.getEditor().putString("qrreadresult",resultNum);
                    SingleTon.getEditor().commit();

                    getFragmentManager().popBackStack();
                } else {
                    // Text without the prefix gets no length check. Only spaces are removed, so
                    // for example "AB 12 3" is stored as "AB123".
                    resultNum = resultNum.replaceAll(" ", "");

                    SingleTon.getEditor().putString("qrreadresult",resultNum);
                    SingleTon.getEditor().commit();

                    getFragmentManager().popBackStack();
                }


            } else {
                Alerts.showToastMessage(getActivity(),"Falla en la lectura");
            }

        }catch (Exception ex){
            // Any exception during parsing or saving is only printed. Nothing is stored and the
            // screen stays open.
            ex.printStackTrace();
            return;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fr_abqrinfo_btn:
                readQRCode();
                break;
            case R.id.fr_abqrinfo_chk_no_show:
                CheckBox cbox = (CheckBox) v;
                // Each tap saves the checkbox's current state, so the last tap decides the stored
                // value.
                SingleTon.getEditor().putBoolean("isHiddenAnimation", cbox.isChecked());
                SingleTon.getEditor().commit();
                break;
        }

    }
}
