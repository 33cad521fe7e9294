/*
 * Provides file-system helpers: creating a folder tree, checking whether a path is an existing
 * file or directory, and listing file names whose extension matches a constant of a given enum,
 * ignoring case. extractExtension is the rule that both the listing and getExtension use to read
 * an extension.
 */
package ixrizo;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class FileUtils { 
	
	/**
	 * Logs under FileProcessor's logger name rather than this class's.
	 */
	public static Logger ixrizo_central_logger = LoggerFactory.getLogger(FileProcessor.class);
	
    /*
     * Creates a folder
     * 
     * @param folderName
     */
    public static void createFolder(String folderName) {
        File folder = new File(folderName);
        // exists() is also true for a plain file of that name, which is then reported as an
        // existing folder.
        if (!folder.exists()) {
            // mkdirs also creates missing parent folders; a failure is only logged, not thrown.
            boolean result = folder.mkdirs();
            if (result) {
            	ixrizo_central_logger.debug("Folder created successfully : "+folderName);
            } else {
            	ixrizo_central_logger.error("Failed to create folder : " + folderName);
            }
        }else
        	ixrizo_central_logger.debug("Folder already exists : " + folderName);
    }
    
    public static boolean isFile(String path) {
    	File file = new File(path);
    	return file.exists() && file.isFile();
    }
    
    public static boolean isDirectory(String path) {
    	File directory = new File(path);
    	return directory.exists() && directory.isDirectory();
    }
    
    /**
     * Returns bare names, not paths. An accepted file gives its single name, and a directory gives
     * the sorted names of the accepted regular files directly inside it. Any other path yields an
     * empty list.
     */
    public static ArrayList<String> getFileNames(String filepath, Class<? extends Enum<?>> clazz) {
        ArrayList<String> fileNames = new ArrayList<>();
        File fileOrDirectory = new File(filepath);
        
        if (isFile(filepath)) {
            String extension = extractExtension(fileOrDirectory.getName());
            if (isExtensionAccepted(extension, clazz)) {
                fileNames.add(fileOrDirectory.getName());
            }
        }

        if (isDirectory(filepath)) {
            // listFiles returns null on an I/O error, which is treated as an empty folder;
            // subfolders are skipped and not descended into.
            File[] files = fileOrDirectory.listFiles();
            if (files != null) {
                for (File file : files) {
                    if (file.isFile()) {
                        String extension = extractExtension(file.getName());
                        if (isExtensionAccepted(extension, clazz)) {
                            fileNames.add(file.getName());
                        }
                    }
                }
            }
            Collections.sort(fileNames);
        }

        return fileNames;
    }

    public static String extractExtension(String filename) {
        int dotIndex = filename.lastIndexOf('.');
        // Example: "report.tar.gz" gives "GZ". A leading dot, as in ".profile", or a trailing one,
        // as in "notes.", gives no extension.
        if (dotIndex > 0 && dotIndex < filename.length() - 1) {
            return filename.substring(dotIndex + 1).toUpperCase();
        }
        return ""; // No extension found
    }

    private static boolean isExtensionAccepted(String extension, Class<? extends Enum<?>> clazz) {
        // Enum constant names are never empty, so a file name without an extension is never
        // accepted.
        for (Enum<?> enumConstant : clazz.getEnumConstants()) {
            if (enumConstant.name().equalsIgnoreCase(extension)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the enum constant that matches the file's extension in any case, or null when none
     * matches.
     */
    public static <T extends Enum<T>> T getExtension(String filename, Class<T> enumType) {
        String fileExtension = extractExtension(filename);
        for (T enumConstant : enumType.getEnumConstants()) {
            if (enumConstant.name().equalsIgnoreCase(fileExtension)) {
                return enumConstant;
            }
        }
        return null; // Extension not found in the enum
    }
}
