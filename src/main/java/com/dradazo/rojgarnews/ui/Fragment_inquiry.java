/*
 * Collects a name, mobile number, email and address, checks them and posts them to the server as
 * an inquiry. A tap on the submit button runs the checks in a fixed order and stops at the first
 * bad field, marking it with an error and giving it focus. Only when all checks pass and a
 * connection is present does submitinquiry show a progress dialog and send the trimmed values
 * asynchronously. Its callback hides the dialog and reports the result in a modal alert, clearing
 * the form on success. The email field is prefilled from the device's Google accounts when the
 * view is first built.
 */
package com.dradazo.rojgarnews.ui;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.dradazo.rojgarnews.Approjgarnews;
import com.dradazo.rojgarnews.R;
import com.dradazo.rojgarnews.comman.NetworkCheck;
import com.dradazo.rojgarnews.comman.Request_loader;
import com.dradazo.rojgarnews.interfaces.ImageAPI;

import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Fragment_inquiry extends Fragment {

    /**
     * Built once per fragment instance, so typed values survive a return to this screen.
     */
    private View parentView;

    // UI Reference variables.
    private Request_loader Loader;
    private Button btnsubmit;
    private TextView edt_name,edt_mobile,edt_email,edt_address;
    /**
     * Holds the most recent alert dialog; each Alert call replaces it with a new one.
     */
    private Dialog Internet;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (parentView == null) {
            parentView = inflater.inflate(R.layout.fragment_inquiry, container, false);
            init();
        }
        // The ad is requested every time the view is handed out, even when the cached view is
        // reused.
        loadads();
        getActivity().setTitle(R.string.inquiry);
        return parentView;
    }

    // Initialized Google Admob.
    private void loadads() {

        // Initialize the Mobile Ads SDK.
        String admobBanner = getResources().getString(R.string.appid);
        MobileAds.initialize(getActivity(), admobBanner);

        // Create an ad request.
        AdView mAdView = (AdView) parentView.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().
                build();

        mAdView.loadAd(adRequest);
    }

    // Initialized layout.
    private void init() {

        // set typeface.
        btnsubmit = (Button) parentView.findViewById(R.id.btn_send);
        btnsubmit.setTypeface(Approjgarnews.getInstance().getTypeface());
        edt_name = (TextView) parentView.findViewById(R.id.edt_name);
        edt_name.setTypeface(Approjgarnews.getInstance().getTypeface());
        edt_mobile = (TextView) parentView.findViewById(R.id.edt_mobile);
        edt_mobile.setTypeface(Approjgarnews.getInstance().getTypeface());
        edt_email = (TextView) parentView.findViewById(R.id.edt_email);
        edt_email.setTypeface(Approjgarnews.getInstance().getTypeface());
        edt_address = (TextView) parentView.findViewById(R.id.edt_address);
        edt_address.setTypeface(Approjgarnews.getInstance().getTypeface());
        // Must run after edt_email is looked up, since it writes into that field.
        setemail();

        // init loader amd click event.
        Loader = new Request_loader(getActivity());
        btnsubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                // Nothing is sent from here directly; submission happens only when validation
                // passes.
                Check_validation();
            }
        });
    }

    // Send inquiry.
    void submitinquiry()
    {
        // The progress dialog is hidden in both callbacks, and onFailure also covers a response
        // with no body.
        Loader.showpDialog();
        ImageAPI apiCall = Approjgarnews.getInstance().getAdapter();
        // Values are trimmed before sending, the same form the checks use.
        Call<ResponseBody> responseBodyCall= apiCall.sendinquiry(edt_name.getText().toString().trim(),
                edt_mobile.getText().toString().trim(),edt_email.getText().toString().trim(),
                edt_address.getText().toString().trim());

        responseBodyCall.enqueue(new Callback<ResponseBody>() {

            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // A rotation may have replaced this screen while the request ran; the old one shows nothing.
                if (!isAdded()) {
                    return;
                }
                if (response.body() == null) {
                    // An error status comes without a body and is handled as a failed request.
                    onFailure(call, new IOException(response.message()));
                    return;
                }
                try {
                    String responceResult=response.body().string();
                    if (responceResult != null)
                    {
                        try
                        {
                            JSONObject jobjItem=new JSONObject(responceResult);
                            // Only the exact string "1" in "success" clears the form and shows the
                            // success alert; a missing "success" key throws JSONException and
                            // shows the error alert.
                            if (jobjItem.getString("success").equals("1")){
                                edt_name.setText("");
                                edt_mobile.setText("");
                                edt_email.setText("");
                                edt_address.setText("");
                                Alert(getString(R.string.inquiry_success));
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            Alert(getString(R.string.inquiry_error));
                        }
                    }
                } catch (IOException e) {
                    Alert(getString(R.string.inquiry_error));
                }
                Loader.hidepDialog();
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // Only an attached screen can show the alert.
                if (!isAdded()) {
                    return;
                }
                Loader.hidepDialog();
                Alert(getString(R.string.inquiry_error));
            }
        });
    }

    // Input data validation.
    private void Check_validation()
    {
        // Checks run in order name, mobile, empty email, email format, address, so only the first
        // failing field gets an error and focus.
        if (edt_name.getText().toString().trim().equalsIgnoreCase(""))
        {
            edt_name.setError(getString(R.string.invalid_name));
            edt_name.requestFocus();
        }

        else if (!isValidPhoneNumber(edt_mobile.getText()))
        {
            edt_mobile.setError(getString(R.string.invalid_mobile));
            edt_mobile.requestFocus();
        }

        else if (edt_email.getText().toString().trim().equalsIgnoreCase(""))
        {
            edt_email.setError(getString(R.string.invalid_email));
            edt_email.requestFocus();
        }

        else if (!isValidEmail(edt_email.getText().toString().trim()))
        {
            edt_email.setError(getString(R.string.invalid_email1));
            edt_email.requestFocus();
        }

        else if (edt_address.getText().toString().trim().equalsIgnoreCase(""))
        {
            edt_address.setError(getString(R.string.invalid_address));
            edt_address.requestFocus();
        }
        else
        {
            // Validation passed; the connection is checked before any request is built.
            if (NetworkCheck.isInternetOn(getActivity()))
            {
                submitinquiry();
            }
            else
            {
                Alert(getResources().getString(R.string.please_connect_to_the_internet));
            }
        }
    }

    public boolean isValidEmail(String email) {
        boolean isValidEmail = false;

        final String emailExpression = "^[\\w\\.-]+@([\\w\\-]+\\.)+[A-Z]{2,4}$";
        Pattern pattern = Pattern.compile(emailExpression, Pattern.CASE_INSENSITIVE);
        Matcher matcher = pattern.matcher(email);

        if (matcher.matches()) {
            isValidEmail = true;
        }
        return isValidEmail;
    }

    private boolean isValidPhoneNumber(CharSequence phoneNumber)
    {
        boolean check = false;

        // Rejects input made only of letters, then needs a length of 6 to 13 counting every
        // character, untrimmed. Example: "98765 43210" is 11 long and passes; "abc123" also
        // passes, since it is not letters only; empty input fails on length.
        if (!Pattern.matches("[a-zA-Z]+", phoneNumber)) {
            if (phoneNumber.length() < 6 || phoneNumber.length() > 13) {
                check = false;
            } else {
                check = true;
            }
        } else {
            check = false;
        }
        return check;
    }

    private void Alert(String Message)
    {
        // A new non-cancelable dialog is built on each call, so only the OK button closes it.
        Internet = new Dialog(getActivity());
        Internet.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Internet.setContentView(R.layout.alert_internet_layout);
        Internet.setCancelable(false);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(Internet.getWindow().getAttributes());
        // Spans the full width and is centred, with height fitting its content.
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER;
        Internet.getWindow().setAttributes(lp);
        TextView Texttitle=(TextView) Internet.findViewById(R.id.txttitle_internet);
        Texttitle.setTypeface(Approjgarnews.getInstance().getTypeface());
        TextView Textmessage=(TextView) Internet.findViewById(R.id.txtmessage_internet);
        Button btnok=(Button) Internet.findViewById(R.id.btnok);
        btnok.setTypeface(Approjgarnews.getInstance().getTypeface());
        Textmessage.setText(Message);
        btnok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the dialog held in the field, which is the one built by the latest call.
                Internet.cancel();
            }
        });
        Internet.show();
    }

    private void setemail()
    {
        // Each Google account overwrites the field in turn, so with several the last one shows;
        // with none the field is left as it was.
        Account[] accounts = AccountManager.get(getActivity()).getAccountsByType("com.google");
        for (Account account : accounts)
        {
            edt_email.setText(account.name.toString());
        }
    }
}
