/*
 * Represents a named server service, holding its permission entry, label, description and an
 * optional access override. It starts calls to the service in several forms, from ServerCalls sent
 * at once to configurable ServiceCalls and task chains. As a request of its own, it describes
 * itself through system.service.describe and yields a ServiceDescription.
 */
package app.asset;

public class Service extends ServiceRequest implements PermissionSource {
    private PermissionEntry connection;
    private String label;    
    private String description;
    private Boolean access;

    /**
     * A stateless callback that returns null, used by the newCall overloads that take no handler.
     */
    private static NullResultHandler defaultArgs = new NullResultHandler();

    public Service(String name) {
        this(name, null, null, null);
    }

    public Service(String name, String label, String description, Boolean access) {
        // The permission entry carries the service name, so getName and the grant checks both read
        // from it.
        this.connection = new PermissionEntry("service", name, null);
        this.label = label;
        this.description = description;
        this.access = access;
    }

    public String getName() { return connection.getName(); }

    public String getLabel() { return label; }

    @Override
    public PermissionEntry forPermission(Permission permission) {
        return connection.forPermission(permission);
    }

    public boolean isAccessible() {
        // An explicit access value overrides the grant; with null, the permission entry decides.
        if (access == null) return connection.isGranted();
        return access.booleanValue();
    }

    @Override
    public String describe() {
        return "service " + getName();
    }

    /**
     * Whether the user may call the service, as RoleSync last found.
     */
    public boolean isPermitted() {
        return connection.isGranted();
    }

    /**
     * Whether the service can be called, as isAccessible tells.
     */
    public boolean isAvailable() {
        return isAccessible();
    }

    /**
     * Where the service is posted to over HTTP.
     */
    public String getUrl() {
        // The server URL, service path and name are joined with no separator added, so any slash
        // must come from the first two parts.
        return Session.getServerUrl() + ServicePaths.getPath() + getName();
    }

    public ServerCall call(String input, ResultHandler handler) {
        // A ResultHandler argument selects the invoke overload that sends at once.
        return invoke(input, handler);
    }

    public ServerCall execute(String input, ResultHandler handler) {
        return invoke(input, handler);
    }

    /**
     * A call with these arguments, for the caller to execute.
     */
    public ServiceCall invoke(String input, ServiceCallback handler) {
        return newCall(input, handler);
    }

    /**
     * A chain that starts with this service called with the arguments; its result is the reply as
     * the parser maps it.
     */
    public TaskChain query(String args, ServiceCallback parser) {
        // Building the chain sends nothing; the call is made when the chain executes, and the
        // chain completes with whatever the parser returned.
        return new TaskChain() {
            @Override
            protected void execute() {
                // The arguments are passed as the call's input name, which ServiceCall writes as
                // the argument text.
                newCall(args, (r, warnings) -> {
                    Object result = parser.handle(r, warnings);
                    complete(result);
                    return result;
                }).execute();
            }
        };
    }

    public TaskChain toListTask(ServiceCallback parser) {
        // With null arguments, the chain calls the service without argument text.
        return query(null, parser);
    }

    public ServerCall invoke(String input, ResultHandler handler) {
        // Unlike newCall, this sends the request immediately and returns the call already in
        // flight.
        ServerCall call = new ServerCall(getName());
        call.setInput(input);
        call.setHandler(handler);
        call.send();
        return call;
    }

    public ServiceCall newCall() {
        // Calls made without a handler use defaultArgs, so their result is null.
        return new ServiceCall(this, defaultArgs);
    }

    public ServiceCall newCall(ServiceCallback handler) {
        return new ServiceCall(this, handler);
    }

    public ServiceCall newCall(String input,
            ServiceCallback handler,
            ServiceErrorHandler errorHandler)
    {
        return new ServiceCall(this, handler, errorHandler).setInputName(input);
    }

    public ServiceCall newCall(String inputName, ServiceCallback handler) {
        return new ServiceCall(this, handler).setInputName(inputName);
    }


    public ServiceCall newCall(String inputName) {
        return new ServiceCall(this, defaultArgs).setInputName(inputName);
    }

    public ServiceCall newCall(ServiceRoute completion, String inputName, ServiceCallback handler) {
        return new ServiceCall(this, handler).setInputName(inputName).setCompletion(completion);
    }

    @Override
    protected void writeParameters(XmlWriter w) {
        // Describing the service calls system.service.describe with this service's name, not the
        // service itself.
        w.add("service", getName());
    }

    @Override
    protected String getServiceName() {
        return "system.service.describe";
    }

    protected ServiceDescription parseDefinition(XmlElement e) {
        return new ServiceDescription(e.findNode("service"));
    }

    @Override
    public String getTypeName() { return "service";}

    @Override
    public String getKey() { return getName(); }

    @Override
    protected Object parseResult(XmlElement e) { 
        return parseDefinition(e);
    }

}
