/*
 * Shows a web page whose URL comes from the host activity in a WebView with JavaScript on.
 * onCreateView binds the WebView, loads the page and sets a back-pressed flag through SHP. It then
 * installs a key listener, so Back first steps through the WebView's history and only then hands
 * the press to the activity.
 */
package uz.nursoft.nurbek.makhmudov.eltuv.andijon.vil.mtb.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import uz.nursoft.nurbek.makhmudov.eltuv.andijon.vil.mtb.AcBasic;
import uz.nursoft.nurbek.makhmudov.eltuv.andijon.vil.mtb.MyWebViewClient;
import uz.nursoft.nurbek.makhmudov.eltuv.andijon.vil.mtb.R;
import uz.nursoft.nurbek.makhmudov.eltuv.andijon.vil.mtb.shp.SHP;

public class FrBasic extends Fragment {
    private WebView frBasicWV;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fr_basic, container, false);
        findListener(view);
        wvConfig();
        fragmentBackPressed();
        backPressed(view);
        return view;
    }

    private void findListener(View view) {
        frBasicWV = view.findViewById(R.id.frBasicWV);
    }

    private void wvConfig() {
        // The cast throws ClassCastException if any activity other than AcBasic hosts this
        // fragment.
        String url = ((AcBasic) getActivity()).getUrl();
        Log.d("MyTag", getClass().getName() + " >> wvConfig: Url = " + url);
        frBasicWV.getSettings().setJavaScriptEnabled(true);
        frBasicWV.loadUrl(url);
        frBasicWV.setWebViewClient(new MyWebViewClient());
    }

    private void fragmentBackPressed() {
        SHP.getInstance(getActivity()).setBackPressed(true);
    }

    private void  backPressed(View view) {
        // The root view gets key events only while it has focus, so it is made focusable in touch
        // mode and takes focus here.
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        view.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only ACTION_UP counts, so one Back press, which sends a down and an up event, is
                // handled once.
                boolean back =  event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK;
                if (back)
                {
                    if(frBasicWV.canGoBack())
                        frBasicWV.goBack();//go back in webview if possible
                    else
                        getActivity().onBackPressed();//listener cant process this event, propagate it(i.e activity will decide what to do on back press)
                    return true;//we handle back action
                }
                return  false;
            }
        });
    }
}
