/*
 * Static helpers that gzip a string to bytes and back, and convert a string to and from Base64
 * text, all through UTF-8.
 */
package com.lantalio.helmo.tools;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.Base64;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public class Gzip {

    public static byte[] compress(String data) throws IOException {
        // Writes UTF-8, the charset decompress reads.
        ByteArrayOutputStream byteStream = new ByteArrayOutputStream(data.length());
        GZIPOutputStream zipStream = new GZIPOutputStream(byteStream);
            zipStream.write(data.getBytes(Charset.forName("UTF-8")));
        // Closing the gzip stream writes its trailer, so it must come before toByteArray or the
        // data would be incomplete.
        zipStream.close();
        byte[] compressedData = byteStream.toByteArray();
            byteStream.close();

        
        return compressedData;
    }

    /**
     * Throws IOException when the bytes are not valid gzip data.
     */
    public static String decompress(byte[] compressed) throws IOException {   
        ByteArrayInputStream byteStream = new ByteArrayInputStream(compressed);
        GZIPInputStream gzipStream = new GZIPInputStream(byteStream);
            BufferedReader reader = new BufferedReader(new InputStreamReader(gzipStream, "UTF-8"));
            StringBuilder decompressed = new StringBuilder();
            int c;
            // Read char by char, so line breaks come back as they went in.
            while ((c = reader.read()) != -1) {
                // Casting each read value to char keeps surrogate pairs intact, since the reader
                // returns UTF-16 code units.
                decompressed.append((char) c);
            }
             reader.close();
             gzipStream.close();
            byteStream.close();
                
        
        return decompressed.toString();
    }

    public static String javaDecode(String encrypted) {
        // Throws IllegalArgumentException when the input is not valid Base64.
        byte[] decodedBytes = Base64.getDecoder().decode(encrypted);
        return new String(decodedBytes, Charset.forName("UTF-8"));
    }

    /**
     * javaDecode reverses this, so the round trip returns the same string.
     */
    public static String javaEncode(String data) {
        byte[] stringBytes = data.getBytes(Charset.forName("UTF-8"));
        return Base64.getEncoder().encodeToString(stringBytes);
    }
}
