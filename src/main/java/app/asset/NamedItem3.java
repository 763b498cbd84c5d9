/*
 * Exposes a private name string through getName and has no other behaviour.
 */
package app.asset;

public class NamedItem3 {
    public String getName() {
        return this.name;
    }

    private String name;
}
