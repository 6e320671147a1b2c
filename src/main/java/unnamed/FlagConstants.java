/*
 * Three flags keyed by string names: two booleans defaulting to false and one long with a fixed
 * default.
 */
package unnamed;

public abstract class FlagConstants
{
    public static final Flag ADAPTER_ENABLED = Flag.ofBoolean( "gads:lite_sdk_retriever:adapter:enable", false );

    public static final Flag DYNAMITE_VERSION = Flag.ofLong( "gads:lite_sdk_retriever:dynamite_version", 232400000L );

    public static final Flag VERSION_NUMBER_ENABLED = Flag.ofBoolean( "gads:lite_sdk_retriever:version_number:enable", false );
}
