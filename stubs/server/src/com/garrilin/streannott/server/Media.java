package com.garrilin.streannott.server;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;

/**
 * Files the stand-in server makes itself: the short media file streams redirect to, placeholder
 * images, and the file of a multipart upload.
 */
class Media {

    private static final int RATE = 8000;

    /** Three seconds of a 440 Hz tone: 8 kHz, 16-bit mono PCM in a WAV container. */
    static byte[] wav() {
        int samples = RATE * 3;
        ByteBuffer b = ByteBuffer.allocate(44 + samples * 2).order(ByteOrder.LITTLE_ENDIAN);
        b.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt(36 + samples * 2)
                .put("WAVEfmt ".getBytes(StandardCharsets.US_ASCII)).putInt(16)
                .putShort((short) 1).putShort((short) 1).putInt(RATE).putInt(RATE * 2)
                .putShort((short) 2).putShort((short) 16)
                .put("data".getBytes(StandardCharsets.US_ASCII)).putInt(samples * 2);
        for (int i = 0; i < samples; i++) {
            b.putShort((short) (Math.sin(2 * Math.PI * 440 * i / RATE) * 8000));
        }
        return b.array();
    }

    /** The audio with an ICY metadata block after each interval bytes, naming the titles in turn. */
    static byte[] icy(byte[] audio, List<String> titles, int interval) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int at = 0; at < audio.length; at += interval) {
            out.write(audio, at, Math.min(interval, audio.length - at));
            if (at + interval <= audio.length) {
                byte[] meta = ("StreamTitle='" + titles.get(at / interval % titles.size()) + "';").getBytes(StandardCharsets.UTF_8);
                int blocks = (meta.length + 15) / 16;
                out.write(blocks);
                out.write(Arrays.copyOf(meta, blocks * 16), 0, blocks * 16);
            }
        }
        return out.toByteArray();
    }

    /** A 16:9 PNG of one colour, taken from the name so each image looks different. */
    static byte[] png(String name) {
        BufferedImage image = new BufferedImage(160, 90, BufferedImage.TYPE_INT_RGB);
        int rgb = Color.HSBtoRGB((name.hashCode() & 0xff) / 255f, 0.5f, 0.6f);
        for (int y = 0; y < 90; y++) {
            for (int x = 0; x < 160; x++) {
                image.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return out.toByteArray();
    }

    /** The content of the first part of a multipart/form-data body, or null. */
    static byte[] firstPart(byte[] body, String contentType) {
        int at = contentType == null ? -1 : contentType.indexOf("boundary=");
        if (at < 0) {
            return null;
        }
        byte[] boundary = ("\r\n--" + contentType.substring(at + 9).replace("\"", "")).getBytes(StandardCharsets.ISO_8859_1);
        String text = new String(body, StandardCharsets.ISO_8859_1);
        int start = text.indexOf("\r\n\r\n");
        int end = start < 0 ? -1 : text.indexOf(new String(boundary, StandardCharsets.ISO_8859_1), start);
        if (end < 0) {
            return null;
        }
        byte[] part = new byte[end - start - 4];
        System.arraycopy(body, start + 4, part, 0, part.length);
        return part;
    }
}
