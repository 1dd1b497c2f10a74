/*
 * Shows the about-us screen from the aboutus layout, makes links in the contact website text
 * tappable through LinkMovementMethod, and hands the title-bar back button to an
 * AboutUsCloseListener built with this activity.
 */
package com.raldelio.emap;

import android.app.Activity;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.widget.ImageView;
import android.widget.TextView;

public class AboutUsActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aboutus);

        ((TextView)findViewById(R.id.contact_website)).setMovementMethod(LinkMovementMethod.getInstance());

        ImageView backBtn = (ImageView)findViewById(R.id.btn_title_back);

        backBtn.setOnClickListener(new AboutUsCloseListener(this));

    }

}
