package enums;

/**
 * EnumValues
 *
 * The values of an enum kept as ints (1 for its first entry, 2 for the second, ...), in their
 * order: values(2) gives {1, 2}.
 */
public final class EnumValues {

    private EnumValues() {
    }

    public static int[] values(int count) {
        int[] values = new int[count];
        for (int i = 0; i < count; i++) {
            values[i] = i + 1;
        }
        return values;
    }
}
