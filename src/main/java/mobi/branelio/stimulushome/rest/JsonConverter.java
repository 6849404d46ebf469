/*
 * Converts Retrofit request and response bodies to and from JSON with Gson. fromBody reads the
 * whole response stream into a string through isToString and hands it to Gson for the requested
 * type, while toBody serializes an object to JSON bytes wrapped in a JsonTypedOutput. The encoding
 * field is state shared by both directions: each response that has a MIME type overwrites it, and
 * later request bodies are encoded and labelled with whatever charset the last such response
 * declared.
 */
package mobi.branelio.stimulushome.rest;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.io.Writer;
import java.lang.reflect.Type;

import mobi.branelio.stimulushome.utils.Cryptography;

import retrofit.converter.ConversionException;
import retrofit.converter.Converter;
import retrofit.mime.MimeUtil;
import retrofit.mime.TypedInput;
import retrofit.mime.TypedOutput;

public class JsonConverter implements Converter {

    /**
     * Starts as UTF-8 and is replaced on each response that carries a MIME type, so the charset of
     * a request depends on which responses came before it.
     */
    private String encoding = "UTF-8";
    private final Gson gson = new Gson();
    private final Context context;

    public JsonConverter(final Context context) {
        super();
        this.context = context;
    }

    @Override
    public Object fromBody(final TypedInput body, final Type type) throws ConversionException {
        if (body.mimeType() != null) {
            // A type such as "application/json; charset=ISO-8859-1" sets the field to ISO-8859-1,
            // and a type with no charset parameter falls back to UTF-8; the body itself is still
            // read as UTF-8 by isToString.
            this.encoding = MimeUtil.parseCharset(body.mimeType(), "UTF-8");
        }

        try {
            final String stringData = this.isToString(body.in());
            return this.gson.fromJson(stringData, type);
        } catch (final IOException | Cryptography.EncodingException | JsonParseException e) {
            throw new ConversionException(e);
        }
    }

    @Override
    public TypedOutput toBody(final Object object) {
        try {
            final String json = this.gson.toJson(object);
            // The bytes and the declared charset come from the same field, so the Content-Type
            // header matches the payload.
            return new JsonTypedOutput(json.getBytes(this.encoding), this.encoding);
        } catch (final UnsupportedEncodingException | Cryptography.EncodingException e) {
            // An unknown charset name is treated as impossible here and escalates to an
            // AssertionError.
            throw new AssertionError(e);
        }
    }

    /**
     * Fixed in-memory request body; length is the byte count, so a multibyte character counts more
     * than once.
     */
    private static class JsonTypedOutput implements TypedOutput {

        private final byte[] jsonBytes;
        private final String mimeType;

        JsonTypedOutput(final byte[] jsonBytes, final String encode) {
            this.jsonBytes = jsonBytes;
            this.mimeType = "application/json; charset=" + encode;
        }

        @Override
        public String fileName() {
            // No file name, since the body is plain JSON and not a file part.
            return null;
        }

        @Override
        public String mimeType() {
            return this.mimeType;
        }

        @Override
        public long length() {
            return this.jsonBytes.length;
        }

        @Override
        public void writeTo(final OutputStream out) throws IOException {
            out.write(this.jsonBytes);
        }
    }

    /**
     * Always decodes as UTF-8. An IOException is logged and passed on, so that fromBody reports it
     * as a ConversionException.
     */
    private String isToString(InputStream is) throws IOException {

        // Chunks of up to 1024 characters are appended until read returns -1.
        Writer writer = new StringWriter();

        char[] buffer = new char[1024];
        try {
            Reader reader = new BufferedReader(
                    new InputStreamReader(is, "UTF-8"));
            int n;
            while ((n = reader.read(buffer)) != -1) {
                writer.write(buffer, 0, n);
            }
        } catch (IOException e) {
            Log.e("isToString", "Error: " + e.getMessage());
            throw e;
        } finally {
            // The stream is closed in every case, including after a read error.
            is.close();
        }

        return writer.toString();
    }

}
