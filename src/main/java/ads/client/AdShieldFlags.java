package ads.client;

/**
 * AdShield flag definitions; both flags default to false.
 */
public final class AdShieldFlags {

    public static final Flag<Boolean> adShieldEnabled;

    // Both flags are defined; only the instrumentation flag is kept in a field.
    static {
        Flag.of("gads:ad_key_enabled", false);
        adShieldEnabled = Flag.of("gads:adshield:enable_adshield_instrumentation", false);
    }
}
