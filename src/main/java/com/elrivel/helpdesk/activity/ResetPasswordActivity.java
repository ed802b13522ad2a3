/*
 * Android screen that takes a new password twice, checks the two fields, and posts the password
 * with an email taken from the launching intent to the reset endpoint through Retrofit. onCreate
 * builds a full-screen layout and wires the toolbar and Update button. Only when the button's
 * checks pass does it call postResetPassword, whose asynchronous callback hides the progress bar
 * and, on a status of "200", opens the login screen. The view fields are shared by the listeners
 * and the callback.
 */
package com.elrivel.helpdesk.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Toast;
import android.widget.Toolbar;

import androidx.appcompat.app.AppCompatActivity;

import com.elrivel.helpdesk.R;
import com.elrivel.helpdesk.RetrofitAPI;
import com.elrivel.helpdesk.utils.RetrofitClientService;
import com.google.gson.JsonObject;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ResetPasswordActivity extends AppCompatActivity {
    Button Update;
    EditText NewPassword;
    EditText ConfirmPassword;
    Toolbar Toolbar;
    ProgressBar loadingPB;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        try {

            // The title feature has to be requested before setContentView. Any exception in this
            // block is only printed, and setup stops at that point, so later views may be left
            // without listeners.
            this.requestWindowFeature(Window.FEATURE_NO_TITLE);
            getSupportActionBar().hide();
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);

            setContentView(R.layout.reset_password);

            Toolbar = findViewById(R.id.toolbar);
            Update = findViewById(R.id.btnUpdate);
            NewPassword = findViewById(R.id.edNewPassword);
            ConfirmPassword = findViewById(R.id.edConfirmPassword);
            loadingPB = findViewById(R.id.LoadingPB);


            // Returns to the OTP screen and finishes this one, so Back does not come back here.
            Toolbar.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent I = new Intent(ResetPasswordActivity.this, OTPScreenActivity.class);
                    startActivity(I);
                    finish();

                }
            });


            Update.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    String validatePassword = NewPassword.getText().toString().trim();
                    String validateConfirmPassword = ConfirmPassword.getText().toString().trim();


                    // This test uses raw lengths while the next two use trimmed text. For example,
                    // two spaces in each field (length 2) skip this branch, then trim to empty and
                    // show "Please Enter New Password".
                    if (NewPassword.getText().toString().length() == 0 && ConfirmPassword.getText().toString().length() == 0) {
                        Toast.makeText(ResetPasswordActivity.this, "Please Enter Both Field", Toast.LENGTH_SHORT).show();
                    } else if (validatePassword.isEmpty()) {
                        Toast.makeText(ResetPasswordActivity.this, "Please Enter New Password", Toast.LENGTH_SHORT).show();
                    } else if (validateConfirmPassword.isEmpty()) {
                        Toast.makeText(ResetPasswordActivity.this, "Please Enter Confirm Password", Toast.LENGTH_SHORT).show();
                    } else {
                        // The untrimmed texts are compared and the untrimmed password is sent, so
                        // "abc " and "abc" count as different.
                        if (NewPassword.getText().toString().equals(ConfirmPassword.getText().toString())) {
                            postResetPassword(NewPassword.getText().toString());
                        } else {
                            Toast.makeText(ResetPasswordActivity.this, "Confirm password is not correct", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Shows a toast for the first field whose trimmed text is empty and returns false; otherwise
     * returns true without comparing the two passwords.
     */
    boolean validateInput() {
        String password = NewPassword.getText().toString().trim();
        String cnfPassword = ConfirmPassword.getText().toString().trim();


         if (password.isEmpty()) {
            Toast.makeText(this, "Please Enter New Password", Toast.LENGTH_SHORT).show();
            return false;
        } else if (cnfPassword.isEmpty()) {
            Toast.makeText(this, "Please Enter Confirm Password", Toast.LENGTH_SHORT).show();
            return false;
        } else {
            return true;
        }
    }

    private void postResetPassword(String password) {
        loadingPB.setVisibility(View.VISIBLE);
        // Read from the "email" extra of the intent that started this screen; it is null if that
        // extra is absent.
        final String user_email = getIntent().getStringExtra("email");
        System.out.println("email" + user_email);

        JsonObject postData = new JsonObject();
        postData.addProperty("email", user_email);
        postData.addProperty("password", password);

        RetrofitAPI api = RetrofitClientService.getClient().create(RetrofitAPI.class);
        Call<JsonObject> saveReply = api.createResetPassword(postData);
        // The request runs asynchronously. Retrofit delivers these callbacks on Android's main
        // thread, so they can touch the views directly.
        saveReply.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                System.out.println("response reset password");
                // Hidden before any parsing, so the spinner stops even if handling below throws.
                loadingPB.setVisibility(View.GONE);
                try {
                    if (response.isSuccessful()) {
                        System.out.println("in success response reset password " + response.body());
                        // The Gson body is re-parsed as an org.json object. A null body or a
                        // missing "status" or "message" key throws and falls to the catch, which
                        // shows "Error". getString turns a numeric 200 into "200".
                        JSONObject jsonObject = new JSONObject(response.body().toString());
                         if (jsonObject.getString("status").equals("200")) {

                             Intent I = new Intent(ResetPasswordActivity.this, LoginActivity.class);
                             startActivity(I);
                             ResetPasswordActivity.this.finish();
                            }
                            // Shown on every parsed 2xx reply, whether or not status was "200".
                            // The application context keeps the toast valid while this activity
                            // finishes.
                            Toast.makeText(getApplicationContext(), jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                         } else {
                            // A non-2xx HTTP status arrives here rather than in onFailure.
                            Toast.makeText(ResetPasswordActivity.this, "Error", Toast.LENGTH_SHORT).show();
                        }
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(ResetPasswordActivity.this, "Error", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // Reached on network or conversion failure, when no HTTP response was obtained.
                t.printStackTrace();
                loadingPB.setVisibility(View.GONE);
                Toast.makeText(ResetPasswordActivity.this, "Error", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
