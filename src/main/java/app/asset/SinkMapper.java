/*
 * Element factory for SinkListResultHandler that makes a SinkRef from the text of each sink
 * element.
 */
package app.asset;

// package-private
class SinkMapper implements Factory {
    final SinkListResultHandler handler;

    SinkMapper(SinkListResultHandler handler) {
	this.handler = handler;
    }

    public SinkRef parseSink(XmlElement xml) {
	return new SinkRef(xml.getValue());
    }


    @Override
    public Object create(Object input) { return parseSink((XmlElement)input); }

}
