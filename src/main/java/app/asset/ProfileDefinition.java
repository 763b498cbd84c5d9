package app.asset;

import arc.file.matching.parser.ExSyntaxError;
import arc.file.matching.parser.ProfileParser;
import arc.xml.XmlDoc;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

/**
 * An import profile (a file-compilation profile): the constructs that the files of an imported
 * folder are compiled through (see arc.file.matching.FileSystemCompiler).
 */
public class ProfileDefinition {
    private final List constructs;

    public ProfileDefinition(List constructs) {
        this.constructs = constructs;
    }

    /**
     * The FileMatchers of the profile, in the order they are tried.
     */
    public List getConstructs() {
        return constructs;
    }

    /**
     * Reads the profile in the file, which is XML (see ProfileParser).
     */
    public static ProfileDefinition fromFile(File file) throws ExSyntaxError, IOException {
        XmlElement root;
        try {
            root = new XmlDoc().parse(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
        } catch (XmlDoc.ExParseError e) {
            throw new ExSyntaxError("Import profile: " + e.getMessage(), e);
        }
        return new ProfileDefinition(ProfileParser.parse(root));
    }
}
