package app.asset;

/**
 * A service that the server offers, from system.service.list (a name) or system.service.describe
 * (a service element).
 */
public class ServiceDescriptor {
    private final String name;

    public ServiceDescriptor(String name) {
        this.name = name;
    }

    public ServiceDescriptor(XmlElement service) {
        this(service.selectText("@name"));
    }

    public String getName() {
        return name;
    }
}
