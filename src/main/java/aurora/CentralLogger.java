/*
 * Routes the application's logging through one SLF4J logger and also works directly on the Log4j 2
 * file behind it. A static initializer finds the path of the configured file appender. cleanLog,
 * printLog and checkIfLogContainsErrors then truncate, print or scan that file. disableLogging and
 * enableLogging change the root logger level at runtime. INFO and highlightMessage draw a
 * centered, starred box around a message for emphasis.
 */
package aurora;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.stream.Stream;

import org.apache.logging.log4j.Level;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.core.Appender;
import org.apache.logging.log4j.core.LoggerContext;
import org.apache.logging.log4j.core.appender.FileAppender;
import org.apache.logging.log4j.core.config.Configuration;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import ixrizo.FileProcessor;

public class CentralLogger {
	
	private static Logger centralLogger = LoggerFactory.getLogger(CentralLogger.class);
	/**
	 * Absolute path of the log file, set by the static initializer and read by cleanLog, printLog
	 * and checkIfLogContainsErrors.
	 */
	private static String logFileName;
	
	static {
		// getContext(false) returns the current Log4j context; the cast only works when Log4j 2
		// core is the logging backend. If several file appenders are configured, the last one the
		// loop visits sets the path.
		LoggerContext ctx = (LoggerContext) LogManager.getContext(false);
        Configuration config = ctx.getConfiguration();
		for(Appender appender : config.getAppenders().values()) {
			if (appender instanceof FileAppender) {
				FileAppender fileAppender = (FileAppender) appender;
				String fileName = fileAppender.getFileName();
				logFileName = new File(fileName).getAbsolutePath();
			}
		}
		
		// Without a file appender the class cannot initialize at all: this exception surfaces as
		// an ExceptionInInitializerError on the first use of CentralLogger.
		if(logFileName == null) {
			throw new IllegalStateException("Log file could not be set.");
		}
	}
	
	public static void cleanLog() {
		try {
			// Opening a PrintWriter on the path truncates the file to zero length; the empty print
			// and close only release it. Failures are printed, not thrown.
			PrintWriter writer = new PrintWriter(logFileName);
			writer.print("");
			writer.close();
		} 
		catch (Exception e) {
            e.printStackTrace();
        }
	}

	
	public static Logger getLogger() {
		return centralLogger;
	}
	
	public static void trace(String message) {
		centralLogger.trace(message);
	}

	public static void debug(String message) {
		centralLogger.debug(message);
	}

	public static void info(String message) {
		centralLogger.info(message);
	}
	/**
	 * Logs the message inside the highlight box, indented by the given number of tabs.
	 */
	public static void INFO(String message, int indentation) {
		centralLogger.info(highlightMessage(message, indentation));
	}
	public static void warn(String message) {
		centralLogger.warn(message);
	}

	public static void error(String message) {
		centralLogger.error(message);
	}

	/**
	 * SLF4J has no fatal level, so fatal messages go out at error level.
	 */
	public static void fatal(String message) {
		centralLogger.error(message);
	}
	/**
	 * Returns true when no line of the log contains "error" in any letter case. Returns false when
	 * a line does, or when the scan fails with an IOException, including its two-minute timeout;
	 * an InterruptedException is passed to the caller.
	 */
	public static boolean checkIfLogContainsErrors() throws Exception{
		try {
			boolean noErrors = FileProcessor.searchWordInFileLines(logFileName,"error");
			if (noErrors) {
				return true;
			}

			// There is at least one ERROR.
			centralLogger.error("Log contains errors");
			return false;
		} 
		catch (IOException e) {
			centralLogger.error("Exception when checking for log file errors", e);
		}
		return false;
	}


	public static void disableLogging() {
		// Logged before the level change so this message still reaches the log.
		centralLogger.info("Disabling logging.");
		LoggerContext ctx = (LoggerContext) LogManager.getContext(false);
		Configuration config = ctx.getConfiguration();
		// The empty name selects the root logger config; updateLoggers pushes the new level to
		// existing loggers, without which the change would not take effect.
		config.getLoggerConfig("").setLevel(Level.OFF);
		ctx.updateLoggers();
	}

	public static void enableLogging() {
		LoggerContext ctx = (LoggerContext) LogManager.getContext(false);
		Configuration config = ctx.getConfiguration();
		// Sets INFO rather than any earlier level, so debug and trace output stays off after this
		// call.
		config.getLoggerConfig("").setLevel(Level.INFO);
		ctx.updateLoggers();
		// Logged after the level change so it is not filtered out.
		centralLogger.info("Enabled logging.");
	}
	
	public static void printLog() {
		// try-with-resources closes the stream and its file handle even when printing fails.
		try (Stream<String> lines = Files.lines(Paths.get(logFileName))) {
			lines.forEach(System.out::println);
		} 
		catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Boxes the message between two 60-asterisk borders. Example: "hi" becomes "[!] hi" (6 chars),
	 * padded by (58-6)/2 = 26 spaces each side, giving a 60-char line. An odd remainder's extra space
	 * goes on the right; over 58 chars gets no padding and runs past the border.
	 */
	public static String highlightMessage(String message, int tabs) {
	    String tag = "[!]";
	    int asteriskCount = 60;
	    StringBuilder highlightedMessage = new StringBuilder("\n\n");
	    // A tab count of zero or less gives no indentation.
	    String indentation = repeatString("\t", tabs); // One tab per indentation level

	    // Add top border with indentation
	    highlightedMessage.append(indentation);
	    for (int i = 0; i < asteriskCount; i++) {
	        highlightedMessage.append("*");
	    }
	    highlightedMessage.append("\n");

	    // Add the message line with tag and padding, indented
	    String fullMessage = tag + " " + message;
	    highlightedMessage.append(indentation)
	                      .append("*")
	                      .append(padMessage(fullMessage, asteriskCount - 2))
	                      .append("*")
	                      .append("\n");

	    // Add bottom border with indentation
	    highlightedMessage.append(indentation);
	    for (int i = 0; i < asteriskCount; i++) {
	        highlightedMessage.append("*");
	    }
	    highlightedMessage.append("\n");

	    return highlightedMessage.toString();
	}


	/**
	 * Pads a message to center it within the specified width.
	 */
	private static String padMessage(String message, int width) {
	    // For a message longer than width, the right-hand count below goes negative; repeatString
	    // then returns an empty string rather than failing.
	    int padding = Math.max((width - message.length()) / 2, 0);
	    return repeatString(" ", padding) + message + repeatString(" ", width - message.length() - padding);
	}

	/**
	 * Repeats a string a specified number of times.
	 */
	private static String repeatString(String str, int times) {
	    StringBuilder sb = new StringBuilder();
	    for (int i = 0; i < times; i++) {
	        sb.append(str);
	    }
	    return sb.toString();
	}
}
