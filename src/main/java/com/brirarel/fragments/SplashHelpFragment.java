/*
 * Renders one page of an introductory help carousel, chosen by a position stored in the arguments.
 * The instance is built through the factory, which stores the position, and the view is filled in
 * after it is inflated. Page 0 shows a text body and a tappable phone number that opens the
 * dialer; page 1 shows a steps container with an HTML footer and hides the phone. Other positions
 * leave the inflated layout as it is.
 */
package com.brirarel.fragments;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brirarel.R;
import com.brirarel.utils.IntentsUtils;

public class SplashHelpFragment extends Fragment {

    private TextView mTitleTextView;
    private TextView mBodyTextView;
    private TextView mFooterTextView;
    private TextView mPhoneTextView;
    private LinearLayout mHelpContainerLinearLayout;

    public SplashHelpFragment() {

        //Empty constructor.
    }

    /**
     * The only path shown that sets the arguments onViewCreated reads; creating the fragment with
     * the bare constructor leaves getArguments() null.
     */
    public static SplashHelpFragment newInstance(int position) {
        SplashHelpFragment fragment = new SplashHelpFragment();
        Bundle data = new Bundle();
        data.putInt("extra_fr_position", position);
        fragment.setArguments(data);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_splash_help_page, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mTitleTextView = (TextView) view.findViewById(R.id.fr_splash_help_title);
        mBodyTextView  = (TextView) view.findViewById(R.id.fr_splash_help_body);
        mFooterTextView = (TextView) view.findViewById(R.id.fr_splash_help_footer);
        mPhoneTextView = (TextView) view.findViewById(R.id.fr_splash_help_phone);
        mHelpContainerLinearLayout = (LinearLayout) view.findViewById(R.id.fr_splash_help_container_steps);

        // A bundle lacking the key returns 0, so such a page renders as the first page.
        int position = getArguments().getInt("extra_fr_position");

        // Each case sets the visibility of both the steps container and the body, so the layout's
        // defaults do not leak between pages.
        switch (position) {
            case 0:
                mHelpContainerLinearLayout.setVisibility(View.GONE);
                mBodyTextView.setVisibility(View.VISIBLE);

                mTitleTextView.setText(getString(R.string.lbl_sader_question));
                // The mode flag overload of Html.fromHtml exists from API 24; older devices use
                // the deprecated single-argument form with the same markup.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    mBodyTextView.setText(
                            Html.fromHtml("<html><body>Lo primero que debes hacer es registrarte en el <strong>Padr&oacute;n de Solicitantes y Beneficiarios</strong></body></html>", Html.FROM_HTML_MODE_LEGACY));
                } else {
                    mBodyTextView.setText(
                            Html.fromHtml("<html><body>Lo primero que debes hacer es registrarte en el <strong>Padr&oacute;n de Solicitantes y Beneficiarios</strong></body></html>"));
                }

                mFooterTextView.setText("Si tienes alguna duda de tu registro, puedes comunicarte al:");
                setDialAction();
                mPhoneTextView.setVisibility(View.VISIBLE);
                break;
            case 1:
                mHelpContainerLinearLayout.setVisibility(View.VISIBLE);
                mBodyTextView.setVisibility(View.GONE);

                mTitleTextView.setText("¿Cómo registrarme en el Padrón de Solicitantes y Beneficiarios?");
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    mFooterTextView.setText(
                            Html.fromHtml("<html><body>Recuerde que para solicitar un apoyo debes estar registrado en el <strong>Padr&oacute;n de Solicitantes y Beneficiarios.</strong></body></html>", Html.FROM_HTML_MODE_LEGACY));
                } else {
                    mFooterTextView.setText(
                            Html.fromHtml("<html><body>Recuerde que para solicitar un apoyo debes estar registrado en el <strong>Padr&oacute;n de Solicitantes y Beneficiarios.</strong></body></html>"));
                }
                mPhoneTextView.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * The number is read from the view's text at click time, so whatever text the layout gives the
     * phone view is what gets dialled; this is wired only for page 0, where the view is visible.
     */
    private void setDialAction() {
        mPhoneTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentsUtils.dialPhoneNumber(getActivity(), mPhoneTextView.getText().toString());
            }
        });
    }
}
