/*
 * scanFile only starts the connection. The scan runs from onMediaScannerConnected once the scanner
 * service is bound, and onScanCompleted then disconnects.
 */
package com.belravel.common.android.util;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;

import java.io.File;

/**
 * Hands a newly written file to the media scanner, so it shows in the gallery.
 */
public class MediaFileScanner implements MediaScannerConnection.MediaScannerConnectionClient {

	private final File file;
	private final MediaScannerConnection connection;

	public MediaFileScanner(Context context, File file) {
		this.file = file;
		this.connection = new MediaScannerConnection(context, this);
	}

	public void scanFile() {
		connection.connect();
	}

	public void onMediaScannerConnected() {
		// A null MIME type lets the scanner infer the type from the file's extension.
		connection.scanFile(file.getAbsolutePath(), null);
	}

	public void onScanCompleted(String path, Uri uri) {
		connection.disconnect();
	}
}
