package com.google.android.gms.internal.measurement;

import android.content.Context;
import android.telephony.TelephonyManager;

import java.util.HashMap;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import command.CommandExecutor;

/**
 * The SDK's command executor (the app's own class, merged here by the shrinker): pool is the shared
 * pool for commands that run in parallel, serialQueues maps each serial queue's name to its single-thread
 * executor. Callers lock on this object around both.
 * Kind 25 (CommandPoolExecutor(context, 25)): the phone-number helper of the registration and verification forms:
 * countryCode() is the consumer's country code, phoneHint(code) the hint shown under the phone field for it.
 */
public final class CommandPoolExecutor implements CommandExecutor {
    private static final int POOL_SIZE = 4;

    public final Object pool;
    public final Object serialQueues;
    private final Context context;

    public CommandPoolExecutor(final int type) {
        this.pool = Executors.newFixedThreadPool(POOL_SIZE);
        this.serialQueues = new HashMap<String, ExecutorService>();
        this.context = null;
    }

    public CommandPoolExecutor(final Context context, final int type) {
        this.pool = null;
        this.serialQueues = null;
        this.context = context;
    }

    /** The country code (ISO 3166, upper case) of the SIM, else of the network, else of the locale; null when none. */
    public String countryCode() {
        String country = null;
        TelephonyManager telephony = context == null ? null : (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (telephony != null) {
            country = telephony.getSimCountryIso();
            if (country == null || country.isEmpty()) {
                country = telephony.getNetworkCountryIso();
            }
        }
        if (country == null || country.isEmpty()) {
            country = Locale.getDefault().getCountry();
        }
        return country == null || country.isEmpty() ? null : country.toUpperCase(Locale.ROOT);
    }

    /** The hint for a country code: the country's name and the code; null for a blank code. */
    public String phoneHint(final String countryCode) {
        if (countryCode == null || countryCode.trim().isEmpty()) {
            return null;
        }
        String name = new Locale("", countryCode).getDisplayCountry();
        return name.isEmpty() || name.equalsIgnoreCase(countryCode) ? countryCode : name + " (" + countryCode + ")";
    }
}
