package arc.file.matching;

import app.asset.ConsumeListener;
import app.asset.FileContext;
import app.asset.FileMatcher;
import app.asset.MatchArguments;
import app.asset.PathNormalizer;
import app.asset.PathUtil;
import arc.file.matching.ConstructMetadata.ConstructMetadataException;
import arc.mf.client.ServerClient.ExNotConnected;
import arc.mf.client.util.CsumMismatchException;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

/**
 * Compiles the files of a folder into objects through the constructs (FileMatchers) of a profile:
 * each file or folder goes to the first construct that matches it. A folder that none matches is
 * compiled in turn when the compilation is recursive; a file that none matches is left out.
 */
public class FileSystemCompiler {
    private final List matchers;
    private String target;

    /**
     * @param matchers the constructs, in the order they are tried
     */
    public FileSystemCompiler(List matchers) {
        this.matchers = matchers;
    }

    /**
     * The path, relative to where the objects go, of the folder being compiled; null at the top.
     */
    public String getTarget() {
        return target;
    }

    public void setTarget(String target) {
        this.target = target;
    }

    /**
     * Compiles the files in the folder of the arguments, in name order. A construct may change the
     * target while it runs; it is set back after each file.
     *
     * @return whether the consumer took any object
     */
    public boolean compile(MatchArguments arguments, ConsumeListener consumer, boolean assetsMustBePresent, boolean cleanup, boolean recursive) throws ConstructMetadataException, ExTerminated, ExNotConnected, CsumMismatchException, IOException, InterruptedException {
        String folderTarget = target;
        boolean consumed = false;
        File[] files = PathUtil.listChildren(arguments.getFile(0));
        Arrays.sort(files);
        for (File file : files) {
            FileContext context = new FileContext(file);
            try {
                FileMatcher matcher = match(context);
                if (matcher != null) {
                    consumed |= matcher.execute(this, context, consumer, assetsMustBePresent, cleanup);
                } else if (recursive && file.isDirectory()) {
                    target = PathNormalizer.join(folderTarget, file.getName(), "/");
                    consumed |= compile(context, consumer, assetsMustBePresent, cleanup, true);
                }
            } finally {
                target = folderTarget;
            }
        }
        return consumed;
    }

    private FileMatcher match(MatchArguments arguments) throws IOException {
        for (Iterator i = matchers.iterator(); i.hasNext();) {
            FileMatcher matcher = (FileMatcher) i.next();
            if (matcher.matchFile(this, arguments)) {
                return matcher;
            }
        }
        return null;
    }

    /**
     * Thrown when a compilation is stopped before it ends.
     */
    public static class ExTerminated extends Exception {
        public ExTerminated() {
            super("The file system compilation was terminated");
        }
    }
}
