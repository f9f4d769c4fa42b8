// Stand-in for the closed-source SDK's MediaInfo: reads the audio length through ffprobe.
package com.lansosdk.videoeditor;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

public class MediaInfo {
    public final String filePath;
    /** Length of the first audio stream in seconds; 0 when unknown. */
    public float aDuration;

    public MediaInfo(String path) {
        this.filePath = path;
    }

    /** Runs ffprobe; true when the file has an audio stream with a known, positive length. */
    public boolean prepare() {
        aDuration = 0f;
        if (filePath == null || !new File(filePath).isFile()) return false;
        try {
            Process p = new ProcessBuilder("ffprobe", "-v", "error", "-select_streams", "a:0",
                    "-show_entries", "stream=codec_type,duration:format=duration",
                    "-of", "default=nw=1", filePath).redirectError(ProcessBuilder.Redirect.DISCARD).start();
            boolean audio = false;
            float d = 0f;
            try (BufferedReader r = new BufferedReader(new InputStreamReader(p.getInputStream(), StandardCharsets.UTF_8))) {
                for (String line; (line = r.readLine()) != null; ) {
                    if (line.equals("codec_type=audio")) audio = true;
                    else if (line.startsWith("duration=") && d <= 0f) {
                        try { d = Float.parseFloat(line.substring(9)); } catch (NumberFormatException ignored) { }
                    }
                }
            }
            if (p.waitFor() != 0 || !audio || !(d > 0f)) return false;
            aDuration = d;
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
