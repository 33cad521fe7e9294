/*
 * Checks FileUtils inside a temporary folder: creating folders, listing files filtered by an enum
 * of accepted extensions, and reading extensions. The test's Extension enum names the accepted
 * extensions, and matching ignores case.
 */
package ixrizo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class FileUtilsTest {

	enum Extension { TXT, LOG }

	@TempDir
	Path folder;

	@Test
	void createFolderMakesNestedFolders() {
		String nested = folder.resolve("a/b/c").toString();
		FileUtils.createFolder(nested);
		assertTrue(FileUtils.isDirectory(nested));
		assertFalse(FileUtils.isFile(nested));
	}

	@Test
	void getFileNamesKeepsAcceptedFilesSorted() throws Exception {
		// ".txt" is left out because its extension is empty and "d.md" because MD isn't accepted.
		// The directory "sub.txt" is skipped, and the result comes back sorted by name.
		for (String name : List.of("b.TXT", "c.log", "a.txt", "d.md", ".txt")) {
			Files.createFile(folder.resolve(name));
		}
		Files.createDirectory(folder.resolve("sub.txt"));
		assertEquals(List.of("a.txt", "b.TXT", "c.log"), FileUtils.getFileNames(folder.toString(), Extension.class));

		assertTrue(FileUtils.isFile(folder.resolve("c.log").toString()));
		// A path to a single file yields just its name when accepted, and an empty list otherwise.
		assertEquals(List.of("c.log"), FileUtils.getFileNames(folder.resolve("c.log").toString(), Extension.class));
		assertEquals(List.of(), FileUtils.getFileNames(folder.resolve("d.md").toString(), Extension.class));
	}

	@Test
	void extensionIsTextAfterTheLastDot() {
		assertEquals("", FileUtils.extractExtension(".bashrc"));
		// A trailing dot gives an empty extension, and the result is upper case, so "txt" becomes
		// "TXT".
		assertEquals("", FileUtils.extractExtension("name."));
		assertEquals("TXT", FileUtils.extractExtension("a.b.txt"));
		assertEquals(Extension.LOG, FileUtils.getExtension("server.Log", Extension.class));
		// With no matching enum constant the result is null, not an exception.
		assertNull(FileUtils.getExtension("notes.md", Extension.class));
	}
}
