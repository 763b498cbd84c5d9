package app.asset;

/**
 * Reads one application property of the explorer (application.property.get, application
 * aexplorer) and hands its value element, or null when it is not set, to applyValue.
 */
abstract class PropertyLoader {

    static final String APPLICATION = "aexplorer";

    final String key;

    PropertyLoader(String key) {
        this.key = key;
    }

    abstract void applyValue(XmlNode elem);

    void load() {
        XmlWriter args = Session.newServerRequest();
        args.add("app", APPLICATION);
        args.add("name", key);

        ServerRequest request = new ServerRequest("application.property.get");
        request.setArgs(args.document());
        request.setResultHandler(new ResultHandler() {
            @Override
            public void process(XmlElement result) {
                applyValue(result.findNode("property"));
            }

            /**
             * A property that cannot be read leaves the setting as it is.
             */
            @Override
            public boolean handleError(Throwable t) {
                return true;
            }
        });
        request.send();
    }
}
