/*
 * Launch screen that asks for a language on first launch and otherwise shows an animated logo,
 * then moves on to AcBasic. SHP's first-launch flag chooses the path. On the first path, a
 * language button saves the code, clears the flag and starts AcBasic at once. On the second,
 * startBasic waits three seconds on a separate thread, then starts AcBasic and finishes, and the
 * thread field lets onDestroy cut that wait short.
 */
package uz.nursoft.nurbek.makhmudov.eltuv.andijon.vil.mtb;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.concurrent.TimeUnit;

import uz.nursoft.nurbek.makhmudov.eltuv.andijon.vil.mtb.shp.SHP;

public class AcMain extends AppCompatActivity implements View.OnClickListener {

    private TextView acMainTitleTv;

    private LinearLayout acMainLangLinLay;

    private ImageView acMainLogoImg;

    private Button acMainUzBtn;

    private Button acMainRuBtn;

    private Button acMainEngBtn;

    private Thread thread;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_main);

        findListener();
        gifConfig();

        if (SHP.getInstance(this).isFirstTimeLaunch()) {
           langVisibility(true);
        }else {
           startBasic();
        }
    }

    private void findListener() {
        acMainTitleTv = findViewById(R.id.acMainTitleTv);

        acMainLangLinLay = findViewById(R.id.acMainLangLinLay);
        // Starts with the language row hidden and the logo shown; onCreate and onResume then apply
        // the state that matches the first-launch flag.
        acMainLangLinLay.setVisibility(View.GONE);

        acMainLogoImg = findViewById(R.id.acMainLogoImg);
        acMainLogoImg.setVisibility(View.VISIBLE);

        acMainUzBtn = findViewById(R.id.acMainUzBtn);
        acMainRuBtn = findViewById(R.id.acMainRuBtn);
        acMainEngBtn = findViewById(R.id.acMainEngBtn);

        acMainUzBtn.setOnClickListener(this);
        acMainRuBtn.setOnClickListener(this);
        acMainEngBtn.setOnClickListener(this);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rechecked on every resume, so coming back to this screen after the flag has changed
        // shows the matching views.
        if (SHP.getInstance(this).isFirstTimeLaunch()) {
            langVisibility(true);
        }else {
           langVisibility(false);
        }
    }
    private void gifConfig() {
        // Glide plays the raw GIF resource in the logo view; it is seen only while the language
        // row is hidden.
        Glide.with(this).asGif().load(R.raw.childiren_hop_hop).into(acMainLogoImg);
    }

    private void langVisibility(boolean state) {
        if (state){
            acMainLangLinLay.setVisibility(View.VISIBLE);
            acMainLogoImg.setVisibility(View.GONE);
            acMainTitleTv.setVisibility(View.GONE);
        }else{
            acMainLangLinLay.setVisibility(View.GONE);
            acMainLogoImg.setVisibility(View.VISIBLE);
            acMainTitleTv.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public void onClick(View v) {
        // The chosen code is saved through SHP, and AcBasic.attachBaseContext reads it back to set
        // the locale.
        if (v == acMainUzBtn)
            changeLocaleAndFinish("uz");
        else if (v == acMainRuBtn)
            changeLocaleAndFinish("ru");
        else if (v == acMainEngBtn)
            changeLocaleAndFinish("en");
    }

    private void changeLocaleAndFinish(String lang) {
        SHP.getInstance(this).setLang(lang);
        // Clearing the flag means the next launch skips the chooser and takes the timed path.
        SHP.getInstance(this).setFirstTimeLaunch(false);

        startActivity(new Intent(getApplication(), AcBasic.class));
        finish();
    }

    private void startBasic(){
        // Runs on a background thread so the three-second wait does not block the UI thread. If
        // interrupted, as when this screen is destroyed, AcBasic is not started.
        thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    TimeUnit.SECONDS.sleep(3);
                    startActivity(new Intent(getApplication(), AcBasic.class));
                    finish();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        });
        thread.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // thread stays null when the chooser was shown, because startBasic never ran.
        if (thread != null) thread.interrupt();
    }

}
