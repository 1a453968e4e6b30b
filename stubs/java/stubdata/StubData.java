package stubdata;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Reads the files under stubs/data that the stand-ins answer from. The folder is the system
 * property "stubs.data", else stubs/data below the working directory.
 */
public final class StubData {
    private StubData() {
    }

    public static File file(String relativePath) {
        return new File(System.getProperty("stubs.data", "stubs/data"), relativePath);
    }

    public static String text(String relativePath) throws IOException {
        return new String(Files.readAllBytes(file(relativePath).toPath()), StandardCharsets.UTF_8);
    }

    public static JSONObject json(String relativePath) {
        try {
            return new JSONObject(text(relativePath));
        } catch (IOException | JSONException e) {
            throw new IllegalStateException("cannot read stub data " + relativePath, e);
        }
    }
}
