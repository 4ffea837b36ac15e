/*
 * Shows an offline screen in which the layout's ImageView plays the wifi_free animation through
 * Glide. When the view is created, it also sets the same back-pressed flag through SHP that the
 * web fragment sets.
 */
package uz.nursoft.nurbek.makhmudov.eltuv.andijon.vil.mtb.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import uz.nursoft.nurbek.makhmudov.eltuv.andijon.vil.mtb.R;
import uz.nursoft.nurbek.makhmudov.eltuv.andijon.vil.mtb.shp.SHP;

public class FrNoInternet extends Fragment {
    private ImageView frNoInternetImg;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fr_no_internet, container, false);
        findListener(view);
        gifConfig();
        fragmentBackPressed();
        return view;
    }

    private void findListener(View view) {
        frNoInternetImg = view.findViewById(R.id.frNoInternetImg);
    }

    private void gifConfig() {
        // asGif makes Glide decode the raw resource as an animated GIF rather than a still image,
        // and with(getActivity()) ties the load to the host activity's lifecycle.
        Glide.with(getActivity()).asGif().load(R.raw.wifi_free).into(frNoInternetImg);
    }

    private void fragmentBackPressed() {
        SHP.getInstance(getActivity()).setBackPressed(true);
    }
}
