/*
 * Shows a static about text: the fragment inflates its layout, fills the text view with HTML from
 * a string resource and lets it scroll, and it empties the options menu while it is shown.
 */
package com.valneren.ambbible.ac.knowyourmemoryverses;

import android.app.Fragment;
import android.os.Bundle;
import android.text.Html;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valneren.ambbible.R;

public class AboutUsFragment extends Fragment {
    TextView txtAboutText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Passing false leaves attaching the view to the fragment's container.
        View root = inflater.inflate(
                R.layout.layout_fragment_aboutus, container, false);

        setupUI(root);

        return root;
    }

    private void setupUI(View root) {
        txtAboutText = root.findViewById(R.id.txtAboutText);
        txtAboutText.setText(Html.fromHtml(getResources().getString(R.string.aboutus)));
        txtAboutText.setMovementMethod(new ScrollingMovementMethod());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed so the system calls onPrepareOptionsMenu, which then clears every item.
        setHasOptionsMenu(true);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        menu.clear();
    }
}
