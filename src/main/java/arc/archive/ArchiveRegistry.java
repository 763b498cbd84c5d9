package arc.archive;

import app.asset.ArchiveDriver;
import app.asset.ArchiveOutput;
import app.asset.ByteSource;
import app.asset.ContentSource;
import app.asset.ContentType;
import app.asset.FileByteSource;
import app.asset.MetadataHandler;
import app.asset.PathUtil;
import app.asset.SkippableSource;
import app.asset.StringUtil;

import java.io.File;
import java.io.OutputStream;
import java.util.List;
import java.util.Vector;

/**
 * A factory for archives. Archive drivers are looked up by MIME type or by
 * file extension.
 * <p/>
 * <i>The property {@value #COMPRESSION_LEVEL_KEY} names the compression level.</i>
 *
 * @see ArchiveOutput
 * @see ArchiveDriver
 * @see app.asset.ContentType
 * @see ContentSource
 */
public class ArchiveRegistry
{

    /**
     * The key governing the compression level to use on new archives.
     */
    public static String COMPRESSION_LEVEL_KEY = "compression-level";

    /**
     * Lookups search in list order, and the first matching driver wins.
     */
    private static List registeredTypes = new Vector();

    static
    {
        register(new ZipDriver());
    }


    /**
     * Adds a driver at the end of the lookup order.
     */
    public static void register(ArchiveDriver driver)
    {
        registeredTypes.add(driver);
    }


    /**
     * Finds an archive driver that can read the type described by the
     * provided MIME type.
     *
     * @param mt    The MIME type to find a driver for. If this type matches any
     *              registered archive, the corresponding driver will be returned.
     *
     * @return The first driver registered that can read the
     *         type matching <code>mt</code>. Returns <code>null</code> if no
     *         driver matched the input, or if the input is <code>null</code>.
     */
    public static ArchiveDriver findByType(ContentSource mt)
    {
        if(mt == null)
            return null;

        for(int i=0; i<registeredTypes.size(); i++)
        {
            ArchiveDriver p = (ArchiveDriver)registeredTypes.get(i);
            String[] typs = p.getMimeTypes();
            if(typs != null)
            {
                for(int j=0; j<typs.length; j++)
                {
                    // Exact, case-sensitive comparison. A driver whose type array is null is
                    // skipped.
                    if(typs[j].equals(mt.getMimeType()))
                        return p;
                }
            }
        }
        return null;
    }


    /**
     * Finds an archive driver that can read files with the provided extension.
     *
     * @param extension The file extension (not MIME type) to find a driver for.
     *                  If it equals an extension of a registered archive, the
     *                  corresponding driver will be returned.
     *
     * @return The first driver registered whose extensions contain
     *         <code>extension</code>. Returns <code>null</code> if no
     *         driver matched the input, or if the input is empty.
     */
    public static ArchiveDriver findByExtension(String extension)
    {
        if(StringUtil.hasText(extension))
        {
            for(int i=0; i<registeredTypes.size(); i++)
            {
                ArchiveDriver p = (ArchiveDriver)registeredTypes.get(i);
                String[] typs = p.getExtensions();
                if(typs != null)
                {
                    for(int j=0; j<typs.length; j++)
                    {
                        // The extension is compared as given: case-sensitive and without a leading
                        // dot. So "zip" matches, but ".zip" and "ZIP" do not.
                        if(typs[j].equals(extension))
                            return p;
                    }
                }
            }
        }
        return null;
    }


    /**
     * Lists the MIME types that, when provided to {@link #isSupported(ContentSource)}
     * would return <b>true</b>.
     *
     * @return A {@link List List} of all MIME types supported by the
     *         registered drivers, without duplicates. The list is empty
     *         if no driver declares any.
     */
    public static List listTypeNames()
    {
        //Ensure no duplicates
        Vector tmp = new Vector();
        for(int i=0; i<registeredTypes.size(); i++)
        {
            String[] mt = ((ArchiveDriver)registeredTypes.get(i)).getMimeTypes();
            if(mt != null)
            {
                for(int j=0; j<mt.length; j++)
                {
                    // Duplicates are found through ContentType equality, so a MIME type declared
                    // by several drivers appears once.
                    ContentSource c = new ContentType(mt[j]);
                    if(!tmp.contains(c))
                        tmp.add(c);
                }
            }
        }
        return tmp;
    }


    /**
     * Checks if files of the given type are supported.
     *
     * @return <b>True</b> if a driver is registered whose
     *         MIME type matches <code>mt.getMimeType()</code>.
     *         Returns <b>false</b> otherwise.
     */
    public static boolean isSupported(ContentSource mt)
    {
        return findByType(mt)!=null;
    }


    /**
     * Convenience method for calling
     * {@link #createInputWithFlag(ByteSource, ContentSource, int) createInputWithFlag(rdr, mt, 1)}.
     *
     * @see #isSupported(ContentSource)
     */
    public static SkippableSource createInput(ByteSource rdr,
                                                      ContentSource mt)
    {

        return createInputWithFlag(rdr, mt, 1);

    }


    /**
     * Creates an input stream reading from the archive.
     *
     * @param rdr       The stream containing the archive.
     * @param mt        The MIME type describing the archive type.
     *                  This type must be {@link #isSupported(ContentSource) supported}.
     * @param readMode  The read mode passed to the driver.
     *
     * @return The read archive, as outlined.
     *
     * @exception Exception     The archive type is not supported.
     */
    public static SkippableSource createInputWithFlag(ByteSource rdr,
                                                              ContentSource mt,
                                                              int readMode)
    {
        try
        {
            // The null check comes before the lookup so that the failure names the requested type.
            if(rdr==null)
                throw new AssertionError("Archive input stream (type=" + mt +
                                         ") is null. Cannot create input");
            ArchiveDriver d = findByType(mt);
            if(d!=null)
                return d.createInput(rdr, mt, readMode);
            // Raised as a checked exception and rethrown undeclared by the catch below.
            throw new Exception("The archive type '" + mt.getMimeType()
                                        + "' is not supported)");
        }
        catch(Throwable t)
        {
            // Rethrows unchanged, including the AssertionError above.
            throw rethrowUnchecked(t);
        }
    }


    /**
     * Convenience method that opens an archive for reading.
     *
     * @param arch  The archive file to read.
     * @param mt    The MIME type describing the archive type. If explicitly
     *              specified, no effort is made to recognize the archive
     *              type.
     *              <i>
     *              If <code>null</code>, the file extension is used to recognize the
     *              type. This does not check against the actual contents
     *              of the file.
     *              </i>
     *
     * @return An archive for reading.
     *
     * @exception Exception     The archive type could not be determined or is
     *                          not supported.
     */
    public static SkippableSource openArchive(File arch,
                                               ContentSource mt)
    {
        try
        {
            ArchiveDriver d = null;
            if(mt==null)
            {
                //determine archive type by file extension
                String fname = arch.getName();
                // Only the text after the last dot is used, so "data.tar.gz" is looked up as "gz".
                // A name with no dot fails here.
                int pidx = fname.lastIndexOf('.');
                if(pidx==-1)
                    throw new Exception("Cannot determine type of archive for file " +
                                             PathUtil.displayPath(arch));

                // A name ending in a dot gives an empty extension, which findByExtension rejects.
                String ext = fname.substring(pidx+1);
                ArchiveDriver p = findByExtension(ext);
                if(p==null)
                    throw new Exception("The archive for extension '" + ext +
                                             "' is not supported");
                d = p;
                // The driver's first declared MIME type stands for the archive. A driver matched
                // by extension must therefore declare at least one.
                mt = new ContentType(d.getMimeTypes()[0]);
            }
            else
            {
                //look up archive type
                ArchiveDriver p = findByType(mt);
                if(p==null)
                    throw new Exception("The archive type '" + mt.getMimeType()
                        + "' is not supported");
                d = p;
            }

            boolean isser = d.isSerial();
            // Serial drivers are opened in read mode 1, all others in mode 0.
            return d.createInput(new FileByteSource(arch), mt, isser?1:0);
        }
        catch(Throwable t)
        {
            throw rethrowUnchecked(t);
        }
    }



    /**
     * Creates an output stream writing to the supplied stream, using the
     * provided MIME type and default mode.
     *
     * @param wr    The stream to write the archive output.
     * @param mt    The MIME type identifying support to use.
     *
     * @exception ArchiveRegistry.ExNotAnArchive  No driver supports the MIME type.
     */
    public static ArchiveOutput createOutput(OutputStream wr,
                                            String mt,
                                            int defaultmode,
                                            MetadataHandler mdh)
        throws ArchiveRegistry.ExNotAnArchive
    {
        // Unlike the input methods, an unsupported type raises a declared exception here.
        ContentType mtt = new ContentType(mt);
        ArchiveDriver d = findByType(mtt);
        if(d==null)
            throw new ArchiveRegistry.ExNotAnArchive(mt);

        // This method always passes null as the fourth driver argument.
        return d.createOutput(wr, mtt, defaultmode, null, mdh);
    }


    /**
     * Throws the given throwable without declaring it.
     */
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T
    {
        // T is inferred as an unchecked type at the call site, so checked throwables pass the
        // compiler undeclared. Callers write "throw" only to end the branch.
        throw (T) thrown;
    }

    /**
     * Thrown to indicate a content type that is not an archive.
     */
    public static final class ExNotAnArchive extends Throwable
    {

        /**
         * Joins the supported types as "a, b". With none registered, the message ends in "[]".
         */
        private static String joinSupportedTypes()
        {
            String ret = null;
            List l = ArchiveRegistry.listTypeNames();

            for(int i=0; i<l.size(); i++)
                if(ret==null)
                    ret = ((ContentSource)l.get(i)).getMimeType();
                else
                    ret = ret + ", " +  ((ContentSource)l.get(i)).getMimeType();
            if(ret==null)
                ret="";
            return ret;
        }



        /**
         * Extends Throwable rather than Exception, so catch blocks for Exception do not catch it.
         */
        public ExNotAnArchive(String mt)
        {
            super("Cannot read MIME type " + mt +
                  " as an archive. Expected one of " +
                  "[" + joinSupportedTypes() + "]");
        }
    }
}
