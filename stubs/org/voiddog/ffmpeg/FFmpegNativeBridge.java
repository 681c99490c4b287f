// Stand-in for the FFmpeg native bridge: no transcoder here; the command's output file is written as a copy of its input.
package org.voiddog.ffmpeg;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FFmpegNativeBridge {

    /**
     * Takes an ffmpeg command line (input after "-i", output last) and copies the input to the
     * output. Returns 0 on success and 1 when the command names no input or the copy fails.
     */
    public static int runCommand(String[] command) {
        String input = null;
        // Only the last -i and the final argument are read; every other option, which ffmpeg would
        // apply, is ignored in this stub.
        for (int i = 0; i < command.length - 1; i++) {
            if ("-i".equals(command[i])) {
                input = command[i + 1];
            }
        }
        if (input == null) {
            return 1;
        }
        byte[] buffer = new byte[64 * 1024];
        try (InputStream in = new FileInputStream(input);
             OutputStream out = new FileOutputStream(command[command.length - 1])) {
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            return 0;
        } catch (IOException e) {
            return 1;
        }
    }
}
