package com.raldelio.emap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.TextView;

import java.io.InputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {

    @Test
    public void menuPagesShowTitleAndLoadTheirAsset() throws Exception {
        MainCategoryActivity menu = Robolectric.buildActivity(MainCategoryActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainCategoryActivity.class)).setup().get();
        GridView grid = (GridView) menu.findViewById(R.id.mygridview);
        ListAdapter adapter = grid.getAdapter();
        // Grid positions 4 to 7 inclusive, four items, are the ones expected to open web pages.
        for (int i = 4; i <= 7; i++) {
            grid.performItemClick(adapter.getView(i, null, grid), i, adapter.getItemId(i));
            // Takes the intent Robolectric recorded for the click, so each round checks only its
            // own launch.
            Intent intent = shadowOf(menu).getNextStartedActivity();
            String file = intent.getStringExtra("htmlFileName");
            // Opening the asset and reading at least one byte proves the file exists and is not
            // empty; the file name is the failure message.
            try (InputStream page = menu.getAssets().open(file)) {
                assertTrue(file, page.read() >= 0);
            }

            // Starts the web screen with the very intent the menu produced, so the extras are
            // tested end to end.
            WebViewActivity screen = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
            assertEquals(intent.getStringExtra("titleName"),
                    ((TextView) screen.findViewById(R.id.title_header)).getText().toString());
            WebView webView = (WebView) screen.findViewById(R.id.webView);
            assertEquals("file:///android_asset/" + file, shadowOf(webView).getLastLoadedUrl());
            View bar = screen.findViewById(R.id.progressBar);
            assertEquals(View.VISIBLE, bar.getVisibility());
            // The shadow WebView only records the URL, so the test fires onPageFinished on the
            // screen's client itself.
            shadowOf(webView).getWebViewClient().onPageFinished(webView, shadowOf(webView).getLastLoadedUrl());
            assertEquals(View.GONE, bar.getVisibility());
        }
    }

    @Test
    public void emptyNameShowsToast() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class)
                .putExtra("titleName", "区划变更").putExtra("htmlFileName", " ");
        WebViewActivity screen = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        assertEquals(screen.getString(R.string.webview_disabled), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf((WebView) screen.findViewById(R.id.webView)).getLastLoadedUrl());

        // Clearing the toasts makes the next assertion prove that a new toast was shown for the
        // missing extra.
        ShadowToast.reset();
        intent.removeExtra("htmlFileName");
        // The first screen is reused only to read the resource string.
        Robolectric.buildActivity(WebViewActivity.class, intent).setup();
        assertEquals(screen.getString(R.string.webview_disabled), ShadowToast.getTextOfLatestToast());
    }
}
