/*
 * Converts each visible-to actor element into an ActorDescribeRequest from its @id (default -1),
 * @type and text; create casts its argument to XmlElement, so other inputs throw
 * ClassCastException.
 */
package app.asset;

class VisibleToParser implements Factory {

    final NamespaceDetails owner;

    VisibleToParser(NamespaceDetails d) {
        owner = d;
    }

    public ActorDescribeRequest parseActor(XmlElement xe) {

        return new ActorDescribeRequest(
                xe.getLongOrDefault("@id", -1L),
                xe.selectText("@type"),
                xe.getValue());
    }

    @Override
    public Object create(Object obj) {
        XmlElement xe = (XmlElement) obj;
        return parseActor(xe);
    }

}
