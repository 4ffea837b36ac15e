/*
 * Gives the screens shared helpers: replacing a fragment in a container with a back-stack entry,
 * reporting whether mobile or Wi-Fi is connected or connecting, and showing a short toast from a
 * string resource. getInstance builds one instance lazily, and the Context is kept in a static
 * field that each constructor call overwrites.
 */
package uz.nursoft.nurbek.makhmudov.eltuv.andijon.vil.mtb.retmet;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.widget.Toast;

public class RetMet {
    private static RetMet instance;
    private static Context context;


    public static RetMet getInstance(Context context) {
        // Once the instance exists, the context argument is ignored, so later callers use the
        // earlier Context.
        if (instance == null) instance = new RetMet(context);
        return instance;
    }

    public RetMet(Context context) {
        this.context = context;
    }

    public void replaceFragment(FragmentManager fManager, Fragment fragment, int container) {
        // addToBackStack(null) lets Back undo the replace, and commitAllowingStateLoss lets the
        // commit go through even after the activity has saved its state.
        fManager.beginTransaction().replace(container, fragment).addToBackStack(null).commitAllowingStateLoss();
    }

    public boolean checkInternetConnection() {
        ConnectivityManager conMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Connected or connecting on either mobile or Wi-Fi counts as online.
        if (state(conMgr, ConnectivityManager.TYPE_MOBILE) == NetworkInfo.State.CONNECTED
                || state(conMgr, ConnectivityManager.TYPE_MOBILE) == NetworkInfo.State.CONNECTING
                || state(conMgr, ConnectivityManager.TYPE_WIFI) == NetworkInfo.State.CONNECTING
                || state(conMgr, ConnectivityManager.TYPE_WIFI) == NetworkInfo.State.CONNECTED)


            return true;
        else if (state(conMgr, ConnectivityManager.TYPE_MOBILE) == NetworkInfo.State.DISCONNECTED
                || state(conMgr, ConnectivityManager.TYPE_WIFI) == NetworkInfo.State.DISCONNECTED) {
        }
        // Reached when neither type reports connected or connecting, which includes both being
        // unknown.
        return false;
    }

    /**
     * A network type the device lacks, such as mobile on a Wi-Fi-only tablet, has no info and
     * counts as unknown.
     */
    private static NetworkInfo.State state(ConnectivityManager conMgr, int type) {
        NetworkInfo info = conMgr.getNetworkInfo(type);
        return info == null ? NetworkInfo.State.UNKNOWN : info.getState();
    }

    /**
     * A type of 1 or 2 shows the resource string as a short toast, and any other value shows
     * nothing.
     */
    public void toast(int rsid, int type) {
        if (type == 1) {
            Toast.makeText(context, context.getResources().getString(rsid), Toast.LENGTH_SHORT).show();
        }
        if (type == 2) {
            Toast.makeText(context, context.getResources().getString(rsid), Toast.LENGTH_SHORT).show();
        }
    }

}
