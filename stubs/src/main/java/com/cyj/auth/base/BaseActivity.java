// Stand-in for the sign-in library's BaseActivity (com.cyj.auth, not served): MainActivity only
// needs it to be an AppCompatActivity.
package com.cyj.auth.base;

import androidx.appcompat.app.AppCompatActivity;

public class BaseActivity extends AppCompatActivity {
}
