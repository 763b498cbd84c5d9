/*
 * Describes one extra file attached to a download shareable and holds its text once fetched. The
 * static helpers send remove and content-get calls for a DownloadJob. The fetched content arrives
 * later through ContentReader, which stores it with setContent.
 */
package app.asset;

import java.io.IOException;

public class SupplementalFile {

	private String name;
	private long size;
	private long id;
	private long time;
	private String content;
	
	private SupplementalFile(long id, String name, long size, long time) {
		this.name = name;
		this.size = size;
		this.time = time;
		this.id = id;
	}
	
	public long getId() {
		return id;
	}
	
	public String getName() {
		return name;
	}

	public long getSize() {
		return size;
	}

	public long getTime() {
		return time;
	}
	
	/**
	 * The collection argument is not used; the file is built from the given values alone.
	 */
	public static SupplementalFile create(DownloadJob fileCollection, long id, String fileName, long fileSize, long time) {
		return new SupplementalFile(id, fileName, fileSize, time);
	}
	
	public static void uploadFile(DownloadJob fileCollection,
			SupplementalFile supplementalFile) throws IOException {
		// A null file is ignored rather than passed on.
		if (supplementalFile != null) {
			upload(fileCollection, supplementalFile);
		}

	}
	
	public static void upload(DownloadJob fileCollection,
			SupplementalFile supplementalFile) throws IOException {

		DownloadJob.downloadFile(fileCollection, supplementalFile); // throws IOException
	}

	public static void removeSupplementalFile(DownloadJob fileCollection, long fileId, ServiceCallback responseHandler) {
		
		ServiceCall call = ShareableApi.removeSupplementalFile.newCall();
		XmlWriter w = new XmlWriter();
		w.put("id", fileCollection.getId());
		w.put("oid", fileId);
		
		// fire and forget.
		if (responseHandler == null) {
			// Without a handler, NullResponseHandler discards the reply.
			responseHandler = new NullResponseHandler();
		}
		call.executeWith(w.toXml(), responseHandler);

	}
	
	public static void downloadContent(DownloadJob fileCollection) {
		SupplementalFile doiFile = fileCollection.findDoiFile();
		if (doiFile != null) {
			ServiceCall call = ShareableApi.getSupplementalContent.newCall();
			XmlWriter w = new XmlWriter();
			w.put("id", fileCollection.getId());
			w.put("oid", doiFile.getId());
			DefaultReplyHandler stream = new DefaultReplyHandler();
			// The reply stream must be attached as call arguments before execution so
			// ContentReader can read the returned content from it; when findDoiFile finds nothing,
			// no call is sent.
			call.setArgs(stream);
			call.executeWith(w.toXml(), new ContentReader(stream, doiFile));
		}
		
	}
	
	public String getContent() {
		return content;
	}
	
	public void setContent(String content) {
		this.content = content;
	}

}
