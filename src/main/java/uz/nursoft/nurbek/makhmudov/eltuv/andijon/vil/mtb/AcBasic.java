/*
 * Hosts the main screen, where a bottom navigation bar and a floating action menu each choose a
 * portal page. The choice is stored in url, and then a new FrBasic is put into the container, or
 * FrNoInternet when RetMet reports no connection. Before creation, the activity context is wrapped
 * with the language saved in SHP. onCreate wires navigation, requests network permissions on newer
 * platforms, binds the menu buttons and shows the home page, in that order. Back presses pop the
 * fragment back stack or ask for confirmation before finishing.
 */
package uz.nursoft.nurbek.makhmudov.eltuv.andijon.vil.mtb;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;

import uz.nursoft.nurbek.makhmudov.eltuv.andijon.vil.mtb.app_locale.MyContextWrapperLanguage;
import uz.nursoft.nurbek.makhmudov.eltuv.andijon.vil.mtb.fragments.FrBasic;
import uz.nursoft.nurbek.makhmudov.eltuv.andijon.vil.mtb.fragments.FrNoInternet;
import uz.nursoft.nurbek.makhmudov.eltuv.andijon.vil.mtb.retmet.RetMet;
import uz.nursoft.nurbek.makhmudov.eltuv.andijon.vil.mtb.shp.SHP;

public class AcBasic extends AppCompatActivity implements View.OnClickListener {

    /**
     * Portal base address, used as the starting value of url and again for the home navigation
     * item.
     */
    private static final String basicUrl = "https://portal.example/";
    private static final String lentaUrl = "https://portal.example/lenta";
    private static final String commentsUrl = "https://portal.example/sharh";
    private static final String contactUrl = "https://portal.example/kontak";
    private static final String forumUrl = "https://portal.example/forum";
    private static final String settingsUrl = "https://portal.example/sozlash";

    private static final String exitUrl = "https://portal.example/exit.php";

    private static final String channelUrl = "https://portal.example/kanal";
    private static final String emailUrl = "https://portal.example/xabarlar";
    private static final String groupUrl = "https://portal.example/grupa";
    private static final String profileUrl = "https://portal.example/ID";

    /**
     * checkInternet reads this to close the menu before every page change, so findListener must
     * assign it before that method first runs.
     */
    private FloatingActionMenu acBasicFabMenu;

    private FloatingActionButton acBasicLentaFAB;
    private FloatingActionButton acBasicCommentsFAB;
    private FloatingActionButton acBasicForumFAB;
    private FloatingActionButton acBasicContactFAB;
    private FloatingActionButton acBasicSettingsFAB;

    /**
     * Address of the page to show; every navigation choice overwrites it before the fragment is
     * replaced, and getUrl exposes it to other code.
     */
    private String url = basicUrl;

    @Override
    protected void attachBaseContext(Context newBase) {
        // The saved language code is applied to the base context before onCreate, so every
        // resource loaded afterwards uses that locale.
        super.attachBaseContext(MyContextWrapperLanguage.wrap(newBase, SHP.getInstance(newBase).getLang()));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_basic);

        configBottomNavigationView();
        ch_permissions();
        // Must run before frDefault, because frDefault calls checkInternet, which dereferences
        // acBasicFabMenu.
        findListener();
        frDefault();
    }

    private void configBottomNavigationView() {
        BottomNavigationView acBasicBottomNavView = findViewById(R.id.acBasicBottomNavView);
        acBasicBottomNavView.setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener);
    }
    /**
     * Each known item sets its address and replaces the fragment, and returning true marks the
     * item as selected; an unknown id returns false, so the bar does not show it as chosen.
     */
    private BottomNavigationView.OnNavigationItemSelectedListener
            mOnNavigationItemSelectedListener = new BottomNavigationView.OnNavigationItemSelectedListener() {

        @Override
        public boolean onNavigationItemSelected(@NonNull MenuItem item) {
            switch (item.getItemId()) {
                case R.id.ac_basic_nav_home:
                    setUrl(basicUrl);
                    replaceFragment();
                    return true;
                case R.id.ac_basic_nav_channel:
                    setUrl(channelUrl);
                    replaceFragment();
                    return true;
                case R.id.ac_basic_nav_group:
                    setUrl(groupUrl);
                    replaceFragment();
                    return true;
                case R.id.ac_basic_nav_email:
                    setUrl(emailUrl);
                    replaceFragment();
                    return true;
                case R.id.ac_basic_nav_profile:
                    setUrl(profileUrl);
                    replaceFragment();
                    return true;
            }
            return false;
        }
    };

    /**
     * Buttons are kept in fields because onClick identifies the pressed view by reference
     * comparison against them.
     */
    private void findListener() {
        acBasicFabMenu = findViewById(R.id.acBasicFabMenu);

        acBasicLentaFAB = findViewById(R.id.acBasicLentaFAB);
        acBasicLentaFAB.setOnClickListener(this);

        acBasicCommentsFAB = findViewById(R.id.acBasicCommentsFAB);
        acBasicCommentsFAB.setOnClickListener(this);

        acBasicForumFAB = findViewById(R.id.acBasicForumFAB);
        acBasicForumFAB.setOnClickListener(this);

        acBasicContactFAB = findViewById(R.id.acBasicContactFAB);
        acBasicContactFAB.setOnClickListener(this);

        acBasicSettingsFAB = findViewById(R.id.acBasicSettingsFAB);
        acBasicSettingsFAB.setOnClickListener(this);


    }

    @Override
    public void onClick(View v) {
        // Any view other than these five buttons falls through with no effect.
        if (v == acBasicLentaFAB){
            setUrl(lentaUrl);
            replaceFragment();
        }else if(v == acBasicCommentsFAB){
            setUrl(commentsUrl);
            replaceFragment();
        }else if(v == acBasicForumFAB){
            setUrl(forumUrl);
            replaceFragment();
        }else if(v == acBasicContactFAB){
            setUrl(contactUrl);
            replaceFragment();
        }else if(v == acBasicSettingsFAB){
            setUrl(settingsUrl);
            replaceFragment();
        }
    }

    /**
     * Unlike replaceFragment, this resets url to the home address first; when offline, url keeps
     * its previous value and the no-internet fragment is shown instead.
     */
    private void frDefault() {
        if (checkInternet()){
            setUrl(basicUrl);
            RetMet.getInstance(this).replaceFragment(getSupportFragmentManager(),new FrBasic(),R.id.acBasicFrContainer);
        }
    }

    /**
     * A new FrBasic is created on every call, even when the same address is chosen twice in a row.
     */
    private void replaceFragment() {
        if (checkInternet()){
            RetMet.getInstance(this).replaceFragment(getSupportFragmentManager(),new FrBasic(),R.id.acBasicFrContainer);
        }
    }

    /**
     * Closes the floating menu if open, then returns whether RetMet sees a connection; on false,
     * FrNoInternet is already in the container, so callers only skip their own replacement.
     */
    private boolean checkInternet(){
        if (acBasicFabMenu.isOpened())
            acBasicFabMenu.close(true);

        if (RetMet.getInstance(this).checkInternetConnection())
            return true;
        else {
            RetMet.getInstance(this).replaceFragment(getSupportFragmentManager(),new FrNoInternet(),R.id.acBasicFrContainer);
            return false;
        }
    }

    @Override
    public void onBackPressed() {

        // An SHP flag forces the exit dialog even when entries remain; otherwise the dialog
        // appears only on an empty stack, so with two entries the first two presses pop and the
        // third asks.
        if (SHP.getInstance(this).isBackPressed()){
            exitApp();
        }else if (getSupportFragmentManager().getBackStackEntryCount()==0){
            exitApp();
        }else
            getSupportFragmentManager().popBackStack();
    }

    /**
     * The dialog can be cancelled; Yes finishes the activity, and No has a null listener, so the
     * dialog just closes.
     */
    private void exitApp(){
        new AlertDialog.Builder(this)
                .setMessage(getResources().getString(R.string.exit_the_program))
                .setCancelable(true)
                .setPositiveButton(getResources().getString(R.string.yes), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        finish();
                    }
                }).setNegativeButton(getResources().getString(R.string.no), null).show();
    }

    private void ch_permissions() {
        // Runtime requests are made only above API 22, and only when the checked permission is not
        // held; older versions go straight to granted.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.GET_ACCOUNTS) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_WIFI_STATE,
                        Manifest.permission.INTERNET,
                        Manifest.permission.ACCESS_NETWORK_STATE}, 101);
            }
        } else {
            granted();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            // Matches the request code passed in ch_permissions. Only the first result is
            // examined, so an empty result array or a denied first permission leads to
            // not_granted.
            case 101:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    granted();
                } else {
                    not_granted();
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    private void granted() {
    }

    private void not_granted() {
        // Shows the message, then closes this screen.
        Toast.makeText(this, getResources().getString(R.string.permissions_not_granted), Toast.LENGTH_SHORT).show();
        finish();
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
