package com.normetra.bendworksgo.exceptions;

/**
 * Exception to be thrown when a duplicate file is detected
 */
public class DuplicatedBendFileException extends Exception {
    /**
     * The message passed here is the only detail this exception carries about the duplicate.
     */
    public DuplicatedBendFileException(String message) {
        super(message);
    }
}
