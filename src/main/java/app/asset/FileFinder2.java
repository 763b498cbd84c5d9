package app.asset;

import arc.dtype.HierarchicalId.ExNotHierarchicalId;
import arc.dtype.XmlDocType.ExInvalid;
import arc.function.ExSyntaxError;
import arc.function.FunctionErrorException;
import arc.function.MissingElementContextException;
import arc.function.NamedFunction.InvalidNumberOfArguments;

import java.io.File;
import java.text.ParseException;
import java.util.List;

/**
 * Finds the metadata files of a file, for CompositeFinder, which parses them.
 */
public interface FileFinder2 {

    /**
     * The parser of the found files, or null for the XML parser that CompositeFinder holds.
     */
    MetadataParser getParser();

    void enableVerbose();

    /**
     * Whether the root of a found file is taken as it is, without a "raw-xml" wrapper.
     */
    boolean isRecursive();

    /**
     * @return the metadata files found for baseFile, starting in the folder basePath; null when
     *         there are none.
     */
    List find(File baseFile, File basePath) throws ExNotHierarchicalId, ExInvalid, ExSyntaxError,
            FunctionErrorException, MissingElementContextException, InvalidNumberOfArguments, ParseException;
}
