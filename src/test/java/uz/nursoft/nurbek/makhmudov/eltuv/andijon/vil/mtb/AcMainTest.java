/*
 * Robolectric tests of AcMain's two start-up paths. A first launch shows only the language row,
 * while a later launch hides it, shows the title and animated logo, and then moves on to AcBasic
 * by itself. Picking a language stores it, clears the first-launch flag and opens AcBasic in that
 * language. newProcess drops the cached SHP and RetMet so that later reads see only the stored
 * preferences.
 */
package uz.nursoft.nurbek.makhmudov.eltuv.andijon.vil.mtb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import uz.nursoft.nurbek.makhmudov.eltuv.andijon.vil.mtb.shp.SHP;

public class AcMainTest extends AppTestBase {

    /**
     * Starts a fresh AcMain, whose first launch shows the language buttons, and taps one of them.
     */
    private static AcMain pick(int buttonId) {
        AcMain acMain = Robolectric.setupActivity(AcMain.class);
        acMain.findViewById(buttonId).performClick();
        return acMain;
    }

    @Test
    public void firstLaunchShowsTheLanguageRow() {
        AcMain acMain = Robolectric.setupActivity(AcMain.class);
        assertEquals(View.VISIBLE, acMain.findViewById(R.id.acMainLangLinLay).getVisibility());
        assertEquals(View.GONE, acMain.findViewById(R.id.acMainLogoImg).getVisibility());
        assertEquals(View.GONE, acMain.findViewById(R.id.acMainTitleTv).getVisibility());
        // A first launch must wait for a choice and start nothing on its own.
        assertNull(shadowOf(acMain).peekNextStartedActivity());
    }

    @Test
    public void pickingALanguageOpensAcBasicInThatLanguage() {
        AcMain acMain = pick(R.id.acMainRuBtn);
        Intent next = shadowOf(acMain).getNextStartedActivity();
        assertEquals(AcBasic.class.getName(), next.getComponent().getClassName());
        assertTrue(acMain.isFinishing());
        assertEquals("ru", SHP.getInstance(acMain).getLang());
        assertFalse(SHP.getInstance(acMain).isFirstTimeLaunch());

        // Building AcBasic from the started intent checks that its strings now resolve in the
        // chosen language.
        AcBasic acBasic = Robolectric.buildActivity(AcBasic.class, next).setup().get();
        assertEquals("Выйти из программы?", acBasic.getString(R.string.exit_the_program));
    }

    @Test
    public void laterLaunchShowsTheLogoThenOpensAcBasicOnceAfterRotation() throws InterruptedException {
        shadowOf(pick(R.id.acMainEngBtn)).getNextStartedActivity();
        // Drops the cached instances so this launch sees only what the pick stored.
        newProcess();

        ActivityController<AcMain> controller = Robolectric.buildActivity(AcMain.class).setup();
        // Recreating the activity, as a rotation does, must not start AcBasic twice. The loop
        // waits up to about six seconds of real time for the delayed move, and the final null
        // check proves there was only one start.
        AcMain acMain = controller.recreate().get();
        assertEquals(View.GONE, acMain.findViewById(R.id.acMainLangLinLay).getVisibility());
        assertEquals(View.VISIBLE, acMain.findViewById(R.id.acMainTitleTv).getVisibility());
        ImageView logo = acMain.findViewById(R.id.acMainLogoImg);
        assertEquals(View.VISIBLE, logo.getVisibility());
        assertGifLoaded(logo);

        for (int i = 0; i < 60 && !acMain.isFinishing(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(acMain.isFinishing());
        Intent next = shadowOf(acMain).getNextStartedActivity();
        assertEquals(AcBasic.class.getName(), next.getComponent().getClassName());
        assertNull(shadowOf(acMain).getNextStartedActivity());
    }

    @Test
    public void settingsPersistAcrossLaunches() {
        AcMain acMain = pick(R.id.acMainEngBtn);
        // AcBasic is set up before the process reset, and the back flag is then expected to read
        // as stored true.
        Robolectric.buildActivity(AcBasic.class, shadowOf(acMain).getNextStartedActivity()).setup();
        newProcess();

        SHP shp = SHP.getInstance(acMain.getApplication());
        assertEquals("en", shp.getLang());
        assertFalse(shp.isFirstTimeLaunch());
        assertTrue(shp.isBackPressed());
    }
}
