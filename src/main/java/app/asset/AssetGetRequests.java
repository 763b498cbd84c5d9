/*
 * Builds the asset.get request used to fetch one asset, identified by numeric id when positive or
 * else by path, with an optional transform profile element. Any failure, including a reference
 * with neither id nor path, is rethrown unchecked through sneakyThrow, so callers see the original
 * exception type without a throws clause.
 */
package app.asset;

public class AssetGetRequests {

    /**
     * Builds an {@code asset.get} request for an asset reference and optional
     * transform descriptor.
     */
    public static ServerRequest createGetRequest(AbstractConnection connection,
                                                 ExportContext context,
                                                 ExportOptions settings,
                                                 AssetRef ref, ExportPolicy policy) {
        try {
            XmlWriter w = new XmlWriter();

            if (ref.getId() > 0L) {
                w.add("id", ref.getId());
            } else if (StringUtil.hasText(ref.getPath())) {
                w.add("id", "path=" + ref.getPath());
            } else {
                throw new Exception("ObjectRef must have id or path set");
            }

            TransformSpec transform = context.getTransform();
            if (transform != null) {
                String transformName = transform.getProfile();
                // A null transform and one whose profile is "arcitecta" both produce the same
                // request with no transform element.
                if (!StringUtil.equal(transformName, "arcitecta")) {
                    w.startElement("transform");
                    w.add("profile", transformName);
                    w.endElement();
                }
            }

            return new ServerRequest(connection, "asset.get", w.build(), 0);
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Rethrows any throwable without declaring it.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast is unchecked and erased, so the original throwable propagates unchanged; the
        // RuntimeException return type only lets callers write throw.
        throw (T) thrown;
    }
}
