package org.welnodex;

/**
 * Pads a value with '=' up to a multiple of the block size.
 */
class PaddedEncoder {

    private int blockSize;

    PaddedEncoder(int blockSize) {
        this.blockSize = blockSize;
    }

    String pad(String value) {
        StringBuilder builder = new StringBuilder(value);
        while (builder.length() % blockSize != 0) {
            builder.append('=');
        }
        return builder.toString();
    }
}
