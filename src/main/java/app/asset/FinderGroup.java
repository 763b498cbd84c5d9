package app.asset;

import arc.dtype.HierarchicalId.ExNotHierarchicalId;
import arc.dtype.XmlDocType.ExInvalid;
import arc.function.ExSyntaxError;
import arc.function.FunctionErrorException;
import arc.function.MissingElementContextException;
import arc.function.NamedFunction.InvalidNumberOfArguments;

import java.io.File;
import java.io.IOException;
import java.text.ParseException;
import java.util.List;

/**
 * Finds the metadata that belongs to a file.
 */
public interface FinderGroup {

    /**
     * @return the metadata nodes found for the file in the given folder; may be null.
     */
    List find(File baseFile, File basePath) throws ExNotHierarchicalId, ExInvalid, ExSyntaxError,
            FunctionErrorException, MissingElementContextException, InvalidNumberOfArguments, IOException,
            ParseException;
}
