package com.normetra.bendworksgo.exceptions;

/**
 * Exception to be thrown when a file is too old to be processed
 */
public class BendFileTooOldException extends Exception {
}
