package com.valneren.ambbible.ac;

import com.valneren.ambbible.ac.base.BaseActivity;

// SHELL (issue 4 fills it): topical verses.
public class TopicalBibleVersesActivity extends BaseActivity {
}
