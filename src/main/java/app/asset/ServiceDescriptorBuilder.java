/*
 * Builds the ServerRequest that forwards a source to a consumer service. The service's argument
 * XML is used as-is unless the service asks for metadata. In that case the arguments are wrapped
 * in an args root, and each configured addition inserts one value taken from the source
 * descriptor, the metadata entry or the computed target path. The service name is then resolved,
 * possibly through a source variable, and the request is created on the given connection. Any
 * failure, checked or not, is rethrown without being declared.
 */
package app.asset;

import arc.file.matching.ConsumerService;
import arc.xml.XmlDoc;

import java.util.Iterator;

public class ServiceDescriptorBuilder
{


/**
 * Constructs the server request object used to forward the source to a server.
 */
public static ServerRequest buildService(AbstractConnection con, FileMatcher m, SourceDescriptor src, ConsumerService sn,
                                         String targetDir, MetadataEntry meta)
{
    try
    {
        // The arguments may be null. They are only replaced when metadata is added; otherwise they
        // go to the request unchanged.
        String xml = sn.getArguments();
        if(sn.isAddMetadata())
        {
        	
            // StringBuffer.append(null) would write the text "null", so an empty string makes the
            // wrapped form "<args></args>" instead.
            if(xml == null)
                xml = "";

            String namespace = src.getNamespace();
            String name = src.getName();

            targetDir = PathUtil.normalize(targetDir);
            String dir = PathNormalizer.join(namespace, targetDir, "/");

            // The extension comes from the normalized target directory, not from the source name.
            String extension = PathUtil.getExtension(targetDir);

            //If the name is not set, take it from the folder structure
            PathParts pathElements = PathNormalizer.split(dir, '/', true);
            if(pathElements.parent == null)
                namespace = namespace;
            // When the source has no name, the last element of the joined namespace/target path is
            // used.
            if(name == null)
                name = pathElements.name;

            // A single root lets argument fragments with several top-level elements parse as one
            // document.
            StringBuffer newxml = new StringBuffer("<args>");
            newxml.append(xml).append("</args>");
            xml = newxml.toString();

            XmlDoc doc = new XmlDoc();
            doc.parse(xml);
            XmlElement args = doc.getRoot();

            // Each addition is matched by its source name; names matching no branch insert
            // nothing. Both "root.namespace" and "namespace" insert the same namespace value.
            Iterator e = sn.getAdditions().iterator();
            while(e.hasNext())
            {
                ConsumerService.Addition a = (ConsumerService.Addition)e.next();
                String sourceName = a.getSourceName();
                if(sourceName.equals("root.namespace"))
                    a.insertValue(args, "namespace", namespace);
                else if(sourceName.equals("namespace"))
                    a.insertValue(args, "namespace", namespace);
                else if(sourceName.equals("name"))
                    a.insertValue(args, "name", name);
                else if(sourceName.equals("description"))
                {
                    a.insertValue(args, "description", src.getDescription());
                }
                else if(sourceName.equals("type"))
                {
                    a.insertValue(args, "type", src.getType());
                }
                else if(sourceName.equals("logical.type"))
                    a.insertValue(args, "lctype", meta.getLogicalType());

                else if(sourceName.equals("encapsulation.type"))
                    a.insertValue(args, "ctype", meta.getEncapsulationType());

                else if(sourceName.equals("extension"))
                    a.insertValue(args, "cext", extension);
                else if(sourceName.equals("model"))
                    a.insertValue(args, "model", src.getModel());
                else if(sourceName.equals("geoshape"))
                    a.insertValue(args, "geoshape", src.getGeoShape());

                else if (sourceName.equals("meta"))
                    a.insertValue(args, null, src.getMeta());
                else if (sourceName.startsWith("variable:"))
                {
                    // For example, "variable:owner" inserts an element named "owner" holding the
                    // source's "owner" variable, which may be null.
                    String varName = sourceName.substring("variable:".length());
                    String varValue = src.getVariable(varName);
                    a.insertValue(args, varName, varValue);
                }
            }
            // The wrapped, serialized args element replaces the original argument string.
            xml = args.toXml(false);
        }//if add-metadata
        String service = sn.getServiceName();
        // A name such as "variable:svc" is replaced by the source variable "svc". If that variable
        // is unset, an exception is thrown and then rethrown by the catch below.
        if (service.startsWith("variable:"))
        {
            String param = service.substring("variable:".length());
            service = src.getVariable(param);
            if (service == null)
            {
                throw new Exception("FCP: variable " + param + " has not been set. It is required for the service name.");
            }
        }
        ServerRequest ret =
            new ServerRequest(con, service, xml, 1);
        return ret;
    }
    catch(Throwable t)
    {
        // rethrowUnchecked never returns; the throw keyword here only satisfies the compiler's
        // flow analysis.
        throw rethrowUnchecked(t);
    }
}


/**
 * Throws the given throwable without declaring it.
 */
private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T
{
    // The cast to the type parameter is erased at runtime, so checked exceptions escape without a
    // throws clause.
    throw (T) thrown;
}


}
