/*
 * Collects a name, mobile number and email address, checks them in a fixed order and submits them
 * to the server's login call. Validation stops at the first bad field, sets an error on it and
 * gives it focus; the network is checked only after every field passes. While the request runs a
 * progress dialog from Request_loader is shown, and every callback path hides it. A reply whose
 * "success" field is "1" stores the name, email and returned uid in shared preferences, opens
 * MainActivity and finishes this screen; any other outcome shows a modal alert built by Alert.
 */
package com.dradazo.rojgarnews.ui;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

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

public class Login extends AppCompatActivity {
    private Button btn_login;
    private EditText edt_name;
    private EditText edt_email_address;
    private EditText edt_mobile;
    private TextView tv_login;
    private boolean doubleclick = false;
    /**
     * Holds the dialog from the latest Alert call; each call builds a new one and replaces it
     * here.
     */
    private Dialog Internet;
    /**
     * Progress dialog shown for the length of the login request.
     */
    private Request_loader Loader;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        init();
    }
    private void init() {
        edt_name= (EditText) findViewById(R.id.edt_name);
        edt_email_address= (EditText) findViewById(R.id.edt_email_address);
        edt_mobile= (EditText) findViewById(R.id.edt_mobile);
        btn_login = (Button) findViewById(R.id.btn_login);
        tv_login= (TextView) findViewById(R.id.txt_login);
        edt_name.setTypeface(Approjgarnews.getInstance().getTypeface());
        edt_mobile.setTypeface(Approjgarnews.getInstance().getTypeface());
        edt_email_address.setTypeface(Approjgarnews.getInstance().getTypeface());
        tv_login.setTypeface(Approjgarnews.getInstance().getTypeface());
        btn_login.setTypeface(Approjgarnews.getInstance().getTypeface());
        Loader = new Request_loader(Login.this);
        btn_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login_validation();
            }
        });
    }
    public boolean isValidEmail(String email) {
        boolean isValidEmail = false;
        String emailExpression = "^[\\w\\.-]+@([\\w\\-]+\\.)+[A-Z]{2,4}$";
        Pattern pattern = Pattern.compile(emailExpression, Pattern.CASE_INSENSITIVE);
        Matcher matcher = pattern.matcher(email);
        // matches needs the whole string to fit the pattern, not just a part of it.
        if (matcher.matches()) {
            isValidEmail = true;
        }
        return isValidEmail;
    }
    private void login_validation()
    {
        // After trimming, one non-space character is enough for a name.
        if(edt_name.getText().toString().trim().length()<= 0) {
            edt_name.setError(getString(R.string.invalid_name));
            edt_name.requestFocus();
        }
        else if(!isValidPhoneNumber( edt_mobile.getText().toString().trim())) {
            edt_mobile.setError(getString(R.string.invalid_mobile));
            edt_mobile.requestFocus();
        }
       else if(edt_email_address.getText().toString().trim().equalsIgnoreCase("")) {
            edt_email_address.setError(getString(R.string.invalid_email));
            edt_email_address.requestFocus();
        }
        else if(!isValidEmail( edt_email_address.getText().toString().trim())) {
            edt_email_address.setError(getString(R.string.invalid_email1));
            edt_email_address.requestFocus();
        }
        else if (NetworkCheck.isInternetOn(Login.this)) {
            submitlogin();
        } else {
            Alert(getResources().getString(R.string.please_connect_to_the_internet));
        }
    }
    void submitlogin()
    {
        // Shown before enqueue; a missing body goes through onFailure, which also hides it, so the
        // dialog never stays up.
        Loader.showpDialog();
        ImageAPI apiCall = Approjgarnews.getInstance().getAdapter();
        // Field values are read again and trimmed at send time, matching what was validated.
        Call<ResponseBody> responseBodyCall = apiCall.userlogin(edt_name.getText().toString().trim(),edt_mobile.getText().toString().trim(),edt_email_address.getText().toString().trim());
        responseBodyCall.enqueue(new Callback<ResponseBody> () {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.body() == null) {
                    // An error status comes without a body and is handled as a failed request.
                    onFailure(call, new IOException(response.message()));
                    return;
                }
                try {
                    String responceResult = response.body().string();
                    if (responceResult != null) {
                        try {
                            JSONObject jsonObjectTmp = new JSONObject(responceResult);
                          // A missing "success" key makes getString throw, and the catch below
                          // shows the login error.
                          if(jsonObjectTmp.getString("success").equals("1"))
                          {
                              Approjgarnews.getInstance().getSharedPrefs().SaveUNAME(edt_name.getText().toString().trim());
                              Approjgarnews.getInstance().getSharedPrefs().SaveUEMAIL(edt_email_address.getText().toString().trim());
                              // If "uid" is absent, getString throws after the name and email are
                              // saved; the catch shows the alert and MainActivity is not opened.
                              Approjgarnews.getInstance().getSharedPrefs().SaveUID(jsonObjectTmp.getString("uid"));
                              Intent i = new Intent(Login.this, MainActivity.class);
                              startActivity(i);
                              overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                              // Finishing removes this screen, so Back from MainActivity does not
                              // return to the login form.
                              finish();
                          }
                            else
                          {
                                Alert(getString(R.string.login_error));
                          }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Alert(getString(R.string.login_error));
                        }
                    }
                } catch (IOException e) {
                    Alert(getString(R.string.login_error));
                }
                // Runs after both the success and error branches, including after finish has been
                // called.
                Loader.hidepDialog();
            }
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Loader.hidepDialog();
                Alert(getString(R.string.login_error));
            }});
    }
    /**
     * Builds a fresh, untitled, centered dialog whose only way out is the OK button, since it
     * cannot be cancelled by Back or an outside touch.
     */
    private void Alert(String Message) {
        Internet = new Dialog(Login.this);
        Internet.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Internet.setContentView(R.layout.alert_internet_layout);
        Internet.setCancelable(false);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(Internet.getWindow().getAttributes());
        // Full screen width with content height, centered vertically.
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER;
        Internet.getWindow().setAttributes(lp);
        TextView Texttitle = (TextView) Internet.findViewById(R.id.txttitle_internet);
        Texttitle.setTypeface(Approjgarnews.getInstance().getTypeface());
        TextView Textmessage = (TextView) Internet.findViewById(R.id.txtmessage_internet);
        Button btnok = (Button) Internet.findViewById(R.id.btnok);
        btnok.setTypeface(Approjgarnews.getInstance().getTypeface());
        // Only the message changes; the title keeps the layout's text.
        Textmessage.setText(Message);
        btnok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Internet.cancel();
            }
        });
        Internet.show();
    }
    /**
     * Rejects only input made wholly of letters, then checks length 6 to 13: "abcdefg" fails,
     * "12345" fails, "98765 43210" (11 characters) passes, and so does "12ab34", since mixed text
     * is not all letters.
     */
    private boolean isValidPhoneNumber(CharSequence phoneNumber) {
        if (!Pattern.matches("[a-zA-Z]+", phoneNumber)) {
            if (phoneNumber.length() < 6 || phoneNumber.length() > 13) {
                return false;
            } else {
                return true;
            }
        }
        return false;
    }
}
