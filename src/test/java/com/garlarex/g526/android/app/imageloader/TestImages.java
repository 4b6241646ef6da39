package com.garlarex.g526.android.app.imageloader;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import javax.imageio.ImageIO;

/** A small PNG file's bytes for tests that need an image on the card. */
public final class TestImages {

    public static byte[] png() throws IOException {
        // A new image of this type starts all black, which is enough to give a decodable PNG.
        BufferedImage image = new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }
}
