/*
 * Searches a file for matching text by cutting it into byte segments that end on line breaks and
 * scanning each segment on its own virtual thread. The default checker matches a word in any
 * letter case. processFile builds the segments, memory-maps each one read-only, decodes it as
 * UTF-8 and hands it as a Batch to a BatchProcessor. That processor tests either each line or the
 * whole segment with a LineChecker. Every task adds its matches to one shared AtomicLong, and the
 * public methods return true only when that count ends at zero.
 */
package ixrizo;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class FileProcessor {
	
	public static Logger ixrizo_central_logger = LoggerFactory.getLogger(FileProcessor.class);
	/**
	 * Each segment starts at this many bytes and is then extended to the end of its line, so on a
	 * file of short lines a segment holds about one or two lines.
	 */
	private static final long BATCH_SIZE = 10; // Minimum segment size in bytes
	private static final String SEPARATOR = "\n";
	/**
	 * Default checker: a case-insensitive substring match that lower-cases both sides on every
	 * call.
	 */
	static LineChecker lineChecker = (text, word) -> text.toLowerCase().contains(word.toLowerCase());
	
	

	public record Segment(long startPosition, long endPosition) {
	}

	public record Batch(long number, String content, LineChecker checker, AtomicLong numberOfHits) {
	}
	
	public static  boolean searchWordInFileLines(String filePath, String word) throws IOException, InterruptedException {
		BatchProcessor batchProcessor = (Batch b ) ->  processSegmentByLine(b, word);
		return processFile(filePath, lineChecker ,batchProcessor);
	}
	
	public static  boolean searchWordInFileBatches(String filePath, String word) throws IOException, InterruptedException {
		BatchProcessor batchProcessor = (Batch b ) ->  processSegmentAsWhole(b, word);
		return processFile(filePath, lineChecker ,batchProcessor);
	}
	
	public static  boolean processFileLines(String filePath, Checker checker, String word) throws IOException, InterruptedException {
		BatchProcessor batchProcessor = (Batch b ) ->  processSegmentByLine(b, word);
		// The caller's Checker sees only the text; the word is still passed down but this adapter
		// ignores it.
		return processFile(filePath, (text, w) -> checker.check(text) ,batchProcessor);
	}
	
	private static boolean processFile(String filePath, LineChecker lineChecker , BatchProcessor batchProcessor) throws IOException, InterruptedException {

		AtomicLong numberOfHits = new AtomicLong(0);
		AtomicLong batchCounter = new AtomicLong(0);
		List<Segment> segments = computeSegments(filePath);
		ixrizo_central_logger.info("Input divided into " + segments.size() + " blocs");
		// Creates one new virtual thread per submitted segment, with no pool limit.
		ExecutorService executor = Executors.newVirtualThreadPerTaskExecutor();

		try (RandomAccessFile file = new RandomAccessFile(filePath, "r");
				FileChannel fileChannel = file.getChannel()) {
			// batchCounter.incrementAndGet runs on this thread, so batch numbers are 1-based and follow
			// file order.
			segments.forEach(
					segment -> parallelProcessSegment(segment, executor, fileChannel, filePath, lineChecker, numberOfHits, batchCounter.incrementAndGet(), batchProcessor)
					);
			// Waiting here, inside the try block, keeps the channel open until every task has
			// mapped its segment; closing it first would make the map calls fail.
			executor.shutdown();
			// After two minutes the remaining tasks are interrupted and the whole check fails with
			// an IOException instead of returning a partial count.
			if (!executor.awaitTermination(2, TimeUnit.MINUTES)) {
				executor.shutdownNow();
				throw new IOException("Checking " + filePath + " did not finish within 2 minutes");
			}
		}
		ixrizo_central_logger.info("Number of hits found : " + numberOfHits.get());
		// true means no hits. An empty file gives no segments and no tasks, and therefore true.
		return numberOfHits.get()==0;

	}


	/**
	 * Computes the ranges of batches to distribute processing work.
	 */
	private static List<Segment> computeSegments(String filePath) throws IOException {
		List<Segment> segments = new ArrayList<>();
		try (RandomAccessFile file = new RandomAccessFile(filePath, "r")) {
			long fileSize = file.length();
			long position = 0;

			// Example with the 16-byte file "abcdefghijkl\nxy\n": the first pass starts with 10
			// bytes ending at 10. It reads k and l up to 12, finds the newline and ends at 13. The
			// second pass has 3 bytes left, reaches the file end and adds segment 13 to 16.
			while (position < fileSize) {
				long remaining = fileSize - position;
				long segmentSize = Math.min(remaining, BATCH_SIZE);
				long endPosition = position + segmentSize;

				// Extend the endPosition to include the rest of the current line
				if (endPosition < fileSize) {
					file.seek(endPosition);
					int byteRead;
					while ((byteRead = file.read()) != -1 && byteRead != '\n') {
						endPosition++;
						// Stops at end of file when the last line has no newline.
						if (endPosition >= fileSize) {
							break;
						}
					}
					// The newline belongs to the line it ends.
					if (byteRead == '\n') {
						endPosition++;
					}
				}

				segments.add(new Segment(position, endPosition));
				position = endPosition;
			}
		}

		return segments;
	}

	/**
	 * Submits tasks for each batch to be processed in parallel.
	 */
	private static void parallelProcessSegment(Segment segment, ExecutorService executor, FileChannel fileChannel,
			String filePath, LineChecker checker, AtomicLong numberOfHits, long batchNumber, BatchProcessor batchProcessor) {

		executor.submit(() -> {
			try {
				// Each task maps only its own byte range, so tasks share the channel but no
				// buffers.
				MappedByteBuffer buffer = fileChannel.map(FileChannel.MapMode.READ_ONLY, segment.startPosition(),
						segment.endPosition() - segment.startPosition());

				String content = StandardCharsets.UTF_8.decode(buffer).toString();

				Batch batch = new Batch(batchNumber, content, checker, numberOfHits);

				batchProcessor.process(batch);

			} catch (Exception e) {
				System.out.println("Error in checking " + filePath + "\tBatch : " + batchNumber 
						+ "\tLine Segment :" + segment.startPosition()+ "--" + segment.endPosition());
				e.printStackTrace();
			}
		});
	}
	
	private static void processSegmentByLine(Batch batch, String word) {
		// Line numbers count from the start of the batch, not the file.
		String[] lines = batch.content().split(SEPARATOR);
		for (int i = 0; i < lines.length; i++) {
			if (batch.checker().check(lines[i], word)) {
				batch.numberOfHits().incrementAndGet();
				ixrizo_central_logger.info(
						"Hit found at Batch " + batch.number() + " Line " + i + " Content: " + lines[i]);
			}
		}
	}
	
	private static void processSegmentAsWhole(Batch batch, String word) {
		String content = batch.content();
		// The whole segment counts as at most one hit, however many times the word appears in it.
		if (batch.checker().check(content, word)) {
				batch.numberOfHits().incrementAndGet();
				ixrizo_central_logger.info(
						"Hit found at Batch " + batch.number() + " Content: " + content);
			}
	}

	/**
	 * Runs a sample search for "error" in a fixed test file relative to the working directory and
	 * reports whether any line matched.
	 */
	public static void main(String[] args) {
		String filePath = "./src/tests/resources/testfile.txt"; // Path of the file to check
		String word = "error"; // Word to search for

		try  {
			boolean result = searchWordInFileLines(filePath, word);
	        if (result) {
	            System.out.println("No hits.");
	        } else {
	            System.out.println("Hits found, see the log.");
	        }
		} catch (Exception e) {
            System.out.println("Test failed due to an exception: " + e.getMessage());
		}
	}

}
