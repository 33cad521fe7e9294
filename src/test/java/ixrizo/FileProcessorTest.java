/*
 * Runs FileProcessor's searches against an input file written into a JUnit temporary folder, and
 * runs main on its shipped test file. The search methods return false when the word is found and
 * true when it is not, and every assertion reads them that way. processFileLines takes the
 * caller's line checker in place of the word match.
 */
package ixrizo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class FileProcessorTest {

	// Several lines over several 10-byte batches; the word stands past the 10th byte of a long line.
	private static final List<String> LINES = List.of("alpha", "a long line where the ERROR sits", "beta", "gamma delta", "x");

	@TempDir
	Path folder;

	/**
	 * Files.write ends each line with a line separator and overwrites input.txt on every call, so
	 * each test gets a fresh file.
	 */
	private String write(List<String> lines) throws IOException {
		Path file = folder.resolve("input.txt");
		Files.write(file, lines);
		return file.toString();
	}

	@Test
	void mainReportsHitsInShippedTestfile() {
		PrintStream out = System.out;
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		System.setOut(new PrintStream(buffer, true));
		try {
			FileProcessor.main(new String[0]);
		} finally {
			System.setOut(out);
		}
		// trim drops the trailing newline from println, so main must print exactly this one
		// message.
		assertEquals("Hits found, see the log.", buffer.toString().trim());
	}

	@Test
	void searchWordInFileLinesIgnoresCase() throws Exception {
		String file = write(LINES);
		// The lowercase word finds "ERROR", which shows the search ignores case.
		assertFalse(FileProcessor.searchWordInFileLines(file, "error"));
		assertTrue(FileProcessor.searchWordInFileLines(file, "missing"));
	}

	@Test
	void searchWordInFileBatchesIgnoresCase() throws Exception {
		String file = write(LINES);
		assertFalse(FileProcessor.searchWordInFileBatches(file, "eRRor"));
		assertTrue(FileProcessor.searchWordInFileBatches(file, "missing"));
	}

	@Test
	void processFileLinesAppliesTheCallersChecker() throws Exception {
		String file = write(LINES);
		// The word "missing" is absent, yet a checker hit on "beta" still gives false, so the
		// checker alone decides.
		assertFalse(FileProcessor.processFileLines(file, line -> line.startsWith("beta"), "missing"));
		assertTrue(FileProcessor.processFileLines(file, line -> false, "error"));
	}

	@Test
	void everyBatchSplitsIntoTheFilesOwnLines() throws Exception {
		String file = write(LINES);
		// Both lists are sorted before comparing because the order of checker calls isn't
		// asserted, and the list type allows concurrent adds.
		List<String> seen = new CopyOnWriteArrayList<>();
		// add always returns true, so the checker's result is line.isEmpty(). No line is empty, so
		// the result is true, and seen must hold each whole line, with none cut at a batch border.
		assertTrue(FileProcessor.processFileLines(file, line -> seen.add(line) && line.isEmpty(), ""));
		assertEquals(LINES.stream().sorted().toList(), seen.stream().sorted().toList());
	}

	@Test
	void emptyFileHasNoHitsAndMissingFileThrows() throws Exception {
		String file = write(List.of());
		// An empty file has no lines to match, so both searches report no hit.
		assertTrue(FileProcessor.searchWordInFileLines(file, "error"));
		assertTrue(FileProcessor.searchWordInFileBatches(file, "error"));
		assertThrows(IOException.class,
				() -> FileProcessor.searchWordInFileLines(folder.resolve("none.txt").toString(), "error"));
	}
}
