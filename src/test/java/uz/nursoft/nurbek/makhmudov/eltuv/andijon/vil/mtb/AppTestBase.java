package uz.nursoft.nurbek.makhmudov.eltuv.andijon.vil.mtb;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.gif.GifDrawable;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import uz.nursoft.nurbek.makhmudov.eltuv.andijon.vil.mtb.retmet.RetMet;
import uz.nursoft.nurbek.makhmudov.eltuv.andijon.vil.mtb.shp.SHP;

/** Runs each test as the phone would run the app, and drops the static state a test leaves. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    @After
    public void resetStatics() {
        newProcess();
        Glide.tearDown();
    }

    /** What a new process of the app sees: no SHP or RetMet yet, only what was stored. */
    static void newProcess() {
        ReflectionHelpers.setStaticField(SHP.class, "instance", null);
        ReflectionHelpers.setStaticField(RetMet.class, "instance", null);
    }

    /** Glide decodes on its own threads and posts the result to the main looper. */
    static void assertGifLoaded(ImageView image) throws InterruptedException {
        for (int i = 0; i < 100 && !(image.getDrawable() instanceof GifDrawable); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(image.getDrawable() instanceof GifDrawable);
    }
}
