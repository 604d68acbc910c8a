/*
 * Loads a Bible dictionary from the bundled d.json asset, lists the entry names, narrows the list
 * as the user types, and shows an entry's description in a dialog when its row is tapped. onCreate
 * wires the views and listeners, shows a spinner and starts LongOperation, which parses the asset
 * into dataModels in the background. onPostExecute then builds the adapter, copies the loaded
 * entries into OriginalData and closes the spinner. The search watcher refills dataModels in place
 * from OriginalData on every change and notifies the adapter, and row taps index into dataModels,
 * so the rows, the filter and the dialogs all work from that one list.
 */
package com.valneren.ambbible.ac.knowyourmemoryverses;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import com.valneren.ambbible.R;
import com.valneren.ambbible.ac.base.BaseActivity;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import yuku.afw.V;

public class DictionaryActivity extends BaseActivity {
    private ListView lv;
    /**
     * Entries currently listed: every entry after loading, only the matches while a search is
     * active.
     */
    ArrayList<Dictionary> dataModels;
    private CustomAdapter adapter; // Creating array adapter to set data in listview
    EditText inputSearch;
    /**
     * Full unfiltered entries, filled once in onPostExecute; it stays empty until loading
     * finishes, so any text typed earlier matches nothing.
     */
    ArrayList<Dictionary> OriginalData;
    /**
     * Scratch list for one search pass; it is cleared at the end of each pass so matches never
     * carry over to the next keystroke.
     */
    ArrayList<Dictionary> searchResults;
    ProgressDialog progressBar;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dic);
        // Keeps the keyboard closed on opening even though the search field is on screen.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        searchResults = new ArrayList<>();

        dataModels = new ArrayList<>();
        OriginalData = new ArrayList<>();
        Toolbar bar = V.get(this, R.id.toolbara);
        setSupportActionBar(bar);
        setTitle("Bible Dictionary");
        bar.setBackgroundColor(getResources().getColor(R.color.red));
        bar.setNavigationIcon(R.drawable.abc_ic_ab_back_material);
        bar.setNavigationOnClickListener(view -> navigateUp());

        AdMobAdsUtils mobAdsUtils=new AdMobAdsUtils(this);
        mobAdsUtils.loadBanner();

        progressBar = new ProgressDialog(this);
        progressBar.setCancelable(true);
        progressBar.setMessage("Loading ...");
        progressBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        // This later call overrides the true set above, so the user cannot dismiss the spinner and
        // only onPostExecute closes it.
        progressBar.setCancelable(false);
        progressBar.show();

        ImageButton backButton = findViewById(R.id.bt);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        lv = findViewById(R.id.list_view);
        inputSearch = findViewById(R.id.inputSearch);

        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // position indexes dataModels, which holds exactly the rows on screen, so after a
                // search for "abe" row 0 is the first match rather than the first entry overall.
                Dictionary dataModel = dataModels.get(position);

                AlertDialog.Builder builder = new AlertDialog.Builder(DictionaryActivity.this);
                // Concatenating with "" turns a null name or description into the text "null"
                // instead of passing null to the dialog.
                builder.setTitle(""+dataModel.getName());
                builder.setMessage(""+dataModel.getDes());
                // Not cancelable, so the Okay button is the only way to close the dialog.
                builder.setCancelable(false);
                builder.setPositiveButton("Okay", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });

                AlertDialog alertDialog = builder.create();
                alertDialog.show();
            }
        });

        //Adding TextChangeListener to EditText for filter
        inputSearch.addTextChangedListener(new TextWatcher() {
            // Runs on the main thread at each keystroke; runOnUiThread called from that thread
            // runs its block at once.
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String text = inputSearch.getText().toString();
                if (text.length() < 1) {
                    dataModels.clear();
                    dataModels.addAll(OriginalData);

                    //Update your UI here...
                    runOnUiThread(new Runnable() {
                        public void run() {

                            if (adapter != null && dataModels != null) {

                                adapter.notifyDataSetChanged();
                            }
                        }
                    });
                } else {
                    // Each pass filters the full OriginalData rather than the previous result, so
                    // deleting characters widens the list again: going from "abel" back to "ab"
                    // brings back every name containing "ab".
                    dataModels.clear();
                    dataModels.addAll(OriginalData);

                    //Searching search
                    for (int i = 0; i < dataModels.size(); i++) {
                        String Name = dataModels.get(i).getName();
                        // Both sides are lower-cased, so "abe" finds "Abel" as well.
                        if (Name.toLowerCase().contains(text.toLowerCase()) || Name.equalsIgnoreCase(text)) {
                            searchResults.add(dataModels.get(i));
                        }
                    }
                    // Swaps the matches into the shown list, then empties the scratch list for the
                    // next pass.
                    dataModels.clear();
                    dataModels.addAll(searchResults);

                    searchResults.clear();
                    //Update your UI here...
                    runOnUiThread(new Runnable() {
                        public void run() {

                            // adapter stays null until onPostExecute, so text typed before loading
                            // ends only changes the list.
                            if (adapter != null) {
                                adapter.notifyDataSetChanged();
                            }
                        }
                    });
                }


            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });



        LongOperation op = new LongOperation();
        op.execute();




    }

    private class LongOperation extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... key) {
            try { //Getting all json into a single json array
                JSONArray jsonArray = new JSONArray(loadJSONFromAsset());
                for (int i = 0; i < jsonArray.length(); i++) {
                    // Each element needs string fields kjv_name and kjv_description; getString
                    // throws JSONException when one is missing, which ends the loop and keeps the
                    // entries already added.
                    JSONObject jsonobject = jsonArray.getJSONObject(i);

                    Log.d("Details-->", jsonobject.getString("kjv_name"));
                    Log.e("formula_value", jsonobject.getString("kjv_name"));

                    String name = jsonobject.getString("kjv_name");
                    // Strips only these four exact tags, so "<p>Son of Adam</p>" becomes "Son of
                    // Adam" while any other markup stays in the text.
                    String des = jsonobject.getString("kjv_description")
                            .replace("<p>","")
                            .replace("</p>","")
                            .replace("<blockquote>","")
                            .replace("</blockquote>","");
                      // Adding dictionary entry to the list
                    dataModels.add(new Dictionary(name,des));
                }
            } catch (JSONException e) {
                e.printStackTrace();
                Log.e("JSON2",e.toString());
            }
            return "Executed";
        }

        @Override
        protected void onPostExecute(String result) {

            // Runs on the main thread after parsing, so the list gets its adapter only once every
            // parsed entry is in dataModels.
            adapter = new CustomAdapter(dataModels, getApplicationContext()); //calling the adapter to set data into listview
            lv.setAdapter(adapter);

            // Snapshot the search filter rebuilds from; it is taken here, before any filter pass
            // can edit dataModels.
            OriginalData.addAll(dataModels);

            if(progressBar.isShowing()) {
                progressBar.cancel();
            }

        }

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected void onProgressUpdate(Void... values) {
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The colour string stored under ThemeColour in MyPref falls back to default_theme_color;
        // Color.parseColor throws IllegalArgumentException if that string is not a valid colour.
        SharedPreferences Pref = getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE);
        ActionBar bar=getSupportActionBar();
        if (bar != null) {
            bar.setBackgroundDrawable(new ColorDrawable(Color.parseColor(Pref.getString("ThemeColour", getResources().getString(R.string.default_theme_color)))));
            // setStatusBarColor exists from API 21, and the status bar is recoloured only when an
            // action bar is present.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window window = getWindow();
                window.setStatusBarColor(Color.parseColor(Pref.getString("ThemeColour", getResources().getString(R.string.default_theme_color))));
            }
        }
    }

    /**
     * Returns the whole asset as one UTF-8 string, or null when opening or reading it throws
     * IOException.
     */
    public String loadJSONFromAsset() {
        String json = null;
        try {
            InputStream is = getAssets().open("d.json");
            // The buffer is sized from available() and then filled by a single read call.
            int size = is.available();
            Log.e("Size",""+size);
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            json = new String(buffer, "UTF-8");
        } catch (IOException ex) {
            Log.e("JSON3",ex.toString());
            return null;
        }
        return json;
    }

}
