package device;

import android.content.Context;
import android.telephony.TelephonyManager;

import common.PrefsStore;

import java.util.Locale;

/**
 * Where the device is, as far as the home grid cares.
 */
public class DeviceUtils {
    /**
     * A device the stored switch "is_restricted" marks gets the plain home.
     */
    public static boolean isRestricted(Context context) {
        return PrefsStore.getParam("is_restricted", "0").equals("1");
    }

    /**
     * Whether the SIM or the network is of that country.
     */
    public static boolean isInCountry(Context context, String countryCode) {
        TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return telephony != null && (countryCode.equalsIgnoreCase(telephony.getSimCountryIso())
                || countryCode.equalsIgnoreCase(telephony.getNetworkCountryIso()));
    }

    /**
     * Whether the device's locale is of that country; a non-empty region list must also name it.
     */
    public static boolean isCountryMatch(Context context, String countryCode, String regions) {
        Locale locale = context.getResources().getConfiguration().getLocales().get(0);
        return countryCode.equalsIgnoreCase(locale.getCountry())
                && (regions.isEmpty() || regions.toUpperCase(Locale.ROOT).contains(countryCode.toUpperCase(Locale.ROOT)));
    }
}
