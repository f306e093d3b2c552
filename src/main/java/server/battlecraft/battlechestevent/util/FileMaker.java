package server.battlecraft.battlechestevent.util;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import server.battlecraft.battlechestevent.ChestEvent;

/**
 * Makes the plugin folder with its errors folder, and a config.yml with no chests when there is none.
 */
public class FileMaker {

	public FileMaker() {
		// mkdirs also makes the plugin folder, so config.yml can be written below.
		new File(ChestEvent.getPath() + "/errors").mkdirs();
		File config = new File(ChestEvent.getPath() + "/config.yml");
		// An existing config is never overwritten; a failed write is only printed.
		if (!config.exists()) {
			try {
				Files.write(config.toPath(), "debugging: false\nchests: {}\n".getBytes(StandardCharsets.UTF_8));
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
}
