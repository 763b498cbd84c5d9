package app.asset;

// package-private
class ServiceMapper implements Factory {
    final ServiceListQuery query;

    ServiceMapper(ServiceListQuery query) {
        this.query = query;
    }

    /**
     * A missing access attribute counts as false, so such services are never accessible.
     */
    public Service parseService(XmlElement e) {
        return new Service(e.selectText("@name"),
                e.selectText("label"),
                e.selectText("description"),
                Boolean.valueOf(e.getBooleanOrDefault("@access", false)));
    }

    @Override
    public Object create(Object input) {
        return parseService((XmlElement)input);
    }
}
