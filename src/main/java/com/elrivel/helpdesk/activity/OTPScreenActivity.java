package com.elrivel.helpdesk.activity;

import androidx.appcompat.app.AppCompatActivity;

// A screen not in this part of the app.
public class OTPScreenActivity extends AppCompatActivity {
}
