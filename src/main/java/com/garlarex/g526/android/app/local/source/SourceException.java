package com.garlarex.g526.android.app.local.source;

/**
 * Unchecked exception for data source errors, with or without a cause.
 */
public final class SourceException extends RuntimeException {
    public SourceException() {
    }

    public SourceException(Throwable cause) {
        super(cause);
    }
}
