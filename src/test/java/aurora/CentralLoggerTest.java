/*
 * Drives the CentralLogger facade by logging messages and reading back what printLog writes to
 * standard output, captured through printedLog. Each test calls cleanLog first, because all of
 * them share one log file and earlier messages would otherwise show up. The tests cover the level
 * threshold, the inverted result of the error check, switching logging off and on, and the width
 * of the highlighted box.
 */
package aurora;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.jupiter.api.Test;

class CentralLoggerTest {

	/**
	 * Swaps System.out for an autoflushing buffer and restores the original stream in finally, so
	 * a failing printLog leaves later output uncaptured.
	 */
	private static String printedLog() {
		PrintStream out = System.out;
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		System.setOut(new PrintStream(buffer, true));
		try {
			CentralLogger.printLog();
		} finally {
			System.setOut(out);
		}
		return buffer.toString();
	}

	@Test
	void facadeWritesToTheLogFileFromInfoUp() {
		CentralLogger.info("before clean");
		CentralLogger.cleanLog();
		CentralLogger.getLogger().info("from getLogger");
		CentralLogger.trace("a trace");
		CentralLogger.debug("a debug");
		CentralLogger.info("an info");
		CentralLogger.warn("a warn");
		CentralLogger.error("an error");
		CentralLogger.fatal("a fatal");
		CentralLogger.INFO("boxed", 1);
		String log = printedLog();
		// The message was logged before cleanLog, so its absence shows that cleanLog empties the
		// file.
		assertFalse(log.contains("before clean"));
		assertFalse(log.contains("a trace") || log.contains("a debug"));
		// The level names are checked next to the messages, and "\t* " and "[!] boxed" come from
		// the boxed INFO call.
		for (String message : new String[] { "from getLogger", "INFO", "an info", "WARN", "a warn", "ERROR", "an error", "a fatal", "\t* ", "[!] boxed" }) {
			assertTrue(log.contains(message), message);
		}
	}

	@Test
	void checkIfLogContainsErrorsFindsAnErrorLine() throws Exception {
		CentralLogger.cleanLog();
		// True means no error line: a freshly cleaned log gives true, and a single error call
		// turns it false.
		assertTrue(CentralLogger.checkIfLogContainsErrors());
		CentralLogger.error("disk full");
		assertFalse(CentralLogger.checkIfLogContainsErrors());
	}

	@Test
	void disableLoggingKeepsMessagesOutUntilEnabled() {
		CentralLogger.cleanLog();
		try {
			CentralLogger.disableLogging();
			CentralLogger.info("while disabled");
		} finally {
			// Re-enabling in finally keeps a failure from leaving logging off for the other tests.
			CentralLogger.enableLogging();
		}
		CentralLogger.info("after enabling");
		String log = printedLog();
		assertFalse(log.contains("while disabled"));
		assertTrue(log.contains("after enabling"));
	}

	@Test
	void highlightedMessageLineIsAsWideAsItsBorders() {
		for (String message : new String[] { "hi", "odd" }) {
			// "hi" and "odd" have even and odd lengths, so the padding has to reach 60 characters
			// for both.
			String[] lines = CentralLogger.highlightMessage(message, 0).split("\n");
			assertEquals(60, lines[2].length());
			assertEquals(60, lines[3].length(), message);
			assertTrue(lines[3].endsWith("*"));
		}
	}
}
