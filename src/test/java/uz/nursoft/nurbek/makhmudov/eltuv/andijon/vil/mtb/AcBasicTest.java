/*
 * Robolectric tests that drive AcBasic as a user would: starting it, tapping bottom-navigation
 * items and floating-menu buttons, pressing back and answering the permission request. They then
 * check which fragment sits in the container and which URL its WebView last loaded. The helpers
 * chain together: page settles the main looper before looking up the fragment, webView requires
 * that fragment to be FrBasic, and loadedUrl reads the WebView's shadow. Network state is faked
 * through the shadow ConnectivityManager before the activity starts, and RetMet's connectivity
 * check and toast are tested directly through its shared instance.
 */
package uz.nursoft.nurbek.makhmudov.eltuv.andijon.vil.mtb;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.ImageView;

import com.github.clans.fab.FloatingActionMenu;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import uz.nursoft.nurbek.makhmudov.eltuv.andijon.vil.mtb.fragments.FrBasic;
import uz.nursoft.nurbek.makhmudov.eltuv.andijon.vil.mtb.fragments.FrNoInternet;
import uz.nursoft.nurbek.makhmudov.eltuv.andijon.vil.mtb.retmet.RetMet;
import uz.nursoft.nurbek.makhmudov.eltuv.andijon.vil.mtb.shp.SHP;

public class AcBasicTest extends AppTestBase {

    /**
     * Base address that every expected page URL is built from by appending a path.
     */
    private static final String HOME = "https://portal.example/";

    private static AcBasic start() {
        return Robolectric.setupActivity(AcBasic.class);
    }

    /** Runs what the main looper has queued, the FAB menu's delayed steps among them. */
    private static void settle() {
        // Advancing the looper clock by a second also runs posts delayed up to that long, which a
        // plain idle would leave queued.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /**
     * Settles first so that a pending fragment transaction has been committed before the container
     * is read.
     */
    private static Fragment page(AcBasic acBasic) {
        settle();
        return acBasic.getSupportFragmentManager().findFragmentById(R.id.acBasicFrContainer);
    }

    private static WebView webView(AcBasic acBasic) {
        Fragment page = page(acBasic);
        assertTrue(page instanceof FrBasic);
        return page.getView().findViewById(R.id.frBasicWV);
    }

    private static String loadedUrl(AcBasic acBasic) {
        return shadowOf(webView(acBasic)).getLastLoadedUrl();
    }

    /**
     * Both networks are reported as available, so only their state varies between tests.
     */
    private static void setNetworks(NetworkInfo.State mobile, NetworkInfo.State wifi) {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, ShadowNetworkInfo.newInstance(
                null, ConnectivityManager.TYPE_MOBILE, 0, true, mobile));
        shadowOf(manager).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                null, ConnectivityManager.TYPE_WIFI, 0, true, wifi));
    }

    /**
     * Fails unless the latest dialog is showing with the exit-the-program text, so a wrong or
     * hidden dialog cannot pass.
     */
    private static AlertDialog exitPrompt(AcBasic acBasic) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(acBasic.getString(R.string.exit_the_program),
                ((android.widget.TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        return (AlertDialog) dialog;
    }

    /**
     * Sends a full down-and-up pair through dispatchKeyEvent, so the activity's key handling runs
     * instead of a direct onBackPressed call.
     */
    private static void pressBack(AcBasic acBasic) {
        acBasic.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        acBasic.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    @Test
    public void homePageLoadsWithJavaScript() {
        AcBasic acBasic = start();
        assertEquals(HOME, loadedUrl(acBasic));
        assertTrue(webView(acBasic).getSettings().getJavaScriptEnabled());
    }

    @Test
    public void bottomNavigationLoadsEachPageInAFreshFrBasic() {
        AcBasic acBasic = start();
        BottomNavigationView nav = acBasic.findViewById(R.id.acBasicBottomNavView);
        int[] items = {R.id.ac_basic_nav_channel, R.id.ac_basic_nav_group, R.id.ac_basic_nav_email,
                R.id.ac_basic_nav_profile, R.id.ac_basic_nav_home};
        String[] urls = {HOME + "kanal", HOME + "grupa", HOME + "xabarlar", HOME + "ID", HOME};
        for (int i = 0; i < items.length; i++) {
            Fragment before = page(acBasic);
            nav.setSelectedItemId(items[i]);
            assertNotSame(before, page(acBasic));
            assertEquals(urls[i], loadedUrl(acBasic));
        }

        // The listener is read from the activity field by this name, so renaming that field breaks
        // the test; an unknown item id must be rejected with false.
        BottomNavigationView.OnNavigationItemSelectedListener listener =
                ReflectionHelpers.getField(acBasic, "mOnNavigationItemSelectedListener");
        assertFalse(listener.onNavigationItemSelected(new RoboMenuItem(-1)));
    }

    @Test
    public void floatingMenuLoadsEachPageAndCloses() {
        AcBasic acBasic = start();
        FloatingActionMenu menu = acBasic.findViewById(R.id.acBasicFabMenu);
        int[] buttons = {R.id.acBasicLentaFAB, R.id.acBasicCommentsFAB, R.id.acBasicForumFAB,
                R.id.acBasicContactFAB, R.id.acBasicSettingsFAB};
        String[] urls = {HOME + "lenta", HOME + "sharh", HOME + "forum", HOME + "kontak", HOME + "sozlash"};
        for (int i = 0; i < buttons.length; i++) {
            // Reopened before every click because each click is expected to close the menu; settle
            // runs the delayed opening so that isOpened reports true.
            menu.open(false);
            settle();
            assertTrue(menu.isOpened());
            acBasic.findViewById(buttons[i]).performClick();
            assertEquals(urls[i], loadedUrl(acBasic));
            assertFalse(menu.isOpened());
        }
    }

    @Test
    public void noConnectionShowsFrNoInternet() throws InterruptedException {
        // With both networks disconnected before start, AcBasic must show FrNoInternet with its
        // GIF while still holding the home URL.
        setNetworks(NetworkInfo.State.DISCONNECTED, NetworkInfo.State.DISCONNECTED);
        AcBasic acBasic = start();
        Fragment page = page(acBasic);
        assertTrue(page instanceof FrNoInternet);
        assertGifLoaded((ImageView) page.getView());
        assertEquals(HOME, acBasic.getUrl());

        // A page request made while offline must still produce a new FrNoInternet rather than
        // reuse the old one.
        acBasic.findViewById(R.id.acBasicForumFAB).performClick();
        assertTrue(page(acBasic) instanceof FrNoInternet);
        assertNotSame(page, page(acBasic));
    }

    @Test
    public void connectivityCheckCountsWifiConnectingButNotSuspendedWithOrWithoutMobile() {
        RetMet retMet = RetMet.getInstance(RuntimeEnvironment.getApplication());
        setNetworks(NetworkInfo.State.DISCONNECTED, NetworkInfo.State.CONNECTING);
        assertTrue(retMet.checkInternetConnection());
        setNetworks(NetworkInfo.State.DISCONNECTED, NetworkInfo.State.SUSPENDED);
        assertFalse(retMet.checkInternetConnection());
        // A Wi-Fi-only device has no mobile network info.
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        setNetworks(NetworkInfo.State.DISCONNECTED, NetworkInfo.State.CONNECTED);
        shadowOf(manager).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        assertTrue(retMet.checkInternetConnection());
    }

    @Test
    public void linksOpenInTheSameWebView() {
        AcBasic acBasic = start();
        WebView webView = webView(acBasic);
        // The client must claim the link by returning true and then load it in this same WebView.
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, HOME + "forum"));
        assertEquals(HOME + "forum", loadedUrl(acBasic));
    }

    @Test
    public void backKeyGoesBackInTheWebViewFirst() {
        AcBasic acBasic = start();
        WebView webView = webView(acBasic);
        // Two entries leave one step back: the first press must take it without a dialog, and the
        // second, with nothing left, must keep the go-back count at one and show the exit prompt.
        shadowOf(webView).pushEntryToHistory(HOME);
        shadowOf(webView).pushEntryToHistory(HOME + "forum");

        pressBack(acBasic);
        assertEquals(1, shadowOf(webView).getGoBackInvocations());
        assertNull(ShadowDialog.getLatestDialog());

        pressBack(acBasic);
        assertEquals(1, shadowOf(webView).getGoBackInvocations());
        exitPrompt(acBasic);
    }

    @Test
    public void exitPromptFinishesOnYesAndOnlyDismissesOnNo() {
        AcBasic acBasic = start();
        acBasic.onBackPressed();
        AlertDialog prompt = exitPrompt(acBasic);
        // No must dismiss the prompt and leave the activity running; idle runs the posted
        // dismissal before it is checked.
        prompt.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(prompt.isShowing());
        assertFalse(acBasic.isFinishing());

        acBasic.onBackPressed();
        // Yes must finish the activity.
        exitPrompt(acBasic).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(acBasic.isFinishing());
    }

    @Test
    public void withoutTheBackFlagBackPopsTheStackBeforePrompting() {
        AcBasic acBasic = start();
        SHP.getInstance(acBasic).setBackPressed(false);
        assertEquals(1, acBasic.getSupportFragmentManager().getBackStackEntryCount());

        acBasic.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, acBasic.getSupportFragmentManager().getBackStackEntryCount());
        assertNull(ShadowDialog.getLatestDialog());

        acBasic.onBackPressed();
        exitPrompt(acBasic);
    }

    @Test
    public void permissionsAreRequestedAndARefusalCloses() {
        AcBasic acBasic = start();
        ShadowActivity.PermissionsRequest request = shadowOf(acBasic).getLastRequestedPermission();
        // Start must request exactly these three permissions under code 101.
        assertEquals(101, request.requestCode);
        assertArrayEquals(new String[]{Manifest.permission.ACCESS_WIFI_STATE, Manifest.permission.INTERNET,
                Manifest.permission.ACCESS_NETWORK_STATE}, request.requestedPermissions);

        // A grant keeps the activity open and shows no toast; a denial finishes it with the
        // permissions-not-granted toast.
        acBasic.onRequestPermissionsResult(101, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        assertFalse(acBasic.isFinishing());
        assertNull(ShadowToast.getLatestToast());

        acBasic.onRequestPermissionsResult(101, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        assertTrue(acBasic.isFinishing());
        assertEquals(acBasic.getString(R.string.permissions_not_granted), ShadowToast.getTextOfLatestToast());

        AcBasic interrupted = start();
        // Empty result arrays, as when a request is interrupted, count as a refusal and finish a
        // freshly started activity.
        interrupted.onRequestPermissionsResult(101, new String[0], new int[0]);
        assertTrue(interrupted.isFinishing());
    }

    @Test
    public void retMetToastShowsTypesOneAndTwoOnly() {
        RetMet retMet = RetMet.getInstance(RuntimeEnvironment.getApplication());
        // Type 3 shows nothing, while types 1 and 2 each show one toast, the latest carrying the
        // no string.
        retMet.toast(R.string.yes, 3);
        assertEquals(0, ShadowToast.shownToastCount());
        retMet.toast(R.string.yes, 1);
        retMet.toast(R.string.no, 2);
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.no), ShadowToast.getTextOfLatestToast());
    }
}
