package com.brirarel;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.brirarel.activities.SplashInfoSlideFragment;
import com.brirarel.utils.ConnectToServer;
import com.brirarel.utils.Connectivity;
import com.brirarel.utils.Encript;
import com.brirarel.utils.Keys;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Launcher screen. Restores a stored login, asks for an anonymous session token ("tokenanonimo",
 * code 34) when none is stored, then opens the onboarding slides (first run) or MainActivity.
 * Offline or on a bad reply it goes on without a token.
 */
public class SplashActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        if (SingleTon.getSettings().getBoolean("userLogin", false))
            SingleTon.parseJsonLogin();

        if (SingleTon.getSettings().getString("tok", "").length() == 0 && Connectivity.isConnected(this)) {
            try {
                JSONObject cg = new JSONObject();
                cg.put("ci", "YOUR_CLIENT_ID");
                cg.put("cs", "YOUR_CLIENT_SECRET");
                cg.put("ap", 1);
                JSONObject json = new JSONObject();
                json.put("cg", cg);

                new ConnectToServer(new Object[]{"tokenanonimo", 34, this, json, 0});
                return;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        launchNext();
    }

    /**
     * Code 33: this screen sends no request with it; a reply there only lets the start go on.
     */
    public void getResponse(String response) {
        launchNext();
    }

    /**
     * Code 34: {"ok":1,"sesion":{"access":…}}, the same shape as the logout reply. The token is
     * stored encrypted under "tok" as MainActivity.getResponse does.
     */
    public void getResponseToken(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            if (jsonObject.getInt("ok") == 1) {
                String token = jsonObject.getJSONObject("sesion").getString("access");
                SingleTon.getEditor().putString("tok", Encript.encrypt(token, SingleTon.mContext));
                SingleTon.getEditor().commit();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        launchNext();
    }

    private void launchNext() {
        if (isFinishing())
            return;
        boolean slideOnMain = SingleTon.getSettings().getBoolean(Keys.IS_SLIDEONMAIN, true);
        startActivity(new Intent(this, slideOnMain ? SplashInfoSlideFragment.class : MainActivity.class));
        finish();
    }
}
