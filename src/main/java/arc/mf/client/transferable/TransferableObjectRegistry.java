package arc.mf.client.transferable;

import app.asset.TransferableObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Registry for holding transferable objects which have been 'registered'.
 */
public class TransferableObjectRegistry
{
    // Members
    /**
     * The registry of objects
     */
    private static Map registry = new HashMap();

    /**
     * Register a transferable object under the name 'name'
     */
    public static void register(final String name,
                                final TransferableObject tobject)
    {
        // Names are unique. Registering a name twice throws ExExists and leaves the first object
        // in place.
        if (registry.containsKey(name))
        {
            throw new ExExists(name);
        }
        registry.put(name, tobject);
    }

    /**
     * An object is already registered under the name.
     */
    public static class ExExists extends IllegalStateException
    {
        public ExExists(String name)
        {
            super("A transferable object is already registered as '" + name + "'");
        }
    }
}
