/*
 * Builds a context whose resources resolve in a chosen language: wrap copies the current
 * configuration, sets its locale and wraps a configuration context made from that copy.
 */
package uz.nursoft.nurbek.makhmudov.eltuv.andijon.vil.mtb.app_locale;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Configuration;

import java.util.Locale;

/**
 * Gives a context whose resources resolve in the given language.
 */
public class MyContextWrapperLanguage extends ContextWrapper {

    public MyContextWrapperLanguage(Context base) {
        super(base);
    }

    public static ContextWrapper wrap(Context context, String language) {
        // Copying keeps every other setting of the base context and changes only the locale,
        // leaving the base context's own configuration as it was.
        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        configuration.setLocale(new Locale(language));
        return new MyContextWrapperLanguage(context.createConfigurationContext(configuration));
    }
}
