import java.nio.file.Files;
import java.nio.file.Path;

import aurora.CentralLogger;
import ixrizo.FileUtils;

/**
 * Uses the library as a caller would: lists the accepted files of a folder it fills, and logs
 * through CentralLogger to the log file that the shipped log4j2.xml names.
 */
public class LibraryExample {

	enum Extension { TXT, CSV, LOG }

	public static void main(String[] args) throws Exception {
		String folder = "target/example-files";
		FileUtils.createFolder(folder);
		for (String name : new String[] { "notes.txt", "data.CSV", "image.png", "server.log" }) {
			Path file = Path.of(folder, name);
			if (!Files.exists(file)) {
				Files.createFile(file);
			}
		}

		CentralLogger.cleanLog();
		CentralLogger.INFO("Files of " + folder, 1);
		for (String name : FileUtils.getFileNames(folder, Extension.class)) {
			CentralLogger.info(name + " is a " + FileUtils.getExtension(name, Extension.class) + " file");
		}
		CentralLogger.error("image.png has no accepted extension");

		System.out.println("Log free of errors: " + CentralLogger.checkIfLogContainsErrors());
		CentralLogger.printLog();
	}
}
