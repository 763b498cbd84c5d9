package app.asset;

import java.io.File;

/**
 * The files that a FileMatcher tests and acts on.
 */
public interface MatchArguments {

    File getFile(int index);
}
