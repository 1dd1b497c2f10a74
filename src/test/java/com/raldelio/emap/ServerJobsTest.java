/*
 * Drives the settings screen, the main menu's update notice, feedback, and about us against local
 * HTTP servers. It reaches them by setting the JVM proxy properties, so changing the proxy port
 * changes which server answers the app. Every test starts with a DistrictMapServer that offers
 * version code 2, and all started servers are stopped afterwards. Replies arrive off the main
 * thread, so await keeps idling the main looper until the expected dialog or toast appears. The
 * main-menu tests instead hold AsyncTask work on a paused executor and run it explicitly.
 */
package com.raldelio.emap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import server.DistrictMapServer;

/** Settings, update notice, feedback and about us against the server stand-in, reached through the JVM's proxy settings. */
@RunWith(HttpClientTestRunner.class)
public class ServerJobsTest {
    /**
     * The prefix expected in download and website intents; the apk file name is appended to it for
     * downloads.
     */
    private static final String BASE = "http://www.feedback.example/DistrictMap/";
    /**
     * Every server started through serve is recorded here, so stopServers shuts them all down,
     * including ones the proxy no longer points at.
     */
    private final List<DistrictMapServer> servers = new ArrayList<>();
    /**
     * The version 2 server from startServer; tests point the proxy back at its port and switch it
     * to broken replies.
     */
    private DistrictMapServer newer;

    /** Starts a stand-in offering the version code and points the proxy at it. */
    private DistrictMapServer serve(int versionCode) throws Exception {
        // With versionCode 2, the name becomes "2.0" and the file becomes "DistrictMap-2.0.apk",
        // which the download and notification assertions expect.
        DistrictMapServer server = new DistrictMapServer(0, versionCode, versionCode + ".0", "新功能",
                "DistrictMap-" + versionCode + ".0.apk");
        server.start();
        servers.add(server);
        // The proxy is switched last, so the most recently started server is the one that answers.
        proxy(server.port());
        return server;
    }

    @Before
    public void startServer() throws Exception {
        // Version 2 is newer than the app's own version code 1, so by default an update is
        // offered.
        newer = serve(2);
    }

    @After
    public void stopServers() {
        servers.forEach(DistrictMapServer::stop);
        // Clearing the properties stops later tests from routing their requests through a port
        // that is now closed.
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
    }

    private static void proxy(int port) {
        // HttpURLConnection's default proxy selection reads these properties, so requests to any
        // host are sent to the local server as a proxy.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port));
    }

    /** Starts a server that answers every request with the status and the body, announced as {@code length} bytes. */
    private static HttpServer answering(int status, long length, String body) throws Exception {
        // Port 0 lets the system pick a free port, which is then read back through getAddress for
        // the proxy.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {
            // A length of -1 means no body is sent. A positive length announces that many bytes,
            // so announcing 100 while writing the 15 bytes of a partial JSON key gives the client
            // a body that is cut short.
            ex.sendResponseHeaders(status, length);
            ex.getResponseBody().write(body.getBytes());
            ex.close();
        });
        server.start();
        proxy(server.getAddress().getPort());
        return server;
    }

    private static int closedPort() throws Exception {
        // The socket is closed on return, so nothing listens on the port and requests proxied to
        // it fail to connect.
        try (ServerSocket s = new ServerSocket(0)) {
            return s.getLocalPort();
        }
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        // Up to 200 rounds of 25 ms each, about five seconds in total. Each round idles the main
        // looper so results posted from background work can run before the condition is checked.
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            Thread.sleep(25);
        }
        fail("timed out");
    }

    /** Clicks the settings row showing the label. */
    private static void clickRow(SettingTabActivity settings, int label) {
        String text = settings.getString(label);
        // Only rows currently attached as list children are searched; the row is matched by the
        // text of its setting_name view, and its index is used as both position and id.
        for (int g = 0; g < settings.cornerContainer.getChildCount(); g++) {
            ListView list = (ListView) settings.cornerContainer.getChildAt(g);
            for (int i = 0; i < list.getChildCount(); i++) {
                View row = list.getChildAt(i);
                if (text.equals(((TextView) row.findViewById(R.id.setting_name)).getText().toString())) {
                    list.performItemClick(row, i, i);
                    return;
                }
            }
        }
        fail("no row " + text);
    }

    private static SettingTabActivity settings() {
        return Robolectric.buildActivity(SettingTabActivity.class).setup().get();
    }

    /** Opens the screen a settings row starts. */
    private static <T extends Activity> T open(Class<T> screen, int label) {
        SettingTabActivity settings = settings();
        clickRow(settings, label);
        // The settings click must have started the expected screen, and building that screen from
        // the same intent passes along whatever extras the click put there.
        Intent next = shadowOf(settings).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    private static String checkVersion(SettingTabActivity settings) throws Exception {
        // Counting toasts before the click ensures a toast from an earlier check is not mistaken
        // for this one.
        int before = ShadowToast.shownToastCount();
        clickRow(settings, R.string.setting_check_new_version);
        await(() -> ShadowToast.shownToastCount() > before);
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void settingsRowsCheckVersionShareAndCall() throws Exception {
        SettingTabActivity settings = settings();
        assertEquals(3, settings.cornerContainer.getChildCount());

        clickRow(settings, R.string.setting_check_new_version);
        // The progress dialog shows as soon as the row is clicked and is replaced by the update
        // dialog once the reply arrives; the dialog's message is the text given to the server in
        // serve.
        assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
        await(() -> !(ShadowDialog.getLatestDialog() instanceof ProgressDialog));
        AlertDialog update = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("新功能", shadowOf(update).getMessage());
        update.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent download = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        assertEquals(BASE + "DistrictMap-2.0.apk", download.getDataString());

        clickRow(settings, R.string.setting_share_app);
        // Share wraps a send intent in a chooser, and its subject and text come from string
        // resources.
        Intent chooser = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(settings.getString(R.string.setting_send_subject), send.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals(settings.getString(R.string.setting_send_content), send.getStringExtra(Intent.EXTRA_TEXT));

        clickRow(settings, R.string.setting_call_us);
        Intent dial = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:01012345678", dial.getDataString());
    }

    @Test
    public void versionCheckToastsLatestUnreachableUnreadableAndOffline() throws Exception {
        SettingTabActivity settings = settings();
        // A server offering code 1 matches the app, giving the up-to-date toast. A closed port
        // then gives the fetch-failure toast, and broken replies give the parse-failure toast.
        serve(1); // the app's own version code
        assertEquals("已是最新版本", checkVersion(settings));
        proxy(closedPort());
        assertEquals("获取新版本信息失败", checkVersion(settings));
        proxy(newer.port());
        newer.setBroken(true);
        assertEquals("新版本信息解析失败", checkVersion(settings));

        // a reply with no body, and one cut short, each give one error toast
        HttpServer empty = answering(204, -1, "");
        assertEquals("获取新版本信息失败", checkVersion(settings));
        empty.stop(0);
        HttpServer cut = answering(200, 100, "{\"version_code\"");
        int before = ShadowToast.shownToastCount();
        assertEquals("获取新版本信息失败", checkVersion(settings));
        cut.stop(0);
        // After the server stops, the test waits and idles again so that any late second toast
        // would be counted; exactly one toast must have been added.
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(before + 1, ShadowToast.shownToastCount());

        ConnectivityManager cm = settings.getSystemService(ConnectivityManager.class);
        // With both wifi and mobile disconnected, the check must give the offline toast.
        for (int type : new int[] {ConnectivityManager.TYPE_WIFI, ConnectivityManager.TYPE_MOBILE}) {
            shadowOf(cm).setNetworkInfo(type, ShadowNetworkInfo.newInstance(
                    NetworkInfo.DetailedState.DISCONNECTED, type, 0, true, NetworkInfo.State.DISCONNECTED));
        }
        assertEquals("网络未连接，请检查网络设置", checkVersion(settings));
        // With mobile info removed and wifi still disconnected, the check must still give the
        // offline toast when no mobile network exists.
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null); // a wifi-only device
        assertEquals("网络未连接，请检查网络设置", checkVersion(settings));
    }

    /** Starts the main menu and runs its update check to the end. */
    private static NotificationManager startMenu() {
        // AsyncTask work is held on this executor until runAll, so the menu's update check
        // finishes before the looper is idled to deliver its result.
        PausedExecutorService executor = new PausedExecutorService();
        ShadowPausedAsyncTask.overrideExecutor(executor);
        MainCategoryActivity menu = Robolectric.buildActivity(MainCategoryActivity.class).setup().get();
        executor.runAll();
        shadowOf(Looper.getMainLooper()).idle();
        return menu.getSystemService(NotificationManager.class);
    }

    @Test
    public void mainMenuStartPostsUpdateNotice() {
        // The notice is posted with id 1, its ticker text is the offered version name, and tapping
        // it opens the apk download.
        Notification notice = shadowOf(startMenu()).getNotification(1);
        assertEquals("2.0", notice.tickerText.toString());
        Intent open = shadowOf(notice.contentIntent).getSavedIntent();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals(BASE + "DistrictMap-2.0.apk", open.getDataString());
    }

    @Test
    public void noUpdateNoticeForStatusZeroNoAnswerOrMalformedLine() throws Exception {
        // A status of 0, an unreachable server and a malformed reply must each leave the
        // notification list empty.
        serve(0); // answers status 0
        assertEquals(0, shadowOf(startMenu()).size());
        proxy(closedPort());
        assertEquals(0, shadowOf(startMenu()).size());
        proxy(newer.port());
        newer.setBroken(true);
        assertEquals(0, shadowOf(startMenu()).size());
    }

    @Test
    public void feedbackChecksInputThenPosts() throws Exception {
        FeedbackActivity feedback = open(FeedbackActivity.class, R.string.setting_userhelp);
        EditText input = (EditText) feedback.findViewById(R.id.feedback_edittext);
        View send = feedback.findViewById(R.id.feedback_send);
        // Input is trimmed before the length check. A whitespace-only entry is rejected as empty,
        // and 101 characters exceed the limit. The 102-character input with a space at each end
        // trims to 100 and is accepted, so the server records exactly those 100 characters.
        input.setText("   ");
        send.performClick();
        assertEquals("反馈内容不能为空", ShadowToast.getTextOfLatestToast());
        input.setText("好".repeat(101));
        send.performClick();
        assertEquals("请不要超过100个字符！", ShadowToast.getTextOfLatestToast());
        input.setText(" " + "好".repeat(100) + " ");
        send.performClick();
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        assertEquals(List.of("好".repeat(100)), newer.feedbacks());

        // A server answering 500 to the post must produce the failure toast.
        HttpServer refusing = answering(500, -1, "");
        send.performClick();
        refusing.stop(0);
        assertEquals("提交失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aboutUsWebsiteLinkOpensTheSite() {
        AboutUsActivity about = open(AboutUsActivity.class, R.string.setting_about_us);
        TextView site = (TextView) about.findViewById(R.id.contact_website);
        assertTrue(site.getMovementMethod() instanceof LinkMovementMethod);
        // The website text must hold exactly one link, and clicking it opens BASE.
        URLSpan[] links = ((Spanned) site.getText()).getSpans(0, site.length(), URLSpan.class);
        assertEquals(1, links.length);
        links[0].onClick(site);
        Intent view = shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(BASE, view.getDataString());
    }
}
