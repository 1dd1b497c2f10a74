package com.raldelio.emap;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.raldelio.emap.loader.CarLicenseLoader;
import com.raldelio.emap.model.NameTriple;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Searchable list of NameTriple entries; filteredItems holds the matching entries with a header
 * row inserted before each run that shares a first character of the second field.
 */
public class CarLicenseSearchActivity extends Activity {

    EditText searchBox = null;

    private ListView listView = null;

    private ArrayList allItems = new ArrayList();

    ArrayList filteredItems = new ArrayList();

    LayoutInflater inflater;

    LetterIndexHideRunnable hideTipTask = new LetterIndexHideRunnable(this);

    TextView tipView;

    WindowManager windowManager;

    /**
     * Guards hideTip so repeated calls only touch the view once.
     */
    boolean tipShown = false;

    boolean resumed = false;

    String lastLetter = "";

    Handler handler = new Handler();

    final void hideTip() {
        if (tipShown) {
            tipShown = false;
            tipView.setVisibility(View.INVISIBLE);
        }
    }

    final void showTip() {
        tipShown = true;
    }

    final void initTipView() {
        tipView.setVisibility(View.INVISIBLE);
    }

    /**
     * Matching is a case-insensitive substring test on the second field, so an empty key keeps
     * every entry. With reload set, allItems is replaced from CarLicenseLoader; a null load
     * returns before the list is touched.
     */
    final void filter(String key, boolean reload) {
        if (reload) {
            allItems.clear();
            allItems = CarLicenseLoader.loadCarLicenses(CarLicenseSearchActivity.this);

            if (allItems == null) {
                // nothing could be loaded
                return;
            }
        }

        filteredItems.clear();

        Iterator it = allItems.iterator();

        // Starts at "#" so the first match always gets a header, unless its second field itself
        // starts with "#".
        String lastIndex = "#";
        String currIndex = null;
        NameTriple currItem = null;
        ArrayList items = new ArrayList();

        while (it.hasNext()) {
            currItem = (NameTriple) it.next();
            if (currItem.second.toLowerCase().contains(key.toLowerCase())) {
                // items are grouped under a header row per first character
                currIndex = currItem.second.substring(0, 1);

                // A header is added whenever the first character changes, so allItems must already
                // be ordered by that character or the same header appears more than once.
                if (!currIndex.equals(lastIndex)) {
                    // For first character "B" the header row is ("000000", "-B", "B").
                    NameTriple nt = new NameTriple("000000", "-" + currIndex, currIndex);
                    items.add(nt);
                    lastIndex = currIndex;
                }

                items.add(currItem);
            }
        }

        filteredItems = items;

        // The adapter and all list listeners are rebuilt on every call.
        CarLicenseAdapter adapter = new CarLicenseAdapter(CarLicenseSearchActivity.this);
        listView.setAdapter(adapter);
        listView.setItemsCanFocus(false);
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        listView.setOnItemClickListener(new CarLicenseItemClickListener(CarLicenseSearchActivity.this));
    }

    /**
     * Called when the activity is first created. This is where you should do all of your normal static set up: create
     * views, bind data to lists, and so on. This method is passed a Bundle object containing the activity's previous
     * state, if that state was captured. Always followed by onStart().
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.carlicense_search);

        ImageView backBtn = (ImageView)findViewById(R.id.btn_title_back);
        backBtn.setOnClickListener(new CarLicenseSearchBackListener(this));

        inflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        searchBox = (EditText)findViewById(R.id.inputSearchKey);
        listView = (ListView)findViewById(R.id.lv_carlicense);

        searchBox.addTextChangedListener(new CarLicenseTextWatcher(this));

        // Initial load with an empty key shows every entry, grouped.
        filter("", true);

        windowManager = (WindowManager)getSystemService(Context.WINDOW_SERVICE);

        listView.setOnScrollListener(new CarLicenseScrollListener(this));

        tipView = (TextView)inflater.inflate(R.layout.carlicense_tip, null);
        tipView.setVisibility(View.INVISIBLE);

        // Posted rather than run directly, so it runs on the main thread after onCreate has
        // returned.
        handler.post(new LetterIndexShowRunnable(this));

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (windowManager != null) {
            windowManager.removeView(tipView);
        }

        resumed = false;
    }

    /**
     * Called when the system is about to start resuming a previous activity. This method is typically used to commit
     * unsaved changes to persistent data. You should do this quickly as though your process is killed, your activity
     * will not get to run, however, your call will always preceed calling another activities onResume methods so it
     * will be able to coordinate upon its use.
     */
    @Override
    protected void onPause() {
        super.onPause();

        hideTip();

        // resumed is true only between onResume and onPause or onDestroy.
        resumed = false;
    }

    /**
     * Called when an activity begins interacting with the user. At this point the activity is at the top of the
     * activity stack, with user input going to the activity. Always followed by onPause().
     */
    @Override
    protected void onResume() {
        super.onResume();
        resumed = true;
    }

}
