/*
 * Unchecked, so it can be thrown from callbacks and lambdas without being declared.
 */
package com.zenronix.image.repository;

/**
 * A request the server refused (non-zero code) or an answer that could not be read; the message
 * is the server's "msg" or a note on what went wrong.
 */
public class ServerException extends RuntimeException {

    public ServerException(String message) {
        super(message);
    }
}
