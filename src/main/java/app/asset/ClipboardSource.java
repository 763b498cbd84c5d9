package app.asset;

/**
 * What CopyToClipboardHandler copies from: the source whose description goes on the clipboard.
 */
class ClipboardSource {

    final Identified source;

    ClipboardSource(Identified source) {
        this.source = source;
    }
}
