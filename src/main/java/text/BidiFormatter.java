/*
 * Wraps text so it keeps its own reading direction inside text of the other direction, by adding
 * Unicode embedding and mark characters. unicodeWrap asks a ContextHolder whether the text is
 * right-to-left. When that differs from the formatter's context, it encloses the text in an
 * embedding and a closing pop, and it adds a direction mark before and after where needed.
 * getEntryDirection and getExitDirection find the direction of the first and last strong character
 * while counting explicit embeddings. Both return -1 for left-to-right, 1 for right-to-left and 0
 * when the text gives no answer.
 */
package text;

import android.text.SpannableStringBuilder;

public final class BidiFormatter {
    /**
     * U+200E and U+200F, the zero-width left-to-right and right-to-left marks that unicodeWrap
     * places next to wrapped text.
     */
    public static final String LRM_MARK = Character.toString('\u200e');
    public static final String RLM_MARK = Character.toString('\u200f');
    /**
     * Both shared formatters set bit 2, the only flag bit unicodeWrap reads, so they also add a
     * leading mark. Both judge text first-strong with a left-to-right fallback.
     */
    public static final BidiFormatter LTR = new BidiFormatter(false, 2, DirectionHeuristics.FIRST_STRONG_LTR);
    public static final BidiFormatter RTL = new BidiFormatter(true, 2, DirectionHeuristics.FIRST_STRONG_LTR);
    public final boolean rtl;
    public final int flags;
    public final ContextHolder heuristic;

    public BidiFormatter(boolean isDefaultRtl, int flags, ContextHolder heuristic) {
        this.rtl = isDefaultRtl;
        this.flags = flags;
        this.heuristic = heuristic;
    }

    public static int getEntryDirection(CharSequence charSequence) {
        MutablePreferences state = new MutablePreferences(charSequence);
        int neutral = 0;
        state.index = 0;
        int firstNonEmptyLevel = 0;
        int embeddingDirection = 0;
        int embeddingLevel = 0;
        while (true) {
            int position = state.index;
            if (position < state.length && firstNonEmptyLevel == 0) {
                CharSequence text = state.text;
                byte directionality;
                // A high surrogate is read as a full code point so supplementary characters get
                // their real directionality, and the cursor skips charCount chars, 2 for a pair.
                if (Character.isHighSurrogate(state.lastChar = text.charAt(position))) {
                    int codePointAt = Character.codePointAt(text, state.index);
                    int index = state.index;
                    state.index = Character.charCount(codePointAt) + index;
                    directionality = Character.getDirectionality(codePointAt);
                } else {
                    state.index++;
                    char lastChar = state.lastChar;
                    // Characters below U+0700 come from a precomputed table rather than
                    // Character.getDirectionality.
                    if (lastChar < '\u0700') {
                        directionality = MutablePreferences.DIR_TYPE_CACHE[lastChar];
                    } else {
                        directionality = Character.getDirectionality(lastChar);
                    }
                }
                if (directionality != 0) {
                    if (directionality != 1 && directionality != 2) {
                        if (directionality == 9) {
                            continue;
                        }
                        // 14 and 15 open a left-to-right embedding or override, 16 and 17 a
                        // right-to-left one, and 18 pops; a pop clears the remembered direction to
                        // 0.
                        switch (directionality) {
                            case 14:
                            case 15:
                                embeddingLevel++;
                                embeddingDirection = -1;
                                continue;
                            case 16:
                            case 17:
                                embeddingLevel++;
                                embeddingDirection = 1;
                                continue;
                            case 18:
                                embeddingLevel--;
                                embeddingDirection = 0;
                                continue;
                            default:
                                break;
                        }
                    } else if (embeddingLevel == 0) {
                        return 1;
                    }
                } else if (embeddingLevel == 0) {
                    break;
                }
                // Reached by strong characters inside an embedding and by other neutrals. At depth
                // 0 this stores 0 and scanning goes on; at any deeper level it ends the scan.
                firstNonEmptyLevel = embeddingLevel;
                continue;
            }
            if (firstNonEmptyLevel == 0) {
                return neutral;
            }
            // After a pop the direction is 0, so the enclosing embedding must be found by walking
            // back.
            if (embeddingDirection != 0) {
                return embeddingDirection;
            }
            // Walk back to find the embedding that contains the first strong character.
            while (state.index > 0) {
                // Each backward step must move state.index toward 0 or this loop never ends.
                // Walking back, a pop raises the depth and an opener lowers it, so the first
                // opener met at the recorded depth encloses the first strong character.
                switch (state.dirTypeBackward()) {
                    case 14:
                    case 15:
                        if (firstNonEmptyLevel == embeddingLevel) {
                            return -1;
                        }
                        break;
                    case 16:
                    case 17:
                        if (firstNonEmptyLevel == embeddingLevel) {
                            return 1;
                        }
                        break;
                    case 18:
                        embeddingLevel++;
                        continue;
                    default:
                        continue;
                }
                embeddingLevel--;
            }
            return neutral;
        }
        return -1;
    }

    public static int getExitDirection(CharSequence charSequence) {
        MutablePreferences state = new MutablePreferences(charSequence);
        state.index = state.length;
        int neutral = 0;
        int embeddingLevel = 0;
        int lastNonEmptyLevel = 0;
        while (state.index > 0) {
            byte directionality = state.dirTypeBackward();
            if (directionality != 0) {
                if (directionality != 1 && directionality != 2) {
                    if (directionality == 9) {
                        continue;
                    }
                    switch (directionality) {
                        case 14:
                        case 15:
                            if (lastNonEmptyLevel == embeddingLevel) {
                                return -1;
                            }
                            embeddingLevel--;
                            continue;
                        case 16:
                        case 17:
                            if (lastNonEmptyLevel == embeddingLevel) {
                                return 1;
                            }
                            embeddingLevel--;
                            continue;
                        case 18:
                            embeddingLevel++;
                            continue;
                        default:
                            if (lastNonEmptyLevel == 0) {
                                break;
                            }
                            continue;
                    }
                } else {
                    if (embeddingLevel == 0) {
                        return 1;
                    }
                    if (lastNonEmptyLevel != 0) {
                        continue;
                    }
                }
            } else {
                if (embeddingLevel == 0) {
                    return -1;
                }
                if (lastNonEmptyLevel != 0) {
                    continue;
                }
            }
            lastNonEmptyLevel = embeddingLevel;
        }
        return neutral;
    }

    /**
     * Returns null for null input; heuristic judges the text and this.rtl is the context. Example,
     * left-to-right context, flag 2 and Hebrew text: LRM, U+202B, the text, U+202C, LRM.
     */
    public final SpannableStringBuilder unicodeWrap(CharSequence charSequence, ContextHolder heuristic) {
        if (charSequence == null) {
            return null;
        }
        boolean isRtlText = heuristic.isRtlText(charSequence.length(), charSequence);
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        boolean stereoReset = (this.flags & 2) != 0;
        String str = "";
        boolean contextRtl = this.rtl;
        if (stereoReset) {
            // The fixed heuristics have no delegate, so textRtl always equals isRtlText; the entry
            // scan matters only when text and context agree.
            ContextHolder contextHolder = isRtlText ? DirectionHeuristics.RTL_HEURISTIC : DirectionHeuristics.LTR_HEURISTIC;
            boolean textRtl = contextHolder.isRtlText(charSequence.length(), charSequence);
            spannableStringBuilder.append((!contextRtl && (textRtl || getEntryDirection(charSequence) == 1)) ? LRM_MARK : (contextRtl && (!textRtl || getEntryDirection(charSequence) == -1)) ? RLM_MARK : "");
        }
        // 8235 (U+202B) opens right-to-left, 8234 (U+202A) left-to-right, and 8236 (U+202C) pops.
        if (isRtlText != contextRtl) {
            spannableStringBuilder.append(isRtlText ? (char) 8235 : (char) 8234);
            spannableStringBuilder.append(charSequence);
            spannableStringBuilder.append((char) 8236);
        } else {
            spannableStringBuilder.append(charSequence);
        }
        ContextHolder contextHolder2 = isRtlText ? DirectionHeuristics.RTL_HEURISTIC : DirectionHeuristics.LTR_HEURISTIC;
        boolean textRtl = contextHolder2.isRtlText(charSequence.length(), charSequence);
        // The trailing mark does not depend on flag 2; it restores the context's direction after
        // text that ends in the other direction.
        if (!contextRtl && (textRtl || getExitDirection(charSequence) == 1)) {
            str = LRM_MARK;
        } else if (contextRtl && (!textRtl || getExitDirection(charSequence) == -1)) {
            str = RLM_MARK;
        }
        spannableStringBuilder.append(str);
        return spannableStringBuilder;
    }
}
