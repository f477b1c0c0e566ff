/*
 * Sends requests to the app's server through Ion and hands the raw response string back through an
 * OnComplete callback. Each Send method first checks connectivity with
 * Utils.isConnectingToInternet and does nothing when it returns false, so onComplete is then never
 * called. Most variants show a ProgressDialog before the request and dismiss it first thing in the
 * callback, before onComplete runs. They differ in HTTP method and in whether a seven-second
 * timeout, the stored Usertoken header and a try/catch around onComplete are applied. The endpoint
 * constants are built once, at class initialization, by plain string concatenation on SERVER_URL.
 */
package com.dradetro.myfriendsforever.helper;

import android.app.ProgressDialog;
import android.content.Context;

import com.google.gson.JsonObject;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.builder.Builders;
import com.koushikdutta.ion.builder.FutureBuilder;
import com.dradetro.myfriendsforever.R;

/**
 * Every method is static and the class has no instance fields, so the object handed out by
 * getInstance carries no state.
 */
public class ServerConnection {
    private static ServerConnection INSTANCE;
    /**
     * The system property "myfriendsforever.server_url" points the app at another server.
     */
    public static final String SERVER_URL = System.getProperty("myfriendsforever.server_url", "https://api.example/myfriendsforever/");
    /**
     * SERVER_URL is joined with no separator, so the property value needs a trailing slash.
     * Because these are static finals, the property must be set before this class is first loaded.
     * Example: login resolves to SERVER_URL followed by app/authentication/login.
     */
    public static final String BASE_URL = SERVER_URL  + "app/";

    /**
     * Each constant below appends one last path segment to this prefix, and those segments do not
     * always match the constant names; register ends in doregister and isQRCodeExist ends in
     * qrcodeExists.
     */
    public static final String authentication = BASE_URL + "authentication/";
    public static final String login = authentication + "login";
    public static final String logout = authentication + "logout";
    public static final String register = authentication + "doregister";
    public static final String getfield = authentication + "getfield";
    public static final String planetcodeExists = authentication + "planetcodeExists";
    public static final String planetUserListing= authentication + "planetUserListing";
    public static final String planetListing= authentication + "planetListing";
    public static final String isQRCodeExist= authentication + "qrcodeExists";
    public static final String getProfile= authentication + "get_profile_detail";
    public static final String getProfessionalProfile= authentication + "get_professional_profile_detail";
    public static final String forgotPassword = authentication + "forgotPassword";
    public static final String changePassword = authentication + "changePassword";
    public static final String addPlanet = authentication + "addPlanet";
    public static final String joinPlanet = authentication + "joinPlanet";
    public static final String updateProfile = authentication + "update_profile";
    public static final String updateProfProfile = authentication + "addprofessionalProfile";
    public static final String user_abuse = authentication + "user_abuse";

    /**
     * Location lookups use a separate city/ prefix under BASE_URL; for example, getCityList ends
     * in app/city/get_city.
     */
    public static final String city = BASE_URL + "city/";
    public static final String getCountryList = city +"country";
    public static final String getStateList = city +"state";
    public static final String getCityList = city +"get_city";

    /**
     * The method is synchronized and re-checks INSTANCE, so two threads that both saw null in
     * getInstance still create only one object.
     */
    private static synchronized void createInstance() {
        if (INSTANCE == null) {
            INSTANCE = new ServerConnection();
        }
    }

    /**
     * Dismissing after the owning window is gone can throw IllegalArgumentException. It is
     * swallowed so that the caller's onComplete still runs.
     */
    private static void dismiss(ProgressDialog dialog) {
        try {
            // The null check and isShowing make a second call, or a call on a dialog already
            // closed elsewhere, do nothing.
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        } catch (final IllegalArgumentException e1) {
        }
    }

    /**
     * The first check is done without the lock, so calls made after INSTANCE is set skip the
     * synchronized createInstance.
     */
    public static ServerConnection getInstance() {
        if (INSTANCE == null) {
            createInstance();
        }
        return INSTANCE;
    }
    /**
     * Sends obj as a JSON POST body behind a progress dialog, with no timeout set and no Usertoken
     * header.
     */
    public static void SendHTTPRequetWithoutTimer(Context mContext, final String url, JsonObject obj,
                                                  final OnComplete onComplete) {
        if (Utils.isConnectingToInternet(mContext)) {
            Utils.isLogRead("url", url + "-" + obj);
            final ProgressDialog dialog = ProgressDialog.show(
                    mContext,
                    null,
                    mContext.getResources().getString(R.string.please_wait));
            Ion.with(mContext)
                    .load("POST", url)
                    .setJsonObjectBody(obj)
                    .asString()
                    .setCallback(new FutureCallback<String>() {

                        @Override
                        public void onCompleted(Exception e, final String result) {
                            dismiss(dialog);
                            // Exceptions thrown by onComplete are caught and printed here, so a
                            // failing handler does not propagate out of Ion's callback. The dialog
                            // is already dismissed by this point.
                            try {
                                Utils.isLogRead("result",
                                            "Result = " + result);

                                // The exception and the body string go to the caller unparsed, so
                                // the caller must check e before trusting result.
                                onComplete.onRequestComplete(e, result);

                            } catch (Exception e2) {
                                e2.printStackTrace();
                            }

                        }
                    });


        }
    }
    /**
     * Like SendHTTPRequet, but when obj is non-null it also sends the stored Usertoken header and
     * an explicit JSON content type. With a null obj it POSTs no body and no header, only the
     * timeout.
     */
    public static void SendHTTPRequetWithHeader(Context mContext, final String url, JsonObject obj,
                                                final OnComplete onComplete) {
        if (Utils.isConnectingToInternet(mContext)) {
            Utils.isLogRead("url", "url: " + url + " - " + obj);
            final ProgressDialog dialog = ProgressDialog.show(
                    mContext,
                    null,
                    mContext.getResources().getString(R.string.please_wait));

            Builders.Any.B b = Ion.with(mContext)
                    .load("POST", url);
            if (obj != null) {
                // Ion's timeout is in milliseconds. After 7 s the request ends and onComplete
                // receives the exception in e.
                b.setTimeout(7000);
                // The token is read at send time, so a token stored after login is used by the
                // next request. An empty string is the default when none is stored.
                b.setHeader("Usertoken", Prefs.getString(Constants.TOKEN,""));
                b.setHeader("Content-Type", "application/json");

                FutureBuilder builder = b.setJsonObjectBody(obj);
                builder.asString().setCallback(new FutureCallback<String>() {

                    @Override
                    public void onCompleted(Exception e, final String result) {
                        // The dialog is dismissed before onComplete, so it closes even if the
                        // handler throws. Unlike the variant without a timer, such an exception is
                        // not caught here.
                        dismiss(dialog);
                        Utils.isLogRead("result",
                                "Result = " + result + " Ex " + e);

                        onComplete.onRequestComplete(e, result);
                    }
                });


            } else {
                // With a null obj no body is attached, so the POST goes out empty with the same
                // 7000 ms timeout.
                b.setTimeout(7000).asString()
                        .setCallback(new FutureCallback<String>() {

                            @Override
                            public void onCompleted(Exception e, final String result) {
                                dismiss(dialog);
                                Utils.isLogRead("result",
                                        "Result = " + result);

                                onComplete.onRequestComplete(e, result);
                            }
                        });
            }
        }
    }

    /**
     * POST with a 7000 ms timeout and no custom headers. A null obj means no body is sent instead
     * of a JSON body.
     */
    public static void SendHTTPRequet(Context mContext, final String url, JsonObject obj,
                                final OnComplete onComplete) {
        if (Utils.isConnectingToInternet(mContext)) {
            Utils.isLogRead("url", "url: " + url + " - " + obj);
            final ProgressDialog dialog = ProgressDialog.show(
                    mContext,
                    null,
                    mContext.getResources().getString(R.string.please_wait));
            Builders.Any.B b = Ion.with(mContext)
                    .load("POST", url);
            if (obj != null) {
                b.setTimeout(7000);
                b.setJsonObjectBody(obj).asString().setCallback(new FutureCallback<String>() {

                    @Override
                    public void onCompleted(Exception e, final String result) {
                        dismiss(dialog);
                        Utils.isLogRead("result",
                                "Result = " + result + " Ex " + e);

                        onComplete.onRequestComplete(e, result);
                    }
                });


            } else {
                b.setTimeout(7000).asString()
                        .setCallback(new FutureCallback<String>() {

                            @Override
                            public void onCompleted(Exception e, final String result) {
                                dismiss(dialog);
                                Utils.isLogRead("result",
                                        "Result = " + result);

                                onComplete.onRequestComplete(e, result);
                            }
                        });
            }
        }
    }

    /**
     * There is no progress dialog, so there is nothing to dismiss. The Usertoken header and JSON
     * content type are always sent, and no timeout is set.
     */
    public static void SendHTTPRequetWithoutLoader(Context mContext, final String url, JsonObject obj,
                                                       final OnComplete onComplete) {
        if (Utils.isConnectingToInternet(mContext)) {
            Utils.isLogRead("url", url + "-" + obj);
            Ion.with(mContext)
                    .load("POST", url)
                    .setHeader("Usertoken", Prefs.getString(Constants.TOKEN,""))
                    .setHeader("Content-Type", "application/json")
                    .setJsonObjectBody(obj)
                    .asString()
                    .setCallback(new FutureCallback<String>() {

                        @Override
                        public void onCompleted(Exception e, final String result) {
                            try {
                                Utils.isLogRead("result",
                                        "Result = " + result);
                                onComplete.onRequestComplete(e, result);
                            } catch (Exception e2) {
                                e2.printStackTrace();
                            }
                        }
                    });
        }
    }

    /**
     * Issues a GET to url with obj attached as a JSON body, behind a progress dialog, with
     * onComplete wrapped in a try/catch as in SendHTTPRequetWithoutTimer.
     */
    public static void SendHTTPRequetGETMethod(Context mContext, final String url, JsonObject obj,
                                         final OnComplete onComplete) {
        if (Utils.isConnectingToInternet(mContext)) {
            Utils.isLogRead("url", url + "-" + obj);
            final ProgressDialog dialog = ProgressDialog.show(
                    mContext,
                    null,
                    mContext.getResources().getString(R.string.please_wait));
            Ion.with(mContext)
                    .load("GET", url)
                    .setJsonObjectBody(obj)
                    .asString()
                    .setCallback(new FutureCallback<String>() {

                        @Override
                        public void onCompleted(Exception e, final String result) {
                            dismiss(dialog);
                            try {
                                Utils.isLogRead("result",
                                        "Result = " + result);

                                onComplete.onRequestComplete(e, result);

                            } catch (Exception e2) {
                                e2.printStackTrace();
                            }

                        }
                    });

        }
    }
}
