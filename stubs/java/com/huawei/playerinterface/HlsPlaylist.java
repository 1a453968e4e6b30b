package com.huawei.playerinterface;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the player engine's HLS reader: the variants, subtitle and audio languages of a
 * master playlist, and the duration of a variant's media playlist.
 */
final class HlsPlaylist {
    private static final Pattern ATTRIBUTE = Pattern.compile("([A-Z0-9-]+)=(\"[^\"]*\"|[^,]*)");

    /** One #EXT-X-STREAM-INF entry; bitrate in kbit/s. */
    static final class Variant {
        final int bitrate;
        final int width;
        final int height;
        final File file;

        Variant(int bitrate, int width, int height, File file) {
            this.bitrate = bitrate;
            this.width = width;
            this.height = height;
            this.file = file;
        }
    }

    final List<Variant> variants = new ArrayList<>();
    final Set<String> subtitles = new LinkedHashSet<>();
    final Set<String> audios = new LinkedHashSet<>();

    private HlsPlaylist() {
    }

    static HlsPlaylist readMaster(File file) throws IOException {
        HlsPlaylist playlist = new HlsPlaylist();
        Map<String, String> streamInf = null;
        for (String line : lines(file)) {
            if (line.startsWith("#EXT-X-STREAM-INF:")) {
                streamInf = attributes(line);
            } else if (line.startsWith("#EXT-X-MEDIA:")) {
                Map<String, String> media = attributes(line);
                String language = media.get("LANGUAGE");
                if (language != null && "SUBTITLES".equals(media.get("TYPE"))) {
                    playlist.subtitles.add(language);
                } else if (language != null && "AUDIO".equals(media.get("TYPE"))) {
                    playlist.audios.add(language);
                }
            } else if (streamInf != null && !line.isEmpty() && !line.startsWith("#")) {
                String[] size = streamInf.getOrDefault("RESOLUTION", "0x0").split("x");
                playlist.variants.add(new Variant(parseInt(streamInf.get("BANDWIDTH")) / 1000,
                        parseInt(size[0]), parseInt(size[1]), new File(file.getParentFile(), line)));
                streamInf = null;
            }
        }
        if (playlist.variants.isEmpty()) {
            throw new IOException("no #EXT-X-STREAM-INF variant in " + file);
        }
        return playlist;
    }

    /**
     * Returns the sum of the #EXTINF durations in ms, or 0 for a live playlist (no #EXT-X-ENDLIST).
     */
    static int readDuration(Variant variant) throws IOException {
        long millis = 0;
        boolean hasSegment = false;
        boolean ended = false;
        for (String line : lines(variant.file)) {
            if (line.startsWith("#EXTINF:")) {
                String value = line.substring("#EXTINF:".length()).split(",")[0];
                millis += Math.round(parseDouble(value) * 1000);
                hasSegment = true;
            } else if (line.equals("#EXT-X-ENDLIST")) {
                ended = true;
            }
        }
        if (!hasSegment) {
            throw new IOException("no #EXTINF segment in " + variant.file);
        }
        return ended ? (int) millis : 0;
    }

    private static List<String> lines(File file) throws IOException {
        List<String> lines = new ArrayList<>();
        for (String line : Files.readAllLines(file.toPath(), StandardCharsets.UTF_8)) {
            lines.add(line.trim());
        }
        if (lines.isEmpty() || !lines.get(0).equals("#EXTM3U")) {
            throw new IOException("not an HLS playlist: " + file);
        }
        return lines;
    }

    private static Map<String, String> attributes(String line) {
        Map<String, String> attributes = new HashMap<>();
        Matcher matcher = ATTRIBUTE.matcher(line.substring(line.indexOf(':') + 1));
        while (matcher.find()) {
            attributes.put(matcher.group(1), matcher.group(2).replace("\"", ""));
        }
        return attributes;
    }

    private static int parseInt(String value) throws IOException {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            throw new IOException("bad number in playlist: " + value, e);
        }
    }

    private static double parseDouble(String value) throws IOException {
        try {
            return Double.parseDouble(value);
        } catch (NumberFormatException e) {
            throw new IOException("bad duration in playlist: " + value, e);
        }
    }
}
