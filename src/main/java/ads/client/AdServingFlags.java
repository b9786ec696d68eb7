package ads.client;

public final class AdServingFlags {

    /**
     * Ad serving flag keys with their defaults; the dynamic module flag defaults to true.
     */
    public static final Flag<Boolean> useDynamicModule;

    // All flags are defined in this order; only the dynamic module flag is kept in a field.
    static {
        Flag.of("gads:adapter_initialization:red_button", false);
        Flag.of("gads:ad_serving:enabled", true);
        Flag.of("gads:adaptive_banner:fail_invalid_ad_size", true);
        useDynamicModule = Flag.of("gads:sdk_use_dynamic_module", true);
        Flag.of("gads:signal_adapters:red_button", false);
    }
}
