/*
 * Registers NamespaceDetails2.INSTANCE in the type registry as the type for NamespaceRef.
 */
package app.asset;

public class NamespaceTypeRegistrar
    {
    public static void registerTypes()
        {
        TypeRegistry.getInstance().register(NamespaceRef.class,NamespaceDetails2.INSTANCE);
        }
    }
