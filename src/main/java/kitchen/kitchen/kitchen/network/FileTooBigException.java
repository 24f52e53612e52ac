package kitchen.kitchen.kitchen.network;

import java.io.File;

/**
 * Thrown when a file is too big
 */
public class FileTooBigException extends Throwable {
    /**
     * Extends Throwable, not Exception, so catch (Exception) blocks do not catch it.
     */
    public FileTooBigException(File downloadFile) {
    }
}
