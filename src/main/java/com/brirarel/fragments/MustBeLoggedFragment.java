/*
 * Shows a "must be logged in" screen and can show a confirm dialog that leads to the login screen
 * in the same container. The dialog is posted to the main thread's handler. If the user confirms,
 * LoginFragment is launched into the container id that onCreate read from the arguments.
 */
package com.brirarel.fragments;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brirarel.R;
import com.brirarel.interfaces.CallBackAlertConfirm;
import com.brirarel.utils.Alerts;
import com.brirarel.utils.FragmentUtils;
import com.brirarel.utils.Keys;

public class MustBeLoggedFragment extends Fragment {

    private int lay;
    private int position = 0;
    private Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * Both parameters are ignored and the bundle is empty, so onCreate reads 0 for both "lay" and
     * "p".
     */
    public static MustBeLoggedFragment newInstance(String arg, String arg1) {
        MustBeLoggedFragment  myFragment = new MustBeLoggedFragment();
        Bundle args = new Bundle();
        myFragment.setArguments(args);
        return myFragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments must be set before creation: with none, getArguments returns null and the next
        // line fails.
        Bundle extras = getArguments();
        lay = extras.getInt("lay");
        position = extras.getInt("p");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_must_be_logged, container, false);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    private void showDialogMustBeLogged() {
        // Posting to the main looper lets this be called from any thread, because the dialog is
        // always shown on the UI thread.
        this.mHandler.post(new Runnable() {
            @Override
            public void run() {
                Alerts.showConfirmAlert(MustBeLoggedFragment.this.getActivity(),
                        R.string.app_name,
                        R.string.fr_solicitudes_msg_must_logged,
                        R.string.iniciar_sesion_title,
                        R.string.dialogcontinue,
                        false,
                        new CallBackAlertConfirm() {
                            @Override
                            public void onConfirmClicked(boolean confirmed) {
                                if (confirmed) {
                                    Bundle b = new Bundle();
                                    // The container id is autoboxed to Integer and stored as a
                                    // Serializable under the shared layout key.
                                    b.putSerializable(Keys.GENERIC_LAYOUT, lay);

                                    LoginFragment loginFragment = new LoginFragment();
                                    FragmentUtils.launchFragment((AppCompatActivity) getActivity(), loginFragment, b, lay);

                                }
                            }
                        });
            }
        });

    }
}
