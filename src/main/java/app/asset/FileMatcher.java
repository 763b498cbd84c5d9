package app.asset;

import arc.exception.TransientFailure;
import arc.file.matching.ConstructExtractArchive;
import arc.file.matching.ConstructMetadata;
import arc.file.matching.ConstructMetadata.ConstructMetadataException;
import arc.file.matching.ConsumerService;
import arc.file.matching.FileSystemCompiler;
import arc.file.matching.FileSystemCompiler.ExTerminated;
import arc.mf.client.ServerClient.ExNotConnected;
import arc.mf.client.util.CsumMismatchException;

import java.io.File;
import java.io.IOException;
import java.util.regex.Pattern;

/**
 * A construct of an import profile. It matches the files and folders whose name matches its
 * pattern (all of them without one), and hands each one it matches to the consumer with the types
 * and the metadata that the construct gives it. A file that its extract-archive construct takes for
 * an archive is extracted instead, and the extracted folder is compiled.
 */
public class FileMatcher {
    private final String name;
    private Pattern pattern;
    private String logicalType;
    private String encapsulationType;
    private ExpandSpec expandSpec;
    private ConstructMetadata metadata;
    private ConstructExtractArchive extract;
    private ConsumerService service;

    public FileMatcher(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setPattern(Pattern pattern) {
        this.pattern = pattern;
    }

    /**
     * Sets the logical (asset) type and the encapsulation (content) type of the objects, and how
     * their consumer has an archive expanded; each may be null.
     */
    public void setTypes(String logicalType, String encapsulationType, ExpandSpec expandSpec) {
        this.logicalType = logicalType;
        this.encapsulationType = encapsulationType;
        this.expandSpec = expandSpec;
    }

    public void setMetadata(ConstructMetadata metadata) {
        this.metadata = metadata;
    }

    public void setExtract(ConstructExtractArchive extract) {
        this.extract = extract;
    }

    public void setService(ConsumerService service) {
        this.service = service;
    }

    /**
     * The service that the consumer hands the objects to (see ServiceDescriptorBuilder), or null.
     */
    public ConsumerService getService() {
        return service;
    }

    public boolean matchFile(FileSystemCompiler compiler, MatchArguments arguments) throws IOException {
        return pattern == null || pattern.matcher(arguments.getFile(0).getName()).matches();
    }

    /**
     * Hands the file to the consumer under its path in the compiler's target.
     *
     * @param assetsMustBePresent whether a file is handed on only when metadata was found for it
     * @param cleanup whether an extracted archive's folder is deleted once it is compiled
     * @return whether the consumer took an object
     */
    public boolean execute(FileSystemCompiler compiler, MatchArguments arguments, ConsumeListener consumer, boolean assetsMustBePresent, boolean cleanup) throws ConstructMetadataException, ExTerminated, ExNotConnected, CsumMismatchException, IOException, InterruptedException {
        File file = arguments.getFile(0);
        if (extract != null && extract.matchesArchive(file)) {
            File folder = extract.extractArchive(file.getParentFile(), file);
            if (folder == null) {
                extract.reset();
                return false;
            }
            try {
                compiler.setTarget(PathNormalizer.join(compiler.getTarget(), folder.getName(), "/"));
                return compiler.compile(new FileContext(folder), consumer, assetsMustBePresent, cleanup, true);
            } finally {
                if (cleanup) {
                    delete(folder);
                }
            }
        }

        MetadataEntry entry = new MetadataEntry(logicalType, encapsulationType, expandSpec);
        if (metadata != null) {
            try {
                metadata.extractMetadata(file, entry);
            } catch (Exception e) {
                throw new ConstructMetadataException(file, e);
            }
        }
        if (assetsMustBePresent && !entry.hasMetadata()) {
            return false;
        }
        try {
            return consumer.consume(this, PathNormalizer.join(compiler.getTarget(), file.getName(), "/"), entry, new FileContext(file));
        } catch (TransientFailure e) {
            throw new IOException(e.getMessage(), e);
        }
    }

    private static void delete(File file) {
        for (File child : PathUtil.listChildren(file)) {
            delete(child);
        }
        PathUtil.delete(file);
    }
}
