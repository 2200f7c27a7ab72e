package pdf417;

import com.google.zxing.common.ECIInput;

/**
 * The message as plain characters with no ECI positions, for PDF417 encoding without auto ECI
 * (ZXing keeps its own form of this private).
 */
public final class PlainEciInput implements ECIInput {
    public String input;

    @Override
    public int length() {
        return input.length();
    }

    @Override
    public char charAt(int index) {
        return input.charAt(index);
    }

    @Override
    public boolean isECI(int index) {
        return false;
    }

    @Override
    public int getECIValue(int index) {
        return -1;
    }

    @Override
    public boolean haveNCharacters(int index, int n) {
        return index + n <= input.length();
    }

    @Override
    public CharSequence subSequence(int start, int end) {
        return input.subSequence(start, end);
    }

    @Override
    public String toString() {
        return input;
    }
}
