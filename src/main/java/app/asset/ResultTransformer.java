/*
 * Maps each XML element to a MetadataDocumentRef named by the element's qualified name, for use as
 * a Factory when transforming lists.
 */
package app.asset;

class ResultTransformer implements Factory
    {
    @Override
    public Object create(Object input)
        {
        return toResult((XmlElement)input);
        }

    public MetadataDocumentRef toResult(XmlElement e)
        {
        return new MetadataDocumentRef(e.getQualifiedName());
        }

    ResultTransformer(NamespaceDetails2 resolver)
        {
        this.resolver=resolver;
        }

    final NamespaceDetails2 resolver;
    }
