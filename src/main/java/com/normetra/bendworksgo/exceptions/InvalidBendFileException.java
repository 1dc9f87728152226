package com.normetra.bendworksgo.exceptions;

/**
 * Exception to be thrown when an invalid file is detected
 */
public class InvalidBendFileException extends Exception {
    /**
     * The message passed here is the only detail this exception carries about why the file is
     * invalid.
     */
    public InvalidBendFileException(String message) {
        super(message);
    }
}
