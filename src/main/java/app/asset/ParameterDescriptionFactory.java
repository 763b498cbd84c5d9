/*
 * Element factory that builds a ParameterDescription for each parameter element, linking it to the
 * TypeDescriptor it belongs to; the generic create casts its input and forwards to the typed
 * overload.
 */
package app.asset;

// package-private
class ParameterDescriptionFactory implements Factory {
    final TypeDescriptor descriptor;

    ParameterDescriptionFactory(TypeDescriptor descriptor) {
        this.descriptor = descriptor;
    }

    public ParameterDescription create(XmlElement xmlElement) {
        return new ParameterDescription(descriptor, xmlElement);
    }

    @Override
    public Object create(Object input) {
        return create((XmlElement)input);
    }
}
