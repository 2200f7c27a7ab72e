/*
 * Value holder for text layout settings: a paint, a direction heuristic, a break strategy and a
 * hyphenation frequency, taken from separate values or from a platform PrecomputedText.Params.
 * equals, hashCode and toString read the paint's individual attributes instead of comparing paint
 * objects. The getters they use depend on the API level: a locale list from API 24, the single
 * locale before that, and font variation settings in toString from API 26.
 */
package text;

import layout.ParamsCompat;

import android.os.Build;
import android.os.LocaleList;
import android.text.PrecomputedText;
import android.text.TextDirectionHeuristic;
import android.text.TextPaint;
import android.text.TextUtils;

import hash.HashUtils;

import androidx.core.util.ObjectsCompat;

public final class TextLayoutParams {
    public final int breakStrategy;
    public final int hyphenationFrequency;
    public final TextPaint paint;
    public final TextDirectionHeuristic textDirection;

    public TextLayoutParams(TextPaint paint, TextDirectionHeuristic textDirection, int breakStrategy, int hyphenationFrequency) {
        if (Build.VERSION.SDK_INT >= 29) {
            ParamsCompat.build(ParamsCompat.newBuilder(paint).setBreakStrategy(breakStrategy).setHyphenationFrequency(hyphenationFrequency).setTextDirection(textDirection));
        }
        this.paint = paint;
        this.textDirection = textDirection;
        this.breakStrategy = breakStrategy;
        this.hyphenationFrequency = hyphenationFrequency;
    }

    /**
     * Copies all four settings from the platform object; PrecomputedText.Params exists only from
     * API 28.
     */
    public TextLayoutParams(PrecomputedText.Params params) {
        this.paint = params.getTextPaint();
        this.textDirection = params.getTextDirection();
        this.breakStrategy = params.getBreakStrategy();
        this.hyphenationFrequency = params.getHyphenationFrequency();
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof TextLayoutParams)) {
            return false;
        }
        TextLayoutParams textLayoutParams = (TextLayoutParams) obj;
        int sdk = Build.VERSION.SDK_INT;
        // Below API 23 the break strategy and hyphenation frequency are ignored, so objects that
        // differ only in them compare equal there.
        if (sdk >= 23 && (this.breakStrategy != textLayoutParams.breakStrategy || this.hyphenationFrequency != textLayoutParams.hyphenationFrequency)) {
            return false;
        }
        TextPaint textPaint = this.paint;
        // Paint attributes are compared one by one; floats use ==, so a NaN size never matches.
        if (textPaint.getTextSize() == textLayoutParams.paint.getTextSize() && textPaint.getTextScaleX() == textLayoutParams.paint.getTextScaleX() && textPaint.getTextSkewX() == textLayoutParams.paint.getTextSkewX() && textPaint.getLetterSpacing() == textLayoutParams.paint.getLetterSpacing() && textPaint.isElegantTextHeight() == textLayoutParams.paint.isElegantTextHeight() && TextUtils.equals(textPaint.getFontFeatureSettings(), textLayoutParams.paint.getFontFeatureSettings()) && textPaint.getFlags() == textLayoutParams.paint.getFlags()) {
            boolean localesEqual;
            if (sdk >= 24) {
                LocaleList textLocales = textPaint.getTextLocales();
                localesEqual = ObjectsCompat.equals(textLayoutParams.paint.getTextLocales(), textLocales);
            } else {
                localesEqual = textPaint.getTextLocale().equals(textLayoutParams.paint.getTextLocale());
            }
            // The typeface check allows null on either side. The direction heuristic is compared
            // by reference, so two distinct heuristic objects never match, even if equivalent.
            if (localesEqual && (textPaint.getTypeface() != null ? textPaint.getTypeface().equals(textLayoutParams.paint.getTypeface()) : textLayoutParams.paint.getTypeface() == null)) {
                return this.textDirection == textLayoutParams.textDirection;
            }
            return false;
        }
        return false;
    }

    /**
     * Hashes the paint attributes, the direction and both settings on every API level, switching
     * from the single locale to the locale list at API 24 as equals does.
     */
    @Override
    public final int hashCode() {
        TextDirectionHeuristic textDirectionHeuristic = this.textDirection;
        int i = Build.VERSION.SDK_INT;
        int hyphenation = this.hyphenationFrequency;
        int strategy = this.breakStrategy;
        TextPaint textPaint = this.paint;
        if (i >= 24) {
            return HashUtils.hash(textPaint.getTextSize(), textPaint.getTextScaleX(), textPaint.getTextSkewX(), textPaint.getLetterSpacing(), textPaint.getFlags(), textPaint.getTextLocales(), textPaint.getTypeface(), textPaint.isElegantTextHeight(), textDirectionHeuristic, strategy, hyphenation);
        }
        return HashUtils.hash(textPaint.getTextSize(), textPaint.getTextScaleX(), textPaint.getTextSkewX(), textPaint.getLetterSpacing(), textPaint.getFlags(), textPaint.getTextLocale(), textPaint.getTypeface(), textPaint.isElegantTextHeight(), textDirectionHeuristic, strategy, hyphenation);
    }

    /**
     * Lists the same attributes in braces; variation settings appear only from API 26.
     */
    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("{");
        TextPaint textPaint = this.paint;
        sb.append("textSize=" + textPaint.getTextSize());
        sb.append(", textScaleX=" + textPaint.getTextScaleX());
        sb.append(", textSkewX=" + textPaint.getTextSkewX());
        int i = Build.VERSION.SDK_INT;
        sb.append(", letterSpacing=" + textPaint.getLetterSpacing());
        sb.append(", elegantTextHeight=" + textPaint.isElegantTextHeight());
        if (i >= 24) {
            sb.append(", textLocale=" + textPaint.getTextLocales());
        } else {
            sb.append(", textLocale=" + textPaint.getTextLocale());
        }
        sb.append(", typeface=" + textPaint.getTypeface());
        if (i >= 26) {
            sb.append(", variationSettings=" + textPaint.getFontVariationSettings());
        }
        TextDirectionHeuristic textDirectionHeuristic = this.textDirection;
        sb.append(", textDir=" + textDirectionHeuristic);
        sb.append(", breakStrategy=" + this.breakStrategy);
        sb.append(", hyphenationFrequency=" + this.hyphenationFrequency);
        sb.append("}");
        return sb.toString();
    }
}
