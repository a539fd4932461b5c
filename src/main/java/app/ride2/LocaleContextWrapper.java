/*
 * Returns a Context whose resources use the language chosen in the app settings, and leaves the
 * context unchanged when that setting is "default". The static applyLocale and wrap both delegate
 * to the Companion. It copies the current configuration, sets the locale on the copy and builds a
 * new configuration context from it.
 */
package app.ride2;

import android.content.Context;
import android.content.res.Configuration;

import java.util.Locale;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import net.pelbetor.eucworld.Settings;

public final class LocaleContextWrapper  {

    public static final Context applyLocale(Context context) {
        return Companion.applyLocale(context);
    }

    public static final Context wrap(Context context) {
        return Companion.applyLocale(context);
    }

    public static final Companion Companion = new Companion(null);

    public static final class Companion  {

        public final Context applyLocale(Context context) {
            String languageCode = Settings.getLanguage(context);
            if (!Intrinsics.areEqual(languageCode, "default")) {
                Locale locale = new Locale(languageCode);
                Configuration config = new Configuration(context.getResources().getConfiguration());
                // This also changes the process-wide default Locale, which affects all later
                // formatting that relies on Locale.getDefault().
                Locale.setDefault(locale);
                config.setLocale(locale);
                return context.createConfigurationContext(config);
            }

            return context;
        }

        public final Context wrap(Context context) {
            return applyLocale(context);
        }

        private Companion() {
        }

        public Companion(DefaultConstructorMarker  defaultConstructorMarker) {
            this();
        }
    }
}
