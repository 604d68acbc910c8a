package com.valneren.ambbible.ac;

import com.valneren.ambbible.ac.base.BaseActivity;

// SHELL (issue 4 fills it): theme colour and "ask for verse".
public class SettingsActivity extends BaseActivity {
}
