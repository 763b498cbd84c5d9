package app.asset;

/**
 * What CopyToClipboardHandler copies from: the source whose description goes on the clipboard.
 */
class ClipboardSource {

    Identified source;
}
