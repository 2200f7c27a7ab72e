package datamatrix;

/**
 * State of a Data Matrix encoding run: the message, the position of the next character to encode,
 * the codewords written so far and the encodation a latch asked for (ZXing keeps its own form of
 * this private).
 */
public final class CodewordContext {
    public final String message;
    public final StringBuilder codewords;
    public int pos;
    public int newEncoding = -1;

    public CodewordContext(String message) {
        this.message = message;
        this.codewords = new StringBuilder(message.length());
    }

    public char currentChar() {
        return message.charAt(pos);
    }

    public void writeCodeword(char codeword) {
        codewords.append(codeword);
    }
}
