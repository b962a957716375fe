/*
 * A lazily created singleton that downloads an image by URL and stores it as a texture region
 * keyed by cylinder id. doDownload blocks its caller while it reads the response into a fixed 200
 * KB buffer. It decodes the bytes, copies them into a pixmap padded to power-of-two sides, then
 * posts the texture upload to the render thread. There it stores a region cropped back to the
 * original size. getImages returns the live map that those posted tasks fill.
 */
package com.zendelia.ruletgaja.util;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.StreamUtils;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

public class Downloader {

    private static Downloader INSTANCE;
    /**
     * Entries are added on the render thread, and a later download for the same id replaces the
     * earlier region.
     */
    private Map<Integer, TextureRegion> images = new HashMap<>();

    private Downloader() {

    }

    public static Downloader getInstance() {
        if (INSTANCE == null)
            INSTANCE = new Downloader();
        return INSTANCE;
    }

    /**
     * Returns the byte count, or 0 on any failure, including a response that overflows the buffer.
     */
    private int download(final byte[] buffer, String url) {
        InputStream in = null;
        int readBytes = 0;
        try {
            HttpURLConnection httpCon = (HttpURLConnection) new URL(url).openConnection();
            httpCon.setDoInput(true);
            httpCon.setDoOutput(false);
            httpCon.setUseCaches(true);
            httpCon.connect();
            in = httpCon.getInputStream();
            while (true) {
                if (readBytes == buffer.length) {
                    // The buffer is full: the download ends here, and fails if the response has more.
                    if (in.read() != -1)
                        throw new IOException("Response larger than " + buffer.length + " bytes");
                    break;
                }
                int read = in.read(buffer, readBytes, buffer.length - readBytes);
                if (read == -1)
                    break;
                readBytes += read;
            }
            Gdx.app.log("RuletGaja", "Download finished for: " + url);
        } catch (Exception e) {
            Gdx.app.log("RuletGaja", "Download failed for: " + url);
            return 0;
        } finally {
            // The stream is closed on both success and failure paths.
            StreamUtils.closeQuietly(in);
        }
        return readBytes;
    }

    public void doDownload(final Integer cylinderId, String url) {
        // 200 * 1024 = 204800 bytes is the largest response accepted.
        final byte[] buffer = new byte[200 * 1024];
        int read = download(buffer, url);
        // A failed or empty download leaves the map unchanged.
        if (read == 0) return;
        Pixmap pixmap = new Pixmap(buffer, 0, read);
        final int originalWidth = pixmap.getWidth();
        final int originalHeight = pixmap.getHeight();
        // Each side is rounded up to a power of two, so a 300x120 image gets a 512x128 pixmap.
        int width2 = MathUtils.nextPowerOfTwo(pixmap.getWidth());
        int height2 = MathUtils.nextPowerOfTwo(pixmap.getHeight());
        final Pixmap potPixmap = new Pixmap(width2, height2, pixmap.getFormat());
        // Copies the image to the top-left corner, and the rest of the padded pixmap is left as
        // allocated.
        potPixmap.drawPixmap(pixmap, 0, 0, 0, 0, pixmap.getWidth(), pixmap.getHeight());
        pixmap.dispose();
        // The Texture is created in a posted runnable because it needs the GL context on the
        // render thread.
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                // The region covers only the original width and height, which hides the padding.
                // The pixmap is disposed after the texture has been built from it.
                images.put(cylinderId, new TextureRegion(new Texture(potPixmap), 0, 0, originalWidth, originalHeight));
                potPixmap.dispose();
            }
        });
    }

    public Map<Integer, TextureRegion> getImages() {
        return images;
    }

}
