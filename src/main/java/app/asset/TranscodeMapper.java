/*
 * Turns each transcode format into a request that carries the form's saved settings for that
 * format, the shared root element and the asset path.
 */
package app.asset;

class TranscodeMapper implements Factory {
    final ExportPanel owner;
    final XmlDocMakerAdapter rds;
    final String assetPath;

    TranscodeMapper(ExportPanel owner, XmlDocMakerAdapter rds, String assetPath) {
        this.owner = owner;
        this.rds = rds;
        this.assetPath = assetPath;
    }

    // Only formats the form supports produce a request; others map to null.
    public TranscodeRequest transcode(TranscodeFormat format) {
        if(this.owner.transcodeForm.supports(format)) {
            // A fresh document per format keeps one format's saved settings apart from another's.
            XmlDocMakerAdapter doc = new XmlDocMakerAdapter();
            this.owner.transcodeForm.save(format, doc);
            // Only the transcode node of the saved settings goes into the request.
            return new TranscodeRequest(format, doc.getRootElement().findNode("transcode"), this.rds.getRootElement(), this.assetPath);
        } else {
            return null;
        }
    }

    @Override
    public Object create(Object value) {
        return this.transcode((TranscodeFormat)value);
    }
}
