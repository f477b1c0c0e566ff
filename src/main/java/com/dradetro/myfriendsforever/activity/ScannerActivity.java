/*
 * Runs a full-screen QR scanner whose camera starts on create and resume and stops on pause. A
 * decoded code is posted to the server as "qr_code", and the reply is handled on the UI thread. On
 * success the returned planet code is written into the registration screen's promo field. The
 * activity then either returns to the planets flow or stores the planet id and opens registration
 * step two, and it finishes in both cases; failures show a dialog.
 */
package com.dradetro.myfriendsforever.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.WindowManager;

import com.google.gson.JsonObject;
import com.google.zxing.Result;
import com.dradetro.myfriendsforever.R;
import com.dradetro.myfriendsforever.helper.Constants;
import com.dradetro.myfriendsforever.helper.DialogAlert;
import com.dradetro.myfriendsforever.helper.OnComplete;
import com.dradetro.myfriendsforever.helper.Prefs;
import com.dradetro.myfriendsforever.helper.ServerConnection;

import me.dm7.barcodescanner.zxing.ZXingScannerView;

import org.json.JSONObject;

public class ScannerActivity extends Activity implements ZXingScannerView.ResultHandler {
    private ZXingScannerView mScannerView;

    @Override
    protected void onCreate(Bundle state) {
        super.onCreate(state);
        // Hides the status bar so the camera preview fills the whole screen.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        mScannerView = new ZXingScannerView(this);   // Programmatically initialize the scanner view
        setContentView(mScannerView);                // Set the scanner view as the content view
        mScannerView.setResultHandler(this);
        mScannerView.startCamera();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mScannerView != null)
            mScannerView.stopCamera();           // Stop camera on pause
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mScannerView != null)
            mScannerView.startCamera();          // Start camera on resume
    }

    @Override
    public void handleResult(com.google.zxing.Result rawResult) {

        // Stopping the camera first keeps more frames from being decoded while the lookup runs;
        // this class restarts it only in onResume.
        mScannerView.stopCamera();
        QRCodeExist(rawResult.getText());


    }


    private void QRCodeExist(String rawResult) {
        try {
            // Request body is {"qr_code": <decoded text>}.
            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("qr_code", rawResult);
            ServerConnection.SendHTTPRequet(ScannerActivity.this,
                    ServerConnection.isQRCodeExist,
                    jsonObject, new OnComplete() {
                        @Override
                        public void onRequestComplete(Exception error, String Response) {
                            // The error argument is not read; the handler decides from the
                            // response string alone, and a null response shows the generic
                            // message.
                            handlewQRCodeExistResponse(Response);
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void handlewQRCodeExistResponse(final String res) {
        // Posts to the UI thread so the view updates and dialogs below run there, whichever thread
        // calls the callback.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (res != null) {
                    try {
                        JSONObject object = new JSONObject(res);
                        String message = object.getString("message");
                        String success = object.getString("success");
                        // Only the literal "yes" counts as success; any other value shows the
                        // server's message.
                        if (success.equals("yes")) {
                            JSONObject data = object.getJSONObject("data");
                            String planet_code = data.getString("planet_code");
                            String planet_id = data.getString("planet_id");
                            // Uses the shared registration screen instance; if that or the
                            // PlanetsActivity instance is missing, the exception is caught below
                            // and the generic message is shown.
                            RegisterStepOneActivity.getInstance().binding.etPromoCode.setText(planet_code);
                            // When the planets flow set isPlanet, the flag is cleared so the next
                            // scan takes the registration path.
                            if (PlanetsActivity.getInstance().isPlanet) {
                                PlanetsActivity.getInstance().isPlanet = false;
                                onBackPressed();
                            } else {
                                Prefs.putString(Constants.planetId, planet_id);
                                startActivity(new Intent(ScannerActivity.this, RegisterStepTwoActivity.class));
                            }
                            // Runs after either branch, so the scanner does not stay in the back
                            // stack.
                            finish();
                        } else {
                            DialogAlert.show_alert_back(ScannerActivity.this, message);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        DialogAlert.show_alert_back(ScannerActivity.this, getResources().getString(R.string.result_null_msg));
                    }
                } else {
                    DialogAlert.show_alert_back(ScannerActivity.this, getResources().getString(R.string.result_null_msg));
                }
            }
        });
    }


}
