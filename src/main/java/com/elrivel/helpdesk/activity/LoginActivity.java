package com.elrivel.helpdesk.activity;

import androidx.appcompat.app.AppCompatActivity;

// A screen not in this part of the app.
public class LoginActivity extends AppCompatActivity {
}
