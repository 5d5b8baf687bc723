/*
 * Streams a file into an OkHttp request in 2048-byte chunks. After each chunk it tells the
 * listener what percentage has been written so far, and onFinish follows once the copy ends. On an
 * I/O failure, onError is called and the exception is rethrown, so onFinish is skipped.
 */
package com.velsara.utility;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLConnection;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.BufferedSink;

/**
 * A file upload body that reports how much of the file has been written.
 */
public class ProgressRequestBody extends RequestBody {

    private static final int BUFFER_SIZE = 2048;

    private final File file;
    private final UploadCallbacks listener;

    public interface UploadCallbacks {
        void onProgressUpdate(int percentage);

        void onError();

        void onFinish();
    }

    public ProgressRequestBody(File file, UploadCallbacks listener) {
        this.file = file;
        this.listener = listener;
    }

    @Override
    public MediaType contentType() {
        // The type is guessed from the file name's extension; an unknown one falls back to
        // application/octet-stream.
        String type = URLConnection.guessContentTypeFromName(file.getName());
        return MediaType.parse(type == null ? "application/octet-stream" : type);
    }

    @Override
    public long contentLength() {
        // Read again at each call, as is the length used in writeTo for the percentages.
        return file.length();
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        long length = file.length();
        long uploaded = 0;
        byte[] buffer = new byte[BUFFER_SIZE];
        try (InputStream in = new FileInputStream(file)) {
            int read;
            while ((read = in.read(buffer)) != -1) {
                sink.write(buffer, 0, read);
                uploaded += read;
                // The multiplication is done in long, so large files do not overflow int. Example
                // for a 5000-byte file: 2048 → 40, 4096 → 81, 5000 → 100.
                listener.onProgressUpdate(length == 0 ? 100 : (int) (100 * uploaded / length));
            }
        } catch (IOException e) {
            listener.onError();
            // Rethrowing lets OkHttp fail the call instead of sending a short body as if it were
            // complete.
            throw e;
        }
        listener.onFinish();
    }
}
