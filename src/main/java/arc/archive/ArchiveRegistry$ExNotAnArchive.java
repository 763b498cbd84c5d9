package arc.archive;

import app.asset.ContentSource;

import java.util.List;

/**
 * Thrown to indicate a content type that is not an archive.
 */
public final class ArchiveRegistry$ExNotAnArchive extends Throwable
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
    public ArchiveRegistry$ExNotAnArchive(String mt)
    {
        super("Cannot read MIME type " + mt +
              " as an archive. Expected one of " +
              "[" + joinSupportedTypes() + "]");
    }
}
