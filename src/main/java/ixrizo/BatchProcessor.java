/*
 * Callback run on each decoded file segment during a search.
 */
package ixrizo;

public interface BatchProcessor {
    void process(FileProcessor.Batch batch);
}
