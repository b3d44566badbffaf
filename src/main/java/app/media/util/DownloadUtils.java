/*
 * Copies a byte stream into a local file, either from an OkHttp response body or from a URL opened
 * with HttpURLConnection. Both methods use the same loop: 4096-byte chunks through buffered
 * streams. They log any IOException and return false, and they return true once the stream is read
 * to its end. writeBodyToFile also deletes the file it was writing when the copy fails.
 */
package app.media.util;

import app.core2.Logger;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URL;

import java.net.HttpURLConnection;

import okhttp3.ResponseBody;

public final class DownloadUtils {

    public static final Logger LOG = Logger.forClass(DownloadUtils.class);

    /**
     * Returns false when the body could not be read or written whole. The part-written file is
     * then deleted, so it is not taken for a fresh copy.
     */
    public static boolean writeBodyToFile(ResponseBody body, File file){
        BufferedInputStream bis = null;
        BufferedOutputStream bos = null;
        // Set only after the read loop reaches end of stream, so any exception leaves it false and
        // leads to the delete below.
        boolean written = false;
        try {
            bis  = new BufferedInputStream(body.byteStream());
            bos = new BufferedOutputStream(new FileOutputStream(file));

            byte[] data = new byte[4096];
            int len;
            // read returns -1 at end of stream, and any value not above zero ends the loop.
            while ((len = bis.read(data)) > 0) {
                bos.write(data, 0, len);
            }
            written = true;
        }catch (IOException ex){
            LOG.log("downloadFile ===> " + ex.getMessage());
        }finally {
            if (bis != null) {
                try {
                    bis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            if (bos != null) {
                try {
                    bos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // Runs after the finally block has closed both streams, so the output stream no longer
        // holds the file when it is deleted.
        if (!written) {
            file.delete();
        }
        return written;
    }

    public static boolean downloadFile(String url, File outPath, int timeOutMs) {
        BufferedInputStream bin = null;
        BufferedOutputStream bout = null;
        try {
            HttpURLConnection urlConnection = (HttpURLConnection) new URL(url).openConnection();
            // A timeout of zero or less falls back to 5000 ms for both connecting and reading. For
            // example, 0 gives 5000, while 3000 stays 3000.
            urlConnection.setConnectTimeout(timeOutMs > 0 ? timeOutMs : 5000);
            urlConnection.setReadTimeout(timeOutMs > 0 ? timeOutMs : 5000);

            // For an HTTP error status, getInputStream throws an IOException, so the method
            // returns false from the catch.
            bin = new BufferedInputStream(urlConnection.getInputStream());
            bout = new BufferedOutputStream(new FileOutputStream(outPath));

            byte[] data = new byte[4096];
            int len;
            while ((len = bin.read(data)) > 0) {
                bout.write(data, 0, len);
            }

            urlConnection.disconnect();
        } catch (IOException ex) {
            LOG.log("downloadFile ===> " + ex.getMessage());

            // Returning here still runs the finally block, so whichever streams were opened get
            // closed.
            return false;
        } finally {
            if (bin != null) {
                try {
                    bin.close();
                } catch (IOException e) {
                    LOG.log("downloadFile ===> " + e.getMessage());
                }
            }

            if (bout != null) {
                try {
                    bout.close();
                } catch (IOException e) {
                    LOG.log("downloadFile ===> " + e.getMessage());
                }
            }
        }

        return true;
    }
}
